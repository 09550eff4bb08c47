/*
 * Builds a LevelInfo from a level index. The time limit comes from the table, and the image path
 * uses the level capped at 2.
 */
package unnamed;

public final class
	LevelFactory
{
	private static final double speeds[] =
	{
		300.0,
		400.0,
		500.0,
		600.0,
		700.0,
		800.0
	};
	
	private static final long timeLimits[] =
	{
		5000,
		7000,
		10000,
		10000,
		10000,
		10000
	};

	
	public static LevelInfo
	create(int world, int level)
	{
		LevelInfo info = new LevelInfo();

		// The table is read before the cap, so level must be 0 to 5.
		info.time = timeLimits[level];
		info.variant = 0;
				
		// Higher levels share one image; for example, level 4 gives /l2.png.
		if (level > 2)
		{
			level = 2;
		}
		
		info.imagePath = new StringBuffer(10)
			.append("/l")
			.append(level)
			.append(".png")
			.toString();
		
		return info;
	}
}
