/*
 * Builds a settings form with a sound item and a language item, both bound to changeCommand and
 * reporting back through onItemSelected. Key input is ignored until introTimer fires, 350 ms after
 * onShow starts it. The back command and the language item share one exit path: input is disabled,
 * "hideMenuAndTitle" is sent, and a 300 ms hideTimer starts. When hideTimer fires, onTimer opens
 * LanguageMenu if languageSelected is set and MainMenu otherwise. Toggling sound flips
 * game.savings.soundEnabled and updates the item's icon and label in place.
 */
package unnamed;

import de.lanvalix.horrorshock.Main;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Settings screen with a sound toggle and a language entry.
 */
public final class StartMenu2 extends Form implements CommandHandler, ItemListener, TimerCallback {
	private final ItemBase volumeItem;
		
	private final ItemBase languageItem;

	private final Main game = Main.instance;

	private DelayedCallback hideTimer;
	
	private final String labelVolumeOn = LocaleStrings.getString(132);
	
	private final String labelVolumeOff = LocaleStrings.getString(131);

	/**
	 * Set true only by the language item and false by the back command; onTimer reads it to pick
	 * the next screen.
	 */
	private boolean languageSelected;
	private DelayedCallback introTimer;
	/**
	 * Starts false so keys pressed while the screen appears are dropped; both exit paths reset it
	 * so nothing else is taken while hideTimer runs.
	 */
	private boolean inputEnabled = false;

	public StartMenu2() {
		super("", AppState.TITLE_STYLE);
		
		this.addText(LocaleStrings.getString(133), AppState.TEXT_STYLE);
		
		// Label and icon follow the saved sound flag, so the item shows the current setting when
		// the screen opens.
		this.volumeItem = new ItemBase(null, game.savings.soundEnabled ? this.labelVolumeOn : this.labelVolumeOff,
				ImageFactory.load(game.savings.soundEnabled ? "/IconVolume.png" : "/IconVolumeOff.png"));
		this.volumeItem.setCommand(this.changeCommand);
		
		this.volumeItem.setListener(this);
		this.addItem(this.volumeItem, AppState.ITEM_STYLE);
		
		this.addText(LocaleStrings.getString(134), AppState.TEXT_STYLE);
		
		String languageCode = game.language.currentLanguage;
		
		this.languageItem = new ItemBase(null, game.language.getLanguageName(languageCode),
				ImageFactory.load("/Flagge_"+languageCode+".png"));
		this.languageItem.setCommand(this.changeCommand);
		
		this.languageItem.setListener(this);
		this.addItem(this.languageItem, AppState.ITEM_STYLE);
		
		this.addCommand(this.backCommand);
		this.setListener(this);
	}

	public final void onCommand(MenuCommand command) {
		if (command == this.backCommand) {
			this.inputEnabled = false;
			this.languageSelected = false;
			this.sendEvent("hideMenuAndTitle", null);
			this.hideTimer = new DelayedCallback(this, 300L);
		}
	}

	public final void onTimer(DelayedCallback timer) {
		// Timers are matched by reference, so only the DelayedCallback objects currently stored in
		// hideTimer or introTimer have any effect.
		if (timer == this.hideTimer) {
			if (!this.languageSelected) {
				this.game.setScreen(new MainMenu());
			} else {
				this.game.setScreen(new LanguageMenu());
			}
		} else if (timer == this.introTimer) {
			this.inputEnabled = true;
		}
	}

	public final void onItemSelected(MenuCommand command, Item item) {
		if (item == this.volumeItem) {
			this.game.savings.soundEnabled = !this.game.savings.soundEnabled;
			String iconPath = this.game.savings.soundEnabled ? "/IconVolume.png" : "/IconVolumeOff.png";
			// keep the current icon if the new one cannot be loaded
			try {
				Image image = AppState.loadImage(iconPath, false);
				if (image != null) {
					this.volumeItem.setImage(image);
				}
			} catch (IOException e) {
			}
			// The label changes even when the new icon failed to load, so the text can differ from
			// the icon.
			this.volumeItem.setText(this.game.savings.soundEnabled ? this.labelVolumeOn : this.labelVolumeOff);
		} else if (item == this.languageItem) {
			// Taking the language item shares the back command's exit path; languageSelected tells
			// onTimer to open LanguageMenu instead of MainMenu.
			this.inputEnabled = false;
			this.languageSelected = true;
			this.sendEvent("hideMenuAndTitle", null);
			this.hideTimer = new DelayedCallback(this, 300L);
		}
	}

	public final void onShow() {
		super.onShow();
		// Each showing starts a fresh intro delay, after the base class has done its own show
		// handling.
		this.introTimer = new DelayedCallback(this, 350L);
	}

	public final void onKeyDown(int keyCode) {
		if (this.inputEnabled) {
			super.onKeyDown(keyCode);
		}
	}

	public final void onKeyUp(int keyCode) {
		if (this.inputEnabled) {
			super.onKeyUp(keyCode);
		}
	}

	public final void onKeyRepeat(int keyCode) {
		if (this.inputEnabled) {
			super.onKeyRepeat(keyCode);
		}
	}

	/**
	 * Although declared after the constructor, this field is assigned as soon as super() returns,
	 * before the constructor body calls addCommand and setCommand with it.
	 */
	private MenuCommand backCommand = new MenuCommand(LocaleStrings.getString(120), Command.BACK, 10);

	private MenuCommand changeCommand = new MenuCommand(LocaleStrings.getString(157), Command.OK, 10);
}
