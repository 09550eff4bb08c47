/*
 * Callback that SplashTimerTask invokes on the splash listener when the splash timer fires.
 */
package unnamed;

public interface SplashScreenListener {

    public abstract void splashScreenScreenDone();

}
