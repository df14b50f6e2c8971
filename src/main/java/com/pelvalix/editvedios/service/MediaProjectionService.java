/*
 * A bound Android service that turns a screen-capture permission result into a MediaProjection and
 * mirrors the screen into virtual displays. One display can feed an ImageReader, and a second
 * feeds a MediaRecorder that writes an MP4 file. Clients bind through bindService and reach the
 * instance via LocalBinder. They call setNotification before initProjection so the service can go
 * foreground, then pair startRecording with stopRecording. Results reach the RecordCallback as
 * onRecorded, onFailed or onTimeLimit. metrics sizes every display and the recorder, while
 * mediaRecorder, outputFile and recording live only from a start to its stop; onDestroy tears
 * everything down through stopCapture.
 */
package com.pelvalix.editvedios.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Chronometer;

import lib.recorder.core.api.NotificationProvider;
import lib.recorder.core.api.RecordCallback;
import lib.recorder.core.util.FileHelper;

import java.io.File;

public class MediaProjectionService extends Service {
    private NotificationProvider	 foregroundNotification;
    private boolean canRecord;
    /**
     * Overwritten by every startRecording call before its checks run, so it always reflects the
     * latest request.
     */
    private boolean captureAudio = false;
    private RecordCallback callback;
    private DisplayMetrics metrics;
    private MediaProjection	mediaProjection;
    private MediaProjectionManager projectionManager;
    private MediaRecorder mediaRecorder;
    /**
     * Set to true by the ImageReader listener once a frame has arrived.
     */
    private boolean		imageAvailable;
    private ImageReader	imageReader;
    /**
     * captureDisplay mirrors into the ImageReader; recordDisplay mirrors into the current recorder
     * surface and survives between recordings.
     */
    private VirtualDisplay captureDisplay;
    private VirtualDisplay recordDisplay;
    private boolean	recording;
    private File		outputFile;

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the connection then receives a
     * LocalBinder.
     */
    public static void bindService(Context context, ServiceConnection serviceConnection) {
        Intent intent = new Intent(context, MediaProjectionService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void unbind(Context context, ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    @SuppressLint("WrongConstant")
    private void setupImageReader() {
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int dpi = metrics.densityDpi;

        // Reader matches the screen size from metrics and holds up to two RGBA images at once.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        // With a null handler the listener runs on the looper of the calling thread.
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                imageAvailable = true;
            }
        }, null);
        // Uses the same width, height and dpi as the reader so each mirrored frame fills a reader
        // image exactly.
        captureDisplay = mediaProjection
                .createVirtualDisplay("ScreenCapture", width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }

    private void prepareRecorder() {
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int dpi = metrics.densityDpi;

        File parentFile = FileHelper.getOutputDir(this);
        // mkdirs returns false when the directory already exists, so a printed false is not by
        // itself an error.
        boolean mkdirs = parentFile.mkdirs();
        System.out.println(mkdirs);

        outputFile = new File(parentFile, FileHelper.buildFileName("MediaRecorder") + ".mp4");

        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs its sources set before setOutputFormat and its encoders after it,
        // which is why both branches keep that order.
        boolean necessary = captureAudio;
        if (necessary) {
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        } else {
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        }
        if (necessary) {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            Log.i("8899", "createMediaRecorder: 11111");
        } else {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            Log.i("8899", "createMediaRecorder: ");
        }
        // Bitrate scales with pixel count; for a 1080x2400 screen it is 5*1080*2400 = 12,960,000
        // bits per second.
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setVideoEncodingBitRate(5 * width * height);
        // Errors during recording only notify the callback; recorder and flags are left for
        // stopRecording to clean up.
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
        try {
            mediaRecorder.prepare();
        } catch (Exception e) {
            // The device refused the settings: nothing can be recorded, so the client is told.
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        // The first recording creates recordDisplay; later recordings point the existing display
        // at the new recorder's surface instead of creating another.
        if (recordDisplay == null) {
            recordDisplay = mediaProjection
                    .createVirtualDisplay("MediaRecorder", width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null,
                            null);
        } else {
            recordDisplay.setSurface(mediaRecorder.getSurface());
        }
    }

    private void releaseImageReader() {
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (captureDisplay != null) {
            captureDisplay.release();
            captureDisplay = null;
        }
    }

    /**
     * Any active recording is stopped first so the recorder finishes before the display it draws
     * from is released.
     */
    private void releaseRecordDisplay() {
        stopRecording();

        if (recordDisplay != null) {
            recordDisplay.release();
            recordDisplay = null;
        }
    }

    /**
     * Without a provider the service never enters the foreground.
     */
    private void startForegroundNotification() {
        if (foregroundNotification == null) {
            return;
        }
        startForeground(10086, foregroundNotification.createNotification());
    }

    /**
     * Releases the image path, then the recording path, then the projection itself, and finally
     * leaves the foreground with its notification removed.
     */
    private void stopCapture() {
        releaseImageReader();
        releaseRecordDisplay();

        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }

        if (projectionManager != null) {
            projectionManager = null;
        }

        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        stopCapture();
        super.onDestroy();
    }

    public void initProjection(int resultCode, Intent data, DisplayMetrics metrics,
                               boolean needImageReader, boolean canRecord) {
        // metrics and canRecord are stored even when setup below fails, so later calls still see
        // canRecord.
        this.metrics = metrics;
        this.canRecord = canRecord;

        if (data == null) {
            stopSelf();
            return;
        }

        // The foreground notification is posted before the projection is requested, since recent
        // Android versions only grant a projection to a running foreground service.
        startForegroundNotification();
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        if (projectionManager == null) {
            stopSelf();
            return;
        }

        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            stopSelf();
            return;
        }
        // Android 14 refuses virtual displays of a projection that has no callback.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, null);
        // When false, imageReader and captureDisplay stay null and only recording is possible.
        if (needImageReader) {
            setupImageReader();
        }
    }

