/*
 * Robolectric tests that drive MainActivity's screen-recording tab the way a user does, from the
 * permissions through the audio dialog to Android's capture consent. They then check that a
 * recording stopped either by a second click or by the 45-minute limit leaves exactly one
 * vid_*.mp4 in the Movies folder. The DeviceRecorder shadow writes three known bytes to the
 * recorder's output path on start, so finding those bytes in Movies shows the recorder's own file
 * is the one saved. Each test must call startRecording first, because it sets the activity and
 * record fields that assertSaved reads.
 */
package com.pelvalix.othree.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvalix.editvedios.service.MediaProjectionService;
import com.pelvalix.othree.App;
import com.pelvalix.othree.Host;
import com.pelvalix.othree.MainActivity;
import com.pelvalix.othree.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/**
 * Registers DeviceRecorder for every MediaRecorder the app creates during these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeFragmentTest.DeviceRecorder.class)
public class HomeFragmentTest {

    /**
     * Both fields stay null until startRecording assigns them.
     */
    private MainActivity activity;
    private TextView record;

    /** Starts a recording the user's way: 录屏 tab, the button, 否 to audio, Android's capture consent. */
    private void startRecording() {
        Application app = RuntimeEnvironment.getApplication();
        Host.grantStorage();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MediaProjectionService service = Robolectric.setupService(MediaProjectionService.class);
        // Makes the app's bindService connect to the service started above, so its foreground
        // notification can be checked later.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaProjectionService.class), service.onBind(null));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        ((QMUITabSegment) activity.findViewById(R.id.tabs)).selectTab(1);
        idle();
        record = activity.findViewById(R.id.tv_record);
        record.performClick();
        idle();
        ArrayList<View> found = new ArrayList<>();
        // Collects the views in the newest dialog whose text contains 否 and clicks the last one
        // found.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "否", View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        idle();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // The consent screen must be the next activity started for result, and the test requires
        // request code 1024.
        assertEquals(1024, capture.requestCode);
        // Grants consent and passes a Binder as the projection extra.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder()));
        // Moves the main looper three seconds ahead, so the timer leaves 00:00 and the service can
        // post its notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertNotEquals("00:00", ((TextView) activity.findViewById(R.id.c_time)).getText().toString());
        assertEquals("停止录制", record.getText().toString());
    }

    private void assertSaved() throws Exception {
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.c_time)).getText().toString());
        assertEquals("开始录制", record.getText().toString());
        // If the Movies folder does not exist, listFiles returns null and the length check throws
        // instead of failing the assertion.
        File[] saved = new File(App.getInstance().getMoviesPath()).listFiles((dir, name) -> name.matches("vid_.*\\.mp4"));
        assertEquals(1, saved.length);
        // These bytes can only come from DeviceRecorder.start, so they show the saved file is the
        // recorder's output.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved[0].toPath()));
        assertEquals("录屏已保存！", ShadowToast.getTextOfLatestToast());
    }

    // Record the screen, stop, and the file is saved to the Movies folder
    @Test
    public void recordsScreenAndSavesToMovies() throws Exception {
        startRecording();
        record.performClick();
        idle();
        assertSaved();
    }

    // the time limit: at 45:00 the recording stops and is saved as if stopped by hand
    @Test
    public void stopsAndSavesAtTheTimeLimit() throws Exception {
        startRecording();
        // Advancing the clock 45 minutes runs the app's delayed limit stop; no click is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(45));
        assertSaved();
    }

    /**
     * Runs only the tasks that are due now, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                // Creates the file at the path the app set as output, so there is something to
                // move on stop; any write error fails the test.
                Files.write(new File(getOutputPath()).toPath(), new byte[] {1, 2, 3});
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
