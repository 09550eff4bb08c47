/*
 * Runs the MIDlet's lifecycle and the first screens. Startup sets the static instance, loads saved
 * settings (or fresh defaults when nothing is stored) and picks a language from those settings. It
 * then shows the logo splash. The two splash callbacks chain the logo splash to the second splash
 * and then to the main menu. Destroying the app writes the settings back before the MIDlet reports
 * that it is destroyed.
 */
package de.lanvalix.horrorshock;

import unnamed.AppListener;
import unnamed.GameMidlet;
import unnamed.LanguageManager;
import unnamed.LogoSplashScreen;
import unnamed.MainMenu;
import unnamed.SavedSettings;
import unnamed.SplashScreen2;
import unnamed.SplashScreenListener;

import javax.microedition.midlet.MIDletStateChangeException;

public class Main extends GameMidlet implements AppListener
                                              , SplashScreenListener
{
    // Track this values between screens
    public int mainMenuLastSelected = 0;
    public int settingsLastSelected = 1;

    public LanguageManager language;
    public SavedSettings savings;

    public static Main instance;

    protected void startApp ()
    {
        instance = this;
        // Must run before the language check below, because that check reads savings, which stays
        // null until load assigns it.
        load();
        language = new LanguageManager();
        if (savings.language == null)
        {
            // only switch to the default locale if it is one of the available languages
            String[] available = language.languages;
            String defaultLocale = language.defaultLocale;
            boolean supported = false;
            // Linear search of the available language codes. If the device locale is not among
            // them, setLanguage is not called here.
            for (int i = 0; i < available.length; i++)
            {
                if (available[i].equals(defaultLocale))
                {
                    supported = true;
                    break;
                }
            }
            if (supported)
            {
                language.setLanguage(language.defaultLocale);
            }
        } else
        {
            language.setLanguage(savings.language);
        }
        setScreen(new LogoSplashScreen(this));
    }

    protected void pauseApp ()
    {
    }

    public void destroyApp (boolean unconditional) throws MIDletStateChangeException
    {
        // Saving comes first so the settings held in savings are written before notifyDestroyed
        // ends the MIDlet.
        save();
        notifyDestroyed();
    }

    private void load ()
    {
        SavedSettings loaded = (SavedSettings)loadAppData();
        if (loaded == null)
        {
            loaded = new SavedSettings();
        }

        savings = loaded;
    }

    public void save ()
    {
        saveAppData(savings);
    }

    /**
     * Called when the logo splash finishes, and replaces it with the second splash screen.
     */
    public void animatedLogoScreenDone ()
    {
        setScreen(new SplashScreen2(this));
    }

    /**
     * The last step of the startup chain hands control to a new MainMenu.
     */
    public void splashScreenScreenDone ()
    {
        setScreen(new MainMenu());
    }
}