    public void setNotification(NotificationProvider notification) {
        this.foregroundNotification = notification;
    }

    public void startRecording(final Chronometer chronometer, boolean audioCapture, RecordCallback callback) {
        // The callback is replaced before the checks, so a refused call still drops the previous
        // callback.
        this.callback = callback;
        this.captureAudio = audioCapture;
        if (!canRecord) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        if (recording) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        // On prepare failure prepareRecorder has already released the recorder, nulled it and
        // reported onFailed, so this method only returns.
        prepareRecorder();
        if (mediaRecorder == null) {
            return;
        }
        mediaRecorder.start();
        // Set only after start succeeds, which lets stopRecording distinguish a live recorder.
        recording = true;
        // 监听到到达最大录制时间了
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer c) {
                if ("45:00".equals(chronometer.getText().toString())) {
                    if (recording && MediaProjectionService.this.callback != null) {
                        MediaProjectionService.this.callback.onTimeLimit();
                    }
                }
            }
        });
    }

    /**
     * Each guard reports onFailed and returns without touching state, so calling stop twice leaves
     * the first result intact.
     */
    public void stopRecording() {
        if (!canRecord) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        if (mediaRecorder == null) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        if (!recording) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        // Order matters: stop, reset, release, then null. Later calls then see no recorder and
        // report onFailed. stop throws when no frame was encoded yet; that file holds no video.
        boolean stopped = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
            // A file left by a failed stop is removed, so onRecorded is reported only for a file
            // that exists.
            outputFile.delete();
        }
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;

        if (callback != null) {
            if (stopped) {
                callback.onRecorded(outputFile);
            } else {
                callback.onFailed();
            }
        }
        // Clearing these lets the next startRecording pass its recording check and create a fresh
        // file.
        outputFile = null;
        recording = false;
        this.callback = null;
    }

    /**
     * Returned from onBind so clients in the same process can call the service's public methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public MediaProjectionService getService() {
            return MediaProjectionService.this;
        }
    }
}
