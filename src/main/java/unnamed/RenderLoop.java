package unnamed;

final class RenderLoop implements Runnable {
  private final AnimationBase owner;
  
  RenderLoop(AnimationBase heart) {
    this.owner = heart;
  }
  
  /**
   * Runs frames until the owner's running flag clears; a frame longer than frameDelay skips the
   * sleep.
   */
  public final void run() {
    AnimationBase heart;
    while ((heart = this.owner).running) {
      long start = System.currentTimeMillis();
      FormScreen.repaintCurrent();
      MainCanvas2.instance.serviceRepaints();
      long l;
      // sleep for the rest of the frame time
      if ((l = System.currentTimeMillis() - start) < this.owner.frameDelay)
        try {
          Thread.sleep(this.owner.frameDelay - l);
        } catch (Exception exception) {} 
    } 
  }
}
