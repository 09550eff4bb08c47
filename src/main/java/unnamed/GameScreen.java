package unnamed;

import de.lanvalix.horrorshock.Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game screen that drives the round state machine from per-frame ticks; animation completions and
 * key presses move Stage.state between numbered states.
 */
public final class GameScreen extends GameCanvasBase implements TimerCallback {
  public final ScreenController levelTracker;

  public ItemSlots stage;

  public GamePanel dialog;

  public final TextLayout messageBox;

  public final Stage stateMachine;

  public final MainCommandBar commandBar;

  public boolean ready = false;

  /**
   * Order matters: the command bar and message box must exist before ready is set, and advance()
   * runs last because state handlers reach back into these fields.
   */
  public GameScreen() {
    Image image = ImageFactory.load("/itmbtnn.png");
    Image image2 = ImageFactory.load("/itmbtnsp.png");
    // The command bar sits flush with the bottom edge, one button image tall and full screen
    // width.
    Bounds bounds = new Bounds(0, getHeight() - image.getHeight(), MainCanvas2.getScreenWidth(), image.getHeight());
    this.commandBar = new MainCommandBar(image, image2, bounds, getHeight(), this);
    this.stateMachine = new Stage(this);
    this.levelTracker = new ScreenController(this);
    this.messageBox = new TextLayout(MainCanvas2.getScreenWidth(), getHeight(), null);
    this.ready = true;
    this.stateMachine.advance();
  }

