package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws frame 3 of the sprite sheet at the view position, which starts horizontally centred and
 * below the parent's height by the model baseline.
 */
public class GamePanel implements Drawable {
    private SpriteSheet2 model;
    Listener view;
    private PanelListener listener;
    private GameScreen parent;
    private boolean visible;

    public GamePanel(SpriteSheet2 model, GameScreen parent) {
        this.visible = true;
        this.parent = parent;
        this.model = model;
        this.view = new Listener(this);
        Point position = new Point(MainCanvas2.getScreenWidth() / 2, parent.getHeight() + model.getBaselineY());
        this.view.setPosition(position);
    }

    public final void paint(Graphics g) {
        if(this.visible) {
            Point position = this.view.position;
            this.model.drawFrame(3, position.x, position.y, g);
        }

    }

    public final void onEvent(Transition transition, boolean flag) {
        this.view.onEvent(transition, false);
    }

    public final void update() {
        Stage stage;
        // Acts only in state 50 and moves the stage to 55 at once, so the hand-over runs a single
        // time.
        if((stage = this.parent.stateMachine).state == 50) {
            stage.state = 55;
            // hand the current dialog over to the first slot
            GameScreen game = stage.game;
            Sprite slot = game.stage.slots[0];
            slot.overlay = game.dialog;
            // The dialog now belongs to slot 0 and is cleared here, so it is not held in both
            // places.
            game.dialog = null;
            stage.game.startRound(300L);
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
