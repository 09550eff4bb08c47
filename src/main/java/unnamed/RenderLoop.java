/*
 * Repaints the current form and the main canvas in a loop while the owner's running flag stays
 * true, aiming for one frame per frameDelay milliseconds.
 */
package unnamed;

final class RenderLoop implements Runnable {
  private final AnimationBase owner;
  
  RenderLoop(AnimationBase owner) {
    this.owner = owner;
  }
  
  public final void run() {
    while (this.owner.running) {
      long start = System.currentTimeMillis();
      FormScreen.repaintCurrent();
      MainCanvas2.instance.serviceRepaints();
      long elapsed = System.currentTimeMillis() - start;
      // sleep for the rest of the frame time
      if (elapsed < this.owner.frameDelay)
        try {
          // With frameDelay 50 and 20 ms of painting the loop sleeps 30 ms; at 50 ms or more it
          // starts the next frame at once.
          Thread.sleep(this.owner.frameDelay - elapsed);
        } catch (Exception exception) {} 
    } 
  }
}
