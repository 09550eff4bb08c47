/*
 * Callback contract for receiving a MenuCommand to act on.
 */
package unnamed;

public interface CommandHandler
{
    public void onCommand (MenuCommand command);
}
