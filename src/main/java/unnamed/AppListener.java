package unnamed;

/**
 * Told when the animated logo at start-up has finished.
 */
public interface AppListener {
    /**
     * Called at most once per LogoSplashScreen, from its timer callback.
     */
    void animatedLogoScreenDone();
}
