package lib.recorder.core.api;

import android.app.Notification;

/**
 * Replacement for the screen-recorder library (not served by any registry): builds the
 * notification the recording service shows while in the foreground.
 */
public interface NotificationProvider {

    Notification createNotification();
}