  /**
   * Does nothing until ready is true, so ticks arriving during construction or finishRound are
   * ignored.
   */
  protected final void tick(long time) {
    if (this.ready) {
      if (this.stage != null) {
        ItemSlots slots = this.stage;
        long time2 = time;
        ItemSlots slots2 = slots;
        if (slots.slots != null) {
          // Every slot's bullet animation advances from the same tick time; each one that finishes
          // decrements parentSlots.selected.
          for (int i = 0; i < slots2.slots.length; i++) {
            Sprite sprite = slots2.slots[i];
            long time3 = time2;
            Sprite sprite2 = sprite;
            Bullet text = sprite.bullet;
            long time4 = time3;
            Bullet text2 = text;
            if (text.speed != 0) {
              // Progress p is elapsed time over endTime, so endTime is a duration; p of 1.0 or
              // more means finished, and an endTime of zero gives an infinite p that finishes at
              // once.
              double p = (double) (time4 - text2.startTime) / text2.endTime;
              // Mode 3 rises from 0 to y and, when the last one finishes, moves state 45 to 50 or
              // 80 to 90.
              if (text2.speed == 3) {
                if (p >= 1.0D) {
                  text2.speed = 0;
                  text2.active = text2.y;
                  Sprite sprite3;
                  ItemSlots slots3 = (sprite3 = text2.owner).parentSlots;
                  ItemSlots slots4 = slots3;
                  slots3.selected--;
                  // the last finished animation drives the state machine
                  if (slots4.selected <= 0) {
                    Stage stateMachine;
                    if ((stateMachine = slots4.viewport.stateMachine).state == 45) {
                      stateMachine.state = 50;
                      GameScreen game3 = stateMachine.game;
                      double time5 = 300.0D;
                      GameScreen game4 = game3;
                      ItemSlots items = game3.stage;
                      // A move transition toward the first cell is handed to the dialog over 300
                      // ms.
                      int i2 = 0;
                      ItemSlots slot = items;
                      Point point = items.cells[i2];
                      MoveTransition moveTransition = new MoveTransition(point, 300.0D);
                      game4.dialog.onEvent(moveTransition, false);
                    } else if (stateMachine.state == 80) {
                      // The result of hasItemAt() is stored so selectOption later knows which
                      // outcome was shown.
                      stateMachine.game.levelTracker.viewport.completed = stateMachine.game.stage.hasItemAt();
                      if (!stateMachine.game.stage.hasItemAt())
                        stateMachine.game.startTimer(300L);
                      stateMachine.state = 90;
                      GameScreen game3;
                      String[] text6;
                      // Outcome picks strings 154/155 or 152/153 for the two message lines.
                      if ((game3 = stateMachine.game).levelTracker.viewport.completed) {
                        text6 = new String[2];
                        text6[0] = LocaleStrings.getString(154);
                        text6[1] = LocaleStrings.getString(155);
                      } else {
                        text6 = new String[2];
                        text6[0] = LocaleStrings.getString(152);
                        text6[1] = LocaleStrings.getString(153);
                      } 
                      game3.messageBox.setLines(text6);
                      // centre the message between the stage and the command bar
                      int i3 = (int)((game3.getHeight() - game3.commandBar.getHeight() - game3.stage.getCellHeight()) * 0.5D + game3.stage.getCellHeight());
                      game3.messageBox.setSize(MainCanvas2.getScreenWidth(), i3);
                      game3.messageBox.startAnimation(200L);
                      GameScreen game5 = stateMachine.game;
                      String text7 = LocaleStrings.getString(137);
                      String text8 = LocaleStrings.getString(138);
                      String text9 = text7;
                      GameScreen game6 = game5;
                      if (game5.ready) {
                        game6.commandBar.setLabels(text9, text8);
                      } 
                    } 
                  } 
                } else {
                  // Linear rise from 0 toward y.
                  text2.active = (int)(text2.y * p);
                } 
              } else if (text2.speed == 1) {
                if (p >= 1.0D) {
                  text2.speed = 0;
                  text2.active = text2.x;
                  Sprite sprite3;
                  ItemSlots slots3 = (sprite3 = text2.owner).parentSlots;
                  ItemSlots slots4 = slots3;
                  slots3.selected--;
                  if (slots4.selected <= 0) {
                    Stage stateMachine;
                    if ((stateMachine = slots4.viewport.stateMachine).state == 95) {
                      stateMachine.state = 10;
                      if (stateMachine.timer == 3)
                        stateMachine.game.finishRound(false); 
                      if (stateMachine.timer == 2)
                        stateMachine.game.finishRound(true); 
                      if (stateMachine.timer == 1)
                        Main.instance.setScreen(new MainMenu()); 
                    } 
                  } 
                } else {
                  text2.active = text2.damage + (int)((text2.x - text2.damage) * p);
                } 
              } else if (text2.speed == 2) {
                if (p >= 1.0D) {
                  text2.speed = 0;
                  text2.active = 0;
                  Sprite sprite3;
                  ItemSlots slots3 = (sprite3 = text2.owner).parentSlots;
                  ItemSlots slots4 = slots3;
                  slots3.selected--;
                  if (slots4.selected <= 0) {
                    Stage stateMachine;
                    if ((stateMachine = slots4.viewport.stateMachine).state == 20) {
                      GameScreen game3 = stateMachine.game;
                      String text6 = LocaleStrings.getString(139);
                      GameScreen game4 = game3;
                      if (game3.ready) {
                        game4.commandBar.setCenterLabel(text6);
                      } 
                      stateMachine.state = 40;
                    } else if (stateMachine.state == 55) {
                      stateMachine.state = 60;
                      GameScreen game3;
                      ItemSlots items = (game3 = stateMachine.game).stage;
                      long l = game3.levelTracker.viewport.time;
                      ItemSlots slot = items;
                      items.renderer.tick(l);
                    } else if (stateMachine.state == 93) {
                      stateMachine.state = 95;
                      stateMachine.game.fadeInMessage();
                      GameScreen game6;
                      ItemSlots items = (game6 = stateMachine.game).stage;
                      int i2 = 0;
                      ItemSlots slot = items;
                      Sprite sprite5;
                      (sprite5 = items.slots[i2]).overlay = null;
                      GameScreen game7 = stateMachine.game;
                      long time5 = 300L;
                      GameScreen game8 = game7;
                      ItemSlots items2 = game7.stage;
                      long time10 = 300L;
                      ItemSlots slot2 = items2;
                      for (int j = 0; j < slot2.slots.length; j++) {
                        Sprite sprite7 = slot2.slots[j];
                        long time6 = time10;
                        Sprite sprite6 = sprite7;
                        Bullet bullet = sprite7.bullet;
                        long time14 = time6;
                        Bullet bullet1 = bullet;
                        bullet.startTime = System.currentTimeMillis();
                        bullet1.damage = bullet1.active;
                        bullet1.endTime = time14;
                        bullet1.speed = 1;
                      } 
                      // selected counts the animations still running, so the last one to finish
                      // triggers the next state.
                      slot2.selected = slot2.slots.length;
                    } 
                  } 
                } else {
                  // Linear fall from damage to 0.
                  text2.active = (int)(text2.damage * (1.0D - p));
                } 
              } 
            } 
            sprite2.actor.tick(time2);
            // Non-short-circuit &, so both sides are evaluated even when the bullet is inactive.
            if (sprite2.bullet.isActive() & (sprite2.overlay != null)) {
              GamePanel gameBox = sprite2.overlay;
              Point point = sprite2.actor.position.copy();
              GamePanel gameBox2 = gameBox;
              gameBox.view.onPointer(point);
            } 
          } 
        } 
        if (slots2.selector != null)
          slots2.selector.tick(time2); 
      } 
      if (this.dialog != null) {
        GamePanel dialog = this.dialog;
        long time3 = time;
        GamePanel dialog2 = dialog;
        dialog.view.tick(time3);
      } 
      if (this.messageBox != null) {
        TextLayout messageBox2 = this.messageBox;
        long time3 = time;
        TextLayout messageBox = messageBox2;
        if (messageBox2.animating) {
          double p = (double) (time3 - messageBox.animationStartTime) / messageBox.animationDuration;
          if (p >= 1.0D) {
            messageBox.scrollOffset = messageBox.animationSteps;
            messageBox.animating = false;
          } else {
            messageBox.scrollOffset = (int)((messageBox.animationSteps - messageBox.animationStart) * p + messageBox.animationStart);
          } 
        } 
      } 
      if (this.commandBar != null)
        this.commandBar.tick(time); 
    } 
  }
  
