/*
 * While the game's running flag stays set, ticks it with the current time, repaints, waits for the
 * paint and yields.
 */
package unnamed;

final class RenderLoop2 implements Runnable {
    private final GameCanvasBase game;

    RenderLoop2(GameCanvasBase game) {
        this.game = game;
    }

    public final void run() {
        while(this.game.running) {
            long now = System.currentTimeMillis();
            this.game.tick(now);
            FormScreen.repaintCurrent();
            MainCanvas2.instance.serviceRepaints();
            Thread.yield();
        }

    }
}
