/*
 * Mutable record of one level's time limit, variant, image path and completion flag.
 */
package unnamed;

public final class
	LevelInfo
{
	public long time;
	
	public int variant;
	
	public String imagePath;
	public boolean completed = false;
}
