/*
 * Drives MediaProjectionService on Robolectric with MediaRecorder replaced by a shadow whose
 * prepare and stop can be told to throw, and counts the callbacks the service reports. Each test
 * first hands the service a grant, then starts and stops recording and checks how many onFailed
 * and onTimeLimit calls arrived.
 */
package com.pelvalix.editvedios.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.SystemClock;
import android.widget.Chronometer;

import lib.recorder.core.api.RecordCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaProjectionServiceTest.RefusingRecorder.class)
public class MediaProjectionServiceTest {
    /** The device's encoder: refuses to prepare, or to stop before a frame is encoded, when told. */
    @Implements(MediaRecorder.class)
    public static class RefusingRecorder extends ShadowMediaRecorder {
        /**
         * Static, so a flag left set would carry into later tests in the same run;
         * reportsRecorderFailures clears both before it ends.
         */
        static boolean refusePrepare;
        static boolean refuseStop;

        @Implementation
        @Override
        protected void prepare() {
            if (refusePrepare) {
                throw new IllegalStateException("prepare failed");
            }
            super.prepare();
        }

        @Implementation
        @Override
        protected void stop() {
            if (refuseStop) {
                throw new RuntimeException("stop failed");
            }
            super.stop();
        }
    }

    private final MediaProjectionService service = Robolectric.setupService(MediaProjectionService.class);
    private final Chronometer chronometer = new Chronometer(service);
    /**
     * One-element arrays let the anonymous callback bump counts that the test methods then read.
     */
    private final int[] failed = {0};
    private final int[] timeLimit = {0};
    private final RecordCallback callback = new RecordCallback() {
        @Override
        public void onFailed() {
            failed[0]++;
        }

        @Override
        public void onTimeLimit() {
            timeLimit[0]++;
        }
    };

    private void grant(boolean canRecord) {
        // RESULT_OK with a Binder as the projection token acts as the user's consent; canRecord,
        // the last argument, decides whether recording may start.
        service.initProjection(Activity.RESULT_OK,
                new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder()),
                service.getResources().getDisplayMetrics(), false, canRecord);
    }

    // A grant without recording rights refuses to start and to stop
    @Test
    public void refusesStartAndStopWhenRecordingIsNotAllowed() {
        grant(false);
        service.startRecording(chronometer, false, callback);
        assertEquals(1, failed[0]);
        service.stopRecording();
        // Stopping while nothing records also reports onFailed, taking the count from 1 to 2.
        assertEquals(2, failed[0]);
    }

    // A recorder the device can't prepare, or stopped before a frame, fails without crashing
    // and a new recording can start
    @Test
    public void reportsRecorderFailures() {
        grant(true);
        RefusingRecorder.refusePrepare = true;
        service.startRecording(chronometer, false, callback);
        assertEquals(1, failed[0]);
        RefusingRecorder.refusePrepare = false;
        RefusingRecorder.refuseStop = true;
        // This start prepares and succeeds; only the stop below throws, which brings the count to
        // 2.
        service.startRecording(chronometer, false, callback);
        service.stopRecording();
        assertEquals(2, failed[0]);
        RefusingRecorder.refuseStop = false;
        // With both flags cleared the start succeeds and the count stays at 2, so neither failure
        // left the service stuck.
        service.startRecording(chronometer, false, callback);
        assertEquals(2, failed[0]);
    }

    // A second start while recording fails; the 45:00 tick reports the time limit
    @Test
    public void refusesSecondStartAndReportsTimeLimit() {
        grant(true);
        // The first start gets a callback of its own, so only the refused second start touches the
        // counts.
        service.startRecording(chronometer, false, new RecordCallback());
        service.startRecording(chronometer, false, callback);
        assertEquals(1, failed[0]);
        // Puts the base 2,700,000 ms (45 × 60 × 1000) in the past, so the chronometer reads 45:00,
        // and since setBase dispatches a tick the service sees it without waiting.
        chronometer.setBase(SystemClock.elapsedRealtime() - 45 * 60 * 1000);
        chronometer.setBase(chronometer.getBase());
        assertEquals(1, timeLimit[0]);
    }
}