  protected final void paint(Graphics graphics) {
    graphics.setColor(0);
    graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
    if (this.stage != null) {
      ItemSlots slots = this.stage;
      Graphics graphics2 = graphics;
      ItemSlots slots2 = slots;
      ItemSlots slot = slots;
      int i = 0;
      // collect sprite indices ordered by row, unused entries become -1
      for (int j = 0; j < slot.viewport.getHeight(); j++) {
        for (short s = 0; s < slot.slots.length; s++) {
          Sprite sprite;
          if ((sprite = slot.slots[s]).actor.position.y == j) {
            slot.codes[i] = s;
            i++;
          } 
        } 
      } 
      // Unused entries are filled with -1.
      for (int k = i; k < slot.codes.length; k++)
        slot.codes[k] = -1; 
      if (slots2.slots != null)
        for (int m = 0; m < slots2.codes.length; m++) {
          Sprite sprite = slots2.slots[slots2.codes[m]];
          Graphics graphics4 = graphics2;
          Sprite sprite2 = sprite;
          Point point = sprite.actor.position;
          if (sprite2.bullet.isActive()) {
            // Layers 1, overlay, then 2 are drawn offset down by the bullet's active offset; layer
            // 0 is drawn in a second pass so it lies above every sprite's lower layers.
            sprite2.sheet.drawFrame(1, point.x, point.y + sprite2.bullet.active, graphics4);
            if (sprite2.overlay != null)
              sprite2.overlay.paint(graphics4); 
            sprite2.sheet.drawFrame(2, point.x, point.y + sprite2.bullet.active, graphics4);
          } else {
            sprite2.sheet.drawFrame(2, point.x, point.y, graphics4);
          } 
        }  
      if (slots2.selector != null)
        slots2.selector.paint(graphics2); 
      ItemSlots slots3 = this.stage;
      Graphics graphics4 = graphics;
      ItemSlots slots4 = slots3;
      if (slots3.slots != null)
        for (int m = 0; m < slots4.codes.length; m++) {
          Sprite sprite = slots4.slots[slots4.codes[m]];
          Graphics graphics5 = graphics4;
          Sprite sprite2 = sprite;
          Point point = sprite.actor.position;
          sprite2.sheet.drawFrame(0, point.x, point.y - sprite2.bullet.active, graphics5);
        }  
    } 
    if (this.dialog != null)
      this.dialog.paint(graphics); 
    if (this.messageBox != null) {
      TextLayout messageBox2 = this.messageBox;
      Graphics graphics4 = graphics;
      TextLayout messageBox = messageBox2;
      // value doubles as the grey level and as visibility: zero hides the text entirely.
      if (messageBox2.scrollOffset > 0 & (messageBox.lines != null)) {
        graphics4.setColor(messageBox.scrollOffset, messageBox.scrollOffset, messageBox.scrollOffset);
        graphics4.setFont(messageBox.font);
        for (int i = 0; i < messageBox.lines.length; i++)
          graphics4.drawString(messageBox.lines[i], messageBox.lineBounds[i].x, messageBox.lineBounds[i].y, 20); 
      } 
    } 
    if (this.commandBar != null)
      this.commandBar.paint(graphics); 
  }
  
