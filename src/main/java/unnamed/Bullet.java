package unnamed;

public final class
	Bullet
{
	/**
	 * Package private; set through the four-argument constructor.
	 */
	int x;
	int y;
	
	public int damage;

	public long startTime; 
	public long endTime;
	
	public int active = 0;
	
	public int speed = 0;
	
	Sprite owner = null;

	public final boolean
	isActive()
	{
		// Any nonzero value counts as active.
		return (active != 0);
	}

	
	public
	Bullet()
	{
		// empty
	}


	public
	Bullet(Sprite owner, int x, int y, int active)
	{
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.active = active;
	}	
}
