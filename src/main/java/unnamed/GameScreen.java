/*
 * Runs a round of a slot-based game on a canvas: tick advances each slot's offset animation, the
 * ball's mover, the message box's brightness and the command bar, and paint draws them from back
 * to front. Slot animations share a running counter in ItemSlots, and whichever finishes last
 * moves the Stage's integer state on, such as 45 to 50, 80 to 90, 93 to 95 and 95 to 10. Code that
 * starts a group of them must therefore set running to the number it started. Key presses, the two
 * end-of-round selections and startLevel drive the same Stage.
 */
package unnamed;

import de.lanvalix.horrorshock.Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends GameCanvasBase implements TimerCallback {
  /**
   * Holds selectedIndex, selectedRow and the current level; startLevel updates the two numbers and
   * rebuilds the level from them.
   */
  public final ScreenController levelTracker;

  /**
   * Checked for null by tick and paint, which then skip all slot work.
   */
  public ItemSlots cups;

  /**
   * Checked for null before its mover is ticked and before it is painted.
   */
  public GamePanel ball;

  public final TextLayout messageBox;

  public final Stage stateMachine;

  public final MainCommandBar commandBar;

  /**
   * Also gates hideButtons and the label updates made when a group of animations finishes.
   */
  public boolean ready = false;

  public GameScreen() {
    Image normal = ImageFactory.load("/itmbtnn.png");
    Image pressed = ImageFactory.load("/itmbtnsp.png");
    // The bar spans the full screen width along the bottom edge and is as tall as the unpressed
    // button image.
    Bounds bounds = new Bounds(0, getHeight() - normal.getHeight(), MainCanvas2.getScreenWidth(), normal.getHeight());
    this.commandBar = new MainCommandBar(normal, pressed, bounds, getHeight(), this);
    this.stateMachine = new Stage(this);
    this.levelTracker = new ScreenController(this);
    this.messageBox = new TextLayout(MainCanvas2.getScreenWidth(), getHeight(), null);
    // ready is set before the first advance, the same order startLevel uses.
    this.ready = true;
    this.stateMachine.advance();
  }

  /**
   * Does nothing until ready is true, so ticks arriving during construction or startLevel are
   * ignored.
   */
  protected final void tick(long time) {
    if (this.ready) {
      if (this.cups != null) {
        ItemSlots slots = this.cups;
        if (slots.slots != null) {
          // Every slot's bullet animation advances from the same tick time; each one that finishes
          // decrements parentSlots.running.
          for (int i = 0; i < slots.slots.length; i++) {
            Sprite sprite = slots.slots[i];
            Bullet bullet = sprite.bullet;
            // Mode 0 means idle; mode 3 grows the offset from 0 to y, mode 1 moves it from
            // startOffset to x, and mode 2 lowers it from startOffset to 0.
            if (bullet.mode != 0) {
              // Progress p is elapsed time over the duration; p of 1.0 or more means finished, and
              // a duration of zero gives an infinite p that finishes at once.
              double p = (double) (time - bullet.startTime) / bullet.duration;
              if (bullet.mode == 3) {
                if (p >= 1.0D) {
                  bullet.mode = 0;
                  // Snap to the exact end value, since the last interpolated frame can stop short
                  // of it.
                  bullet.offset = bullet.y;
                  ItemSlots parent = bullet.owner.parentSlots;
                  parent.running--;
                  // the last finished animation drives the state machine
                  if (parent.running <= 0) {
                    Stage stateMachine = parent.game.stateMachine;
                    // Only states 45 and 80 react to a finished mode 3 group; in any other state
                    // nothing changes.
                    if (stateMachine.state == 45) {
                      stateMachine.state = 50;
                      GameScreen game = stateMachine.game;
                      // A move transition toward the first cell is handed to the ball over 300 ms.
                      game.ball.start(new MoveTransition(game.cups.cells[0], 300.0D), false);
                    } else if (stateMachine.state == 80) {
                      GameScreen game = stateMachine.game;
                      // The result of hasItemAt() is stored so selectGoOn later knows which
                      // outcome was shown.
                      game.levelTracker.level.completed = game.cups.hasItemAt();
                      // openFirstCup resets running to 1 before the state becomes 90, and no
                      // finish branch here handles state 90.
                      if (!game.cups.hasItemAt())
                        game.openFirstCup(300L);
                      stateMachine.state = 90;
                      String[] lines;
                      if (game.levelTracker.level.completed) {
                        lines = new String[2];
                        lines[0] = LocaleStrings.getString(154);
                        lines[1] = LocaleStrings.getString(155);
                      } else {
                        lines = new String[2];
                        lines[0] = LocaleStrings.getString(152);
                        lines[1] = LocaleStrings.getString(153);
                      } 
                      game.messageBox.setLines(lines);
                      // centre the message between the cups and the command bar
                      int y = (int)((game.getHeight() - game.commandBar.getHeight() - game.cups.getCellHeight()) * 0.5D + game.cups.getCellHeight());
                      // With a height of 320, a bar height of 40 and a cell height of 80, y is
                      // (320 - 40 - 80) * 0.5 + 80 = 180.
                      game.messageBox.setSize(MainCanvas2.getScreenWidth(), y);
                      // Runs over 200 ms; the messageBox block in tick interpolates brightness
                      // while animating is set.
                      game.messageBox.startAnimation(200L);
                      String left = LocaleStrings.getString(137);
                      String right = LocaleStrings.getString(138);
                      // Labels change only while ready is true, as in hideButtons.
                      if (game.ready) {
                        game.commandBar.setLabels(left, right);
                      } 
                    } 
                  } 
                } else {
                  // With y = 40 and p = 0.25 the offset is 10.
                  bullet.offset = (int)(bullet.y * p);
                } 
              } else if (bullet.mode == 1) {
                if (p >= 1.0D) {
                  bullet.mode = 0;
                  bullet.offset = bullet.x;
                  ItemSlots parent = bullet.owner.parentSlots;
                  parent.running--;
                  if (parent.running <= 0) {
                    Stage stateMachine = parent.game.stateMachine;
                    // State 95 is entered by the state 93 branch below, which also starts these
                    // mode 1 animations.
                    if (stateMachine.state == 95) {
                      // The state becomes 10 before choice is acted on; a choice outside 1 to 3
                      // leaves the screen as it is.
                      stateMachine.state = 10;
                      if (stateMachine.choice == 3)
                        stateMachine.game.startLevel(false); 
                      if (stateMachine.choice == 2)
                        stateMachine.game.startLevel(true); 
                      if (stateMachine.choice == 1)
                        Main.instance.setScreen(new MainMenu()); 
                    } 
                  } 
                } else {
                  // With startOffset 0, x = 30 and p = 0.5 the offset is 15.
                  bullet.offset = bullet.startOffset + (int)((bullet.x - bullet.startOffset) * p);
                } 
              } else if (bullet.mode == 2) {
                if (p >= 1.0D) {
                  bullet.mode = 0;
                  bullet.offset = 0;
                  ItemSlots parent = bullet.owner.parentSlots;
                  parent.running--;
                  if (parent.running <= 0) {
                    Stage stateMachine = parent.game.stateMachine;
                    // State 20 puts the start label on the centre button and moves to 40.
                    if (stateMachine.state == 20) {
                      GameScreen game = stateMachine.game;
                      String start = LocaleStrings.getString(139);
                      if (game.ready) {
                        game.commandBar.setCenterLabel(start);
                      } 
                      stateMachine.state = 40;
                    } else if (stateMachine.state == 55) {
                      stateMachine.state = 60;
                      GameScreen game = stateMachine.game;
                      // The renderer is ticked with the level's time value, not with the tick
                      // time.
                      game.cups.renderer.tick(game.levelTracker.level.time);
                    } else if (stateMachine.state == 93) {
                      // State 93 is set by selectMainMenu or selectGoOn, whose closeCups call
                      // started the mode 2 animations that finish here.
                      stateMachine.state = 95;
                      stateMachine.game.fadeOutMessage();
                      // Slot 0 drops its ball, so tick and paint no longer handle a ball for that
                      // slot.
                      stateMachine.game.cups.slots[0].ball = null;
                      ItemSlots cups = stateMachine.game.cups;
                      for (int j = 0; j < cups.slots.length; j++) {
                        Bullet lid = cups.slots[j].bullet;
                        // Start times come from the wall clock rather than the tick time, as in
                        // closeCups.
                        lid.startTime = System.currentTimeMillis();
                        lid.startOffset = lid.offset;
                        lid.duration = 300L;
                        lid.mode = 1;
                      } 
                      // running counts the animations still running, so the last one to finish
                      // triggers the next state.
                      cups.running = cups.slots.length;
                    } 
                  } 
                } else {
                  // Linear fall from startOffset to 0.
                  bullet.offset = (int)(bullet.startOffset * (1.0D - p));
                } 
              } 
            } 
            // The actor ticks whatever the bullet's mode.
            sprite.actor.tick(time);
            // While the slot's bullet is active and the slot holds a ball, the ball's mover
            // follows the actor's position on each tick.
            if (sprite.bullet.isActive() & (sprite.ball != null)) {
              sprite.ball.mover.follow(sprite.actor.position.copy());
            } 
          } 
        } 
        if (slots.selector != null)
          slots.selector.tick(time); 
      } 
      if (this.ball != null) {
        this.ball.mover.tick(time);
      } 
      if (this.messageBox != null) {
        TextLayout messageBox = this.messageBox;
        if (messageBox.animating) {
          // Uses the same progress rule as the slot animations, measured from animationStartTime.
          double p = (double) (time - messageBox.animationStartTime) / messageBox.animationDuration;
          if (p >= 1.0D) {
            messageBox.brightness = messageBox.targetBrightness;
            messageBox.animating = false;
          } else {
            // With startBrightness 0, targetBrightness 255 and p = 0.5, brightness becomes 127.
            messageBox.brightness = (int)((messageBox.targetBrightness - messageBox.startBrightness) * p + messageBox.startBrightness);
          } 
        } 
      } 
      if (this.commandBar != null)
        this.commandBar.tick(time); 
    } 
  }
  
  protected final void paint(Graphics graphics) {
    // Clear the clip area to black before drawing.
    graphics.setColor(0);
    graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
    if (this.cups != null) {
      ItemSlots slots = this.cups;
      int i = 0;
      // collect sprite indices ordered by row, unused entries become -1
      for (int j = 0; j < slots.game.getHeight(); j++) {
        // Sprites are taken in ascending y, so sprites further down the screen are drawn over
        // those above them; a sprite whose y is outside 0 to height - 1 gets no entry.
        for (short s = 0; s < slots.slots.length; s++) {
          if (slots.slots[s].actor.position.y == j) {
            slots.drawOrder[i] = s;
            i++;
          } 
        } 
      } 
      for (int k = i; k < slots.drawOrder.length; k++)
        slots.drawOrder[k] = -1; 
      if (slots.slots != null)
        for (int m = 0; m < slots.drawOrder.length; m++) {
          Sprite sprite = slots.slots[slots.drawOrder[m]];
          Point point = sprite.actor.position;
          if (sprite.bullet.isActive()) {
            // Layers 1, the ball, then 2 are drawn offset down by the bullet's offset; layer 0 is
            // drawn in a second pass so it lies above every sprite's lower layers.
            sprite.sheet.drawFrame(1, point.x, point.y + sprite.bullet.offset, graphics);
            if (sprite.ball != null)
              sprite.ball.paint(graphics); 
            sprite.sheet.drawFrame(2, point.x, point.y + sprite.bullet.offset, graphics);
          } else {
            // A slot whose bullet is inactive shows only layer 2, at its base position.
            sprite.sheet.drawFrame(2, point.x, point.y, graphics);
          } 
        }  
      if (slots.selector != null)
        slots.selector.paint(graphics); 
      // Second pass over the same draw order.
      slots = this.cups;
      if (slots.slots != null)
        for (int m = 0; m < slots.drawOrder.length; m++) {
          Sprite sprite = slots.slots[slots.drawOrder[m]];
          Point point = sprite.actor.position;
          // Layer 0 moves up by the offset while layers 1 and 2 move down, so an offset of 20
          // opens a gap of 40 between them.
          sprite.sheet.drawFrame(0, point.x, point.y - sprite.bullet.offset, graphics);
        }  
    } 
    // The ball is drawn after the slots, then the message, with the command bar on top of
    // everything.
    if (this.ball != null)
      this.ball.paint(graphics); 
    if (this.messageBox != null) {
      TextLayout messageBox = this.messageBox;
      // brightness doubles as the grey level and as visibility: zero hides the text entirely.
      if (messageBox.brightness > 0 & (messageBox.lines != null)) {
        graphics.setColor(messageBox.brightness, messageBox.brightness, messageBox.brightness);
        graphics.setFont(messageBox.font);
        for (int i = 0; i < messageBox.lines.length; i++)
          graphics.drawString(messageBox.lines[i], messageBox.lineBounds[i].x, messageBox.lineBounds[i].y, Graphics.TOP | Graphics.LEFT); 
      } 
    } 
    if (this.commandBar != null)
      this.commandBar.paint(graphics); 
  }
  
  /**
   * Starts a 300 ms mode 2 animation on every slot from its current offset; setting running to the
   * slot count makes the finish branch in tick fire once, after the last slot ends.
   */
  public final void closeCups(long time) {
    ItemSlots slots = this.cups;
    for (int i = 0; i < slots.slots.length; i++) {
      Bullet bullet = slots.slots[i].bullet;
      bullet.startTime = System.currentTimeMillis();
      bullet.startOffset = bullet.offset;
      bullet.duration = 300L;
      bullet.mode = 2;
    } 
    slots.running = slots.slots.length;
  }
  
  protected final void keyPressed(int keyCode) {
    int gameAction = MainCanvas2.instance.getGameAction(keyCode);
    // The command bar sees the key before the Stage's finish call and before the FIRE handling
    // below.
    this.commandBar.onKeyDown(keyCode, gameAction);
    this.stateMachine.finish();
    // FIRE in state 70 hides the message, animates the selected slot and moves to state 80.
    if (gameAction == Canvas.FIRE && this.stateMachine.state == 70) {
      this.stateMachine.game.fadeOutMessage();
      ItemSlots items = this.stateMachine.game.cups;
      if (items.selector != null)
        items.selector.visible = false;
      // The slot under the selector is animated over 300 ms while the state becomes 80.
      items.slotAt(items.selector.index()).tick(300L);
      this.stateMachine.state = 80;
    } 
    // LEFT and RIGHT move the selector.
    if (gameAction == Canvas.LEFT) {
      if (this.cups.selector != null)
        this.cups.selector.moveLeft(); 
      return;
    } 
    if (gameAction == Canvas.RIGHT && 
      this.cups.selector != null)
      this.cups.selector.moveRight(); 
  }
  
  /**
   * Key releases go only to the command bar.
   */
  protected final void keyReleased(int keyCode) {
    int gameAction = MainCanvas2.instance.getGameAction(keyCode);
    this.commandBar.onKeyUp(keyCode, gameAction);
  }
  
  /**
   * Animates only the first slot over 300 ms, so running is set to 1.
   */
  public final void openFirstCup(long time) {
    ItemSlots slots = this.cups;
    slots.slots[0].tick(300L);
    slots.running = 1;
  }
  
  /**
   * Fades from the current brightness down to 0 over 200 ms starting now; tick interpolates, and
   * paint stops drawing once brightness reaches 0.
   */
  public final void fadeOutMessage() {
    TextLayout messageBox = this.messageBox;
    messageBox.animationDuration = 200L;
    messageBox.animationStartTime = System.currentTimeMillis();
    messageBox.startBrightness = messageBox.brightness;
    messageBox.targetBrightness = 0;
    messageBox.animating = true;
  }
  
  /**
   * ready is false during rebuild so ticks skip the cups; advance moves on to the next row, and
   * past row 5 wraps to row 0 of the next index.
   */
  public final void startLevel(boolean advance) {
    this.ready = false;
    ScreenController levelTracker = this.levelTracker;
    // With row 5 and advance true, row becomes 6, wraps to 0 and index goes up by 1; with advance
    // false, row 5 stays as it is.
    int row = advance ? (levelTracker.selectedRow + 1) : levelTracker.selectedRow;
    int index = levelTracker.selectedIndex;
    if (row > 5) {
      row = 0;
      index++;
    } 
    levelTracker.selectedIndex = index;
    levelTracker.selectedRow = row;
    levelTracker.setUpLevel();
    this.ready = true;
    this.stateMachine.advance();
    // Only a level at row 2 starts a 9000 ms DelayedCallback on this screen, whose onTimer
    // switches to a SplashScreen.
    if (this.levelTracker.selectedRow == 2)
      new DelayedCallback(this, 9000L); 
  }
  
  public final void hideButtons() {
    if (this.ready) {
      this.commandBar.hideAll();
    } 
  }
  
  /**
   * Only valid at state 90; choice 1 later sends the player to the main menu.
   */
  public final void selectMainMenu() {
    if (this.stateMachine.state == 90) {
      this.stateMachine.choice = 1;
      this.stateMachine.state = 93;
      // closeCups starts mode 2 animations; when the last one ends in state 93, tick moves on to
      // 95.
      this.stateMachine.game.closeCups(300L);
      this.stateMachine.game.hideButtons();
    } 
  }
  
  /**
   * Choice 2 advances after the hasItemAt outcome, choice 3 repeats the round.
   */
  public final void selectGoOn() {
    if (this.stateMachine.state == 90) {
      // completed was stored by tick when a mode 3 group finished in state 80.
      if (this.stateMachine.game.levelTracker.level.completed) {
        this.stateMachine.choice = 2;
      } else {
        this.stateMachine.choice = 3;
      } 
      this.stateMachine.state = 93;
      this.stateMachine.game.closeCups(300L);
      this.stateMachine.game.hideButtons();
    } 
  }
  
  public final void stepFlow() {
    // Only forwards to the Stage's finish, the same call keyPressed makes for every key.
    this.stateMachine.finish();
  }
  
  public final void onTimer(DelayedCallback timerTrigger) {
    // Called through the DelayedCallback set up in startLevel; replaces this screen with a
    // SplashScreen.
    Main.instance.setScreen(new SplashScreen());
  }
}