  /**
   * Sets every bullet to mode 2 over 300 ms starting from its current offset; the time argument is
   * not used.
   */
  public final void startRound(long time) {
    ItemSlots slots = this.stage;
    long time2 = 300L;
    ItemSlots slot = slots;
    for (int i = 0; i < slot.slots.length; i++) {
      Sprite sprite = slot.slots[i];
      long time4 = time2;
      Sprite sprite2 = sprite;
      Bullet bullet = sprite.bullet;
      long time5 = time4;
      Bullet bullet2 = bullet;
      bullet.startTime = System.currentTimeMillis();
      bullet2.damage = bullet2.active;
      bullet2.endTime = time5;
      bullet2.speed = 2;
    } 
    slot.selected = slot.slots.length;
  }
  
  protected final void keyPressed(int keyCode) {
    int game = MainCanvas2.instance.getGameAction(keyCode);
    this.commandBar.onKeyDown(keyCode, game);
    this.stateMachine.finish();
    // Game action 8 is FIRE in state 70; it hides the message, animates the selected slot and
    // moves to state 80.
    if (game == 8 && this.stateMachine.state == 70) {
      this.stateMachine.game.fadeInMessage();
      ItemSlots items0;
      if ((items0 = this.stateMachine.game.stage).selector != null)
        items0.selector.dismiss = false;
      GameScreen game4 = this.stateMachine.game;
      long time = 300L;
      GameScreen game5 = game4;
      ItemSlots items = game4.stage;
      items.slotAt(items.selector.index()).tick(300L);
      this.stateMachine.state = 80;
    } 
    // Game action 2 is LEFT and 5 is RIGHT, toggling the selector.
    if (game == 2) {
      if ((this.stage).selector != null)
        (this.stage).selector.onHide(); 
      return;
    } 
    if (game == 5 && 
      (this.stage).selector != null)
      (this.stage).selector.onShow(); 
  }
  
  protected final void keyReleased(int keyCode) {
    int game = MainCanvas2.instance.getGameAction(keyCode);
    this.commandBar.onKeyUp(keyCode, game);
  }
  
  /**
   * Animates only the first slot over 300 ms, so selected is set to 1.
   */
  public final void startTimer(long time) {
    ItemSlots slots = this.stage;
    long time2 = 300L;
    int i = 0;
    ItemSlots slot = slots;
    slots.slots[i].tick(time2);
    slot.selected = 1;
  }
  
  /**
   * Fades the message from its current grey level to 0 in 200 ms.
   */
  public final void fadeInMessage() {
    TextLayout messageBox;
    (messageBox = this.messageBox).animationDuration = 200L;
    messageBox.animationStartTime = System.currentTimeMillis();
    messageBox.animationStart = messageBox.scrollOffset;
    messageBox.animationSteps = 0;
    messageBox.animating = true;
  }
  
  /**
   * ready is false during rebuild so ticks skip the stage; b advances selectedRow, and past row 5
   * wraps to row 0 of the next index.
   */
  public final void finishRound(boolean b) {
    this.ready = false;
    ScreenController levelTracker = this.levelTracker;
    boolean b2 = b;
    ScreenController screenController = levelTracker;
    int i = b2 ? (screenController.selectedRow + 1) : screenController.selectedRow;
    int j = screenController.selectedIndex;
    if (i > 5) {
      i = 0;
      j++;
    } 
    screenController.selectedIndex = j;
    screenController.selectedRow = i;
    screenController.setUpControllers();
    this.ready = true;
    this.stateMachine.advance();
    // On row 2, a 9 second callback leads to onTimer, which shows the splash screen.
    if (this.levelTracker.selectedRow == 2)
      new DelayedCallback(this, 9000L); 
  }
  
  public final void showMenu() {
    if (this.ready) {
      this.commandBar.refresh();
    } 
  }
  
  /**
   * Only valid at state 90; timer 1 later sends the player to the main menu.
   */
  public final void selectReplay() {
    if (this.stateMachine.state == 90) {
      this.stateMachine.timer = 1;
      this.stateMachine.state = 93;
      this.stateMachine.game.startRound(300L);
      this.stateMachine.game.showMenu();
    } 
  }
  
  /**
   * Timer 2 advances after the hasItemAt outcome, timer 3 repeats the round.
   */
  public final void selectOption() {
    if (this.stateMachine.state == 90) {
      if (this.stateMachine.game.levelTracker.viewport.completed) {
        this.stateMachine.timer = 2;
      } else {
        this.stateMachine.timer = 3;
      } 
      this.stateMachine.state = 93;
      this.stateMachine.game.startRound(300L);
      this.stateMachine.game.showMenu();
    } 
  }
  
  public final void stepFlow() {
    Stage stateMachine;
    (stateMachine = this.stateMachine).finish();
  }
  
  public final void onTimer(DelayedCallback timerTrigger) {
    Main.instance.setScreen(new SplashScreen());
  }
}
