package lib.recorder.core.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.widget.Chronometer;

import com.pelvalix.editvedios.service.MediaProjectionService;

import lib.recorder.core.api.NotificationProvider;
import lib.recorder.core.api.RecordCallback;

/**
 * Replacement for the screen-recorder library's helper (not served by any registry): binds
 * MediaProjectionService, asks Android for screen capture, hands the grant to the service and
 * forwards the recording calls to it.
 */
public class ScreenRecordHelper {

    private static final int REQUEST_SCREEN_CAPTURE = 1024;

    private static ScreenRecordHelper instance;

    private NotificationProvider notificationProvider;
    private MediaProjectionService service;
    private ServiceConnection connection;
    private DisplayMetrics metrics;

    public static ScreenRecordHelper getInstance() {
        if (instance == null) {
            instance = new ScreenRecordHelper();
        }
        return instance;
    }

    /**
     * Keeps the provider; the service gets it once it is bound.
     */
    public void setNotificationProvider(NotificationProvider provider) {
        this.notificationProvider = provider;
    }

    /**
     * Binds the service (once until release is called), keeps the activity's real display metrics and
     * asks for the screen capture; the result comes back to the activity's onActivityResult.
     */
    public void requestScreenCapture(Activity activity) {
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    service = ((MediaProjectionService.LocalBinder) binder).getService();
                    service.setNotification(notificationProvider);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    service = null;
                }
            };
            MediaProjectionService.bindService(activity.getApplicationContext(), connection);
        }
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        MediaProjectionManager manager =
                (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
    }

    /**
     * Hands the capture grant to the bound service; results of other requests are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean needImageReader, boolean canRecord) {
        if (requestCode != REQUEST_SCREEN_CAPTURE || service == null) {
            return;
        }
        service.initProjection(resultCode, data, metrics, needImageReader, canRecord);
    }

    /**
     * Starts recording; before the service is bound the callback is told it failed.
     */
    public void startRecording(Chronometer chronometer, boolean audio, RecordCallback callback) {
        if (service == null) {
            callback.onFailed();
            return;
        }
        service.startRecording(chronometer, audio, callback);
    }

    public void stopRecording() {
        if (service != null) {
            service.stopRecording();
        }
    }

    /**
     * Stops the recording, unbinds the service and forgets it.
     */
    public void release(Activity activity) {
        stopRecording();
        if (connection != null) {
            MediaProjectionService.unbind(activity.getApplicationContext(), connection);
        }
        connection = null;
        service = null;
    }
}
