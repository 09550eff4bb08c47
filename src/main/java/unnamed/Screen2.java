package unnamed;

/**
 * Anything the MIDlet can make current: a FormScreen, painted by MainCanvas2, or a platform
 * Displayable handed to the DisplayPort.
 */
public interface Screen2 {
}
