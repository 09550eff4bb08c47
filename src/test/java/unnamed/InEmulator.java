package unnamed;

import java.io.File;

import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Runs a test class in the MicroEmulator without a display. The MIDlet jar is started once per
 * JVM, and the test class is loaded again by the MIDlet's own class loader, so its tests use the
 * program's classes, resources and system properties as the program itself does.
 */
public final class InEmulator extends BlockJUnit4ClassRunner {
    /** Classes the tests share with the runner and the emulator instead of loading their own. */
    private static final String[] SHARED = { "org.junit.Assert", "org.junit.Test", "org.junit.Before",
            "org.junit.runner.RunWith", "org.microemu.MIDletBridge", "org.microemu.app.ui.Message",
            "org.microemu.app.ui.MessageListener", "org.microemu.app.util.MIDletSystemProperties" };

    private static MIDletClassLoader midletLoader;

    public InEmulator(Class<?> type) throws Exception {
        super(inMidletLoader(type));
    }

    /**
     * Synchronized, so runners built at the same time start the emulator only once.
     */
    private static synchronized Class<?> inMidletLoader(Class<?> type) throws Exception {
        if (midletLoader == null) {
            // The test classes' location goes on the app class path, so the MIDlet loader can find
            // them.
            String testClasses = new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
            // The midlet.jar system property must name the program's jar.
            Headless.main(new String[] { "--appclasspath", testClasses, System.getProperty("midlet.jar") });
            // Waits up to 20 s, polling every 50 ms, until the current MIDlet is the program's
            // own, not just any.
            long end = System.currentTimeMillis() + 20000L;
            MIDlet midlet;
            while ((midlet = MIDletBridge.getCurrentMIDlet()) == null
                    || !midlet.getClass().getName().equals("de.lanvalix.horrorshock.Main")) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the MIDlet did not start");
                }
                Thread.sleep(50L);
            }
            midletLoader = (MIDletClassLoader) midlet.getClass().getClassLoader();
            for (int i = 0; i < SHARED.length; ++i) {
                // The SHARED classes bypass the MIDlet loader's preprocessing, so test, runner and
                // emulator use one copy.
                midletLoader.disableClassPreporcessing(SHARED[i]);
            }
        }
        // Later test classes reuse this same loader and running MIDlet.
        return midletLoader.loadClass(type.getName());
    }
}
