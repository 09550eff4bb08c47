/*
 * Builds a form from localized texts, the midlet version and a logo image, with a back command and
 * a blank OK command. Key input stays off until enableTimer fires 350 ms after each show. Back
 * turns input off and sends hideMenuAndTitle. After 300 ms, backTimer replaces the screen with a
 * new MainMenu.
 */
package unnamed;

import de.lanvalix.horrorshock.Main;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public final class
	MenuScreen
	extends Form
	implements CommandHandler, TimerCallback
{
	private MenuCommand backCommand;
	private MenuCommand spacer;
	private final GameMidlet app;
	private final String version;
	private Image logoImage;
	private DelayedCallback backTimer;
	private DelayedCallback enableTimer;
	/**
	 * Starts false so that keys pressed during the show transition are dropped; only onTimer sets
	 * it.
	 */
	private boolean inputEnabled = false;

	public
	MenuScreen()
	{
		super("", AppState.rootStyle);
		
		this.backCommand = new MenuCommand(LocaleStrings.getString(120), Command.BACK, 10);
		this.spacer = new MenuCommand(" ", Command.OK, 1);
		this.logoImage = null;
		this.app = Main.instance;
		this.version = app.getMidletVersion();

		try
		{
			// If loading fails, the error is printed and logoImage stays null, but construction
			// continues.
			logoImage = Image.createImage("/vcbLogo.png");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		addText(LocaleStrings.getString(81), AppState.titleStyle);

		// When getMidletVersion returns null, the version line is left out.
		if (version != null)
		{
			addText(new StringBuffer().append(LocaleStrings.getString(122)).append(" ").append(version).toString(), AppState.textStyle);
		}

		addText(LocaleStrings.getString(121), AppState.buttonStyle);
		addItem(new ImageItem(null, logoImage, 0, null, AppState.imageStyle), null);
		addText(LocaleStrings.getString(82), AppState.textStyle);

		addCommand(backCommand);
		addCommand(spacer);

		setListener(this);
	}

	
	public final void
	onCommand(MenuCommand command)
	{
		if (command == backCommand)
		{
			// Blocks input again so the back command cannot queue a second transition.
			inputEnabled = false;
			sendEvent("hideMenuAndTitle", null);

			backTimer = new DelayedCallback(this, 300L);
		}
	}

	
	public final void
	onTimer(DelayedCallback timer)
	{
		// Timers are matched by identity. A timer whose field was replaced by a newer one before
		// it fired matches neither branch and is ignored.
		if (timer == backTimer)
		{
			app.setScreen(new MainMenu());
		}
		else if (timer == enableTimer)
		{
			inputEnabled = true;
		}
	}

	
	public final void
	onShow()
	{
		super.onShow();
		
		enableTimer = new DelayedCallback(this, 350L);
	}

	
	public final void
	onKeyDown(int code)
	{
		// Key events reach the Form only once input is enabled; the same rule holds for key up and
		// key repeat.
		if (inputEnabled)
		{
			super.onKeyDown(code);
		}
	}

	
	public final void
	onKeyUp(int code)
	{
		if (inputEnabled)
		{
			super.onKeyUp(code);
		}
	}

	
	public final void
	onKeyRepeat(int code)
	{
		if (inputEnabled)
		{
			super.onKeyRepeat(code);
		}
	}
}
