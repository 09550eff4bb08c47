/*
 * Holds one bullet's position, timing and owner; it counts as active only while offset is
 * non-zero, so the no-argument constructor gives an inactive bullet.
 */
package unnamed;

public final class
	Bullet
{
	int x;
	int y;
	
	public int startOffset;

	public long startTime; 
	public long duration;
	
	public int offset = 0;
	
	public int mode = 0;
	
	Sprite owner = null;

	public final boolean
	isActive()
	{
		return (offset != 0);
	}

	
	public
	Bullet()
	{
		// empty
	}


	public
	Bullet(Sprite owner, int x, int y, int offset)
	{
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.offset = offset;
	}	
}
