package lib.common.config;

/**
 * Replacement for the common config library (not served by any registry): keeps the enabled flag
 * it is given.
 */
public class CommonConfig {

    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        CommonConfig.enabled = enabled;
    }
}
