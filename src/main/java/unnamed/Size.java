/*
 * Mutable width and height pair; the no-argument constructor leaves both zero.
 */
package unnamed;

/**
 * Simple rectangular size
 */
public final class
	Size
{
	public int width;
	public int height;

	public
	Size()
	{
		// empty
	}

	
	public
	Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}	
}
