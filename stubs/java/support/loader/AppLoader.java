package support.loader;

import android.app.Application;

/**
 * Replacement for the support loader library (not served by any registry): keeps the application
 * it is installed into.
 */
public class AppLoader {

    private static Application application;

    public static void install(Application application) {
        AppLoader.application = application;
    }
}
