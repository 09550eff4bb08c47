package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws frame 3 of the sprite sheet at the view position, which starts horizontally centred and
 * below the game screen's height by the sheet's baseline.
 */
public class GamePanel implements Drawable {
    private SpriteSheet2 sheet;
    Listener mover;
    private PanelListener listener;
    private GameScreen game;
    private boolean visible;

    public GamePanel(SpriteSheet2 sheet, GameScreen game) {
        this.visible = true;
        this.game = game;
        this.sheet = sheet;
        this.mover = new Listener(this);
        Point position = new Point(MainCanvas2.getScreenWidth() / 2, game.getHeight() + sheet.getBaselineY());
        this.mover.setPosition(position);
    }

    public final void paint(Graphics g) {
        if(this.visible) {
            Point position = this.mover.position;
            this.sheet.drawFrame(3, position.x, position.y, g);
        }

    }

    public final void start(Transition transition, boolean flag) {
        this.mover.start(transition, false);
    }

    public final void update() {
        Stage stage = this.game.stateMachine;
        // Acts only in state 50 and moves the stage to 55 at once, so the hand-over runs a single
        // time.
        if(stage.state == 50) {
            stage.state = 55;
            // hand the ball over to the first slot
            GameScreen game = stage.game;
            Sprite slot = game.cups.slots[0];
            slot.ball = game.ball;
            // The ball now belongs to slot 0 and is cleared here, so it is not held in both
            // places.
            game.ball = null;
            stage.game.closeCups(300L);
        }

        // The listener is notified on every update, not only after the hand-over.
        if(this.listener != null) {
            this.listener.onDone();
        }

    }

    public final void setListener(PanelListener listener) {
        this.listener = listener;
    }

    public GamePanel() {
    }
}
