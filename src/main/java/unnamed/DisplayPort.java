/*
 * Device display abstraction covering colours, the current screen and vibration.
 */
package unnamed;

public interface DisplayPort {
  int getColor(int colorSpecifier);
  
  void setScreen(MainCanvas2 canvas);
  
  void setDisplayable(Screen2 screen);
  
  boolean vibrate(int duration);
}
