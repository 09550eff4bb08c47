package unnamed;

import de.lanvalix.horrorshock.Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class
	SplashScreen extends GameCanvasBase
	implements TimerCallback
{
	/**
	 * Loaded at construction; stays null if the load fails, and tick retries it.
	 */
	private Image logo = ImageFactory.load("/horror.png");
	private final SoundEffect sound = new SoundEffect();

	public
	SplashScreen()
	{
		// empty
	}

	@Override
	protected final void
	paint(Graphics g)
	{
		// Until the logo loads nothing is drawn, not even the clear.
		if (logo != null)
		{
			// Clear
			g.setColor(0);
			g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());

			int width = logo.getWidth();
			int height = logo.getHeight();
			// The shift halves the spare space, e.g. clip 240 and logo 200 give x = 20; a logo larger
			// than the clip gives a negative offset and stays centred.
			int x = ((g.getClipWidth() - width) >> 1);
			int y = ((g.getClipHeight() - height) >> 1);

			// Center
			g.drawImage(logo, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	@Override
	protected final void
	tick(long time)
	{
		// Retries the load once per tick until it succeeds.
		if (logo == null)
		{
			logo = ImageFactory.load("/horror.png");
		}
	}

	public final void
	onShow()
	{
		super.onShow();

		if (Main.instance.savings.soundEnabled)
		{
			sound.play("screem_out");
		}

		// The switch to MainMenu follows after 5000 ms, with or without sound.
		new DelayedCallback(this, 5000L);
	}

	@Override
	public final void
	onTimer(DelayedCallback timer)
	{
		// Runs when the delayed callback fires and replaces this screen.
		Main.instance.setScreen(new MainMenu());
	}
}
