package lib.recorder.core.api;

import java.io.File;

/**
 * Replacement for the screen-recorder library (not served by any registry): what a recording
 * reports; each report does nothing unless overridden.
 */
public class RecordCallback {

    public void onFailed() {
    }

    public void onRecorded(File file) {
    }

    public void onTimeLimit() {
    }
}
