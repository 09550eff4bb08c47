/*
 * Adapts the MIDP Display of a MIDlet to the DisplayPort interface. The constructor is private, so
 * instances come from create, and each method then forwards its argument straight to that Display.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class MidletDisplay implements DisplayPort {
  public Display display;
  
  private MidletDisplay(MIDlet instance) {
    this.display = Display.getDisplay(instance);
  }
  
  public final int getColor(int colorSpecifier) {
    return this.display.getColor(colorSpecifier);
  }
  
  public final void setScreen(MainCanvas2 displayable) {
    this.display.setCurrent(displayable);
  }
  
  public final void setDisplayable(Screen2 displayable) {
    // The cast requires the Screen2 object to be a Displayable and throws ClassCastException
    // otherwise.
    this.display.setCurrent((Displayable)displayable);
  }
  
  public final boolean vibrate(int duration) {
    return this.display.vibrate(duration);
  }
  
  public static MidletDisplay create(MIDlet instance) {
    return new MidletDisplay(instance);
  }
}
