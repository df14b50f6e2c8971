package lib.recorder.core.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Replacement for the screen-recorder library (not served by any registry): where recordings are
 * written and how they are named.
 */
public class FileHelper {

    /**
     * The "record" folder in the app's external files dir, or in its internal files dir when no
     * external storage is available.
     */
    public static File getOutputDir(Context context) {
        File dir = context.getExternalFilesDir("record");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "record");
        }
        return dir;
    }

    /**
     * The prefix followed by the current time, for example MediaRecorder_20240131_235959.
     */
    public static String buildFileName(String prefix) {
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
