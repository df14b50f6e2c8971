/*
 * Runs a screen-recording screen. A record label toggles between starting and stopping, a
 * chronometer shows the elapsed time, and each finished recording is copied into the app's movies
 * folder. A start goes through several steps in order: the permission request, the ad flow
 * inherited from AdFragment, a yes/no dialog about audio, startRecording, which sets `recording`
 * and asks the helper for screen capture, and then startCapture; onActivityResult later passes the
 * capture result to the helper and starts the timer. Stopping by a tap or by the helper's time
 * limit resets the chronometer and releases the helper. The `recording` flag and the per-id view
 * cache are shared by all these paths.
 */
package com.pelvalix.othree.fragment;

import android.app.Notification;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.pelvalix.othree.App;
import com.pelvalix.othree.R;
import com.pelvalix.othree.ResourceIds;
import com.pelvalix.othree.ad.AdFragment;
import com.pelvalix.othree.notification.NotificationHelper;
import com.pelvalix.othree.util.FileUtils;
import com.pelvalix.othree.util.MediaUtils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import lib.recorder.core.api.NotificationProvider;
import lib.recorder.core.api.RecordCallback;
import lib.recorder.core.helper.ScreenRecordHelper;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class HomeFragment extends AdFragment  {

    /**
     * Set true by startRecording. It is cleared by a stop tap, stopRecording, a saved recording
     * and a null activity result. The record click reads it to choose stop over start, and
     * onActivityResult reads it before starting the timer.
     */
    private boolean recording;
    /**
     * Written only by the audio dialog, before startCapture passes it to the helper. It defaults
     * to false and keeps its last answer until the next dialog.
     */
    private boolean recordAudio;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) findViewCache(ResourceIds.topbar)).setTitle("录屏");
        ((TextView) findViewCache(ResourceIds.tv_record)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Both permissions are requested in one call, and the callback below decides
                // between start, stop and the settings screen.
                XXPermissions permissionRequest = XXPermissions.with(HomeFragment.this);
                permissionRequest.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                permissionRequest.permission("android.permission.RECORD_AUDIO");
                permissionRequest.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> list, boolean all) {
                        Intrinsics.checkNotNullParameter(list, "permissions");
                        // Both branches need every permission. Otherwise the list goes to
                        // `XXPermissions.startPermissionActivity` with the host activity.
                        if (all) {
                            // A tap while recording means stop. The flag is cleared, the
                            // chronometer is stopped and its base set to now so the shown time
                            // starts again from zero, and then the helper is released.
                            if (HomeFragment.isRecording(HomeFragment.this)) {
                                HomeFragment.setRecording(HomeFragment.this, false);
                                ((Chronometer) HomeFragment.this.findViewCache(ResourceIds.c_time)).stop();
                                Chronometer chronometer = (Chronometer) HomeFragment.this.findViewCache(ResourceIds.c_time);
                                Intrinsics.checkNotNullExpressionValue(chronometer, "c_time");
                                chronometer.setBase(SystemClock.elapsedRealtime());
                                HomeFragment.callStopRecording(HomeFragment.this);
                                ((TextView) HomeFragment.this.findViewCache(ResourceIds.tv_record)).setText("开始录制");
                                return;
                            }
                            // Not recording: this only calls showAd, and the recording itself is
                            // started from onAdClosed below.
                            HomeFragment.callRequestRecordStart(HomeFragment.this);
                            return;
                        }
                        XXPermissions.startPermissionActivity(HomeFragment.this.getActivity(), list);
                    }

                    @Override
                    public void onDenied(List<String> list, boolean never) {
                        Intrinsics.checkNotNullParameter(list, "permissions");
                        // Any denial, permanent or not, sends the denied list to the permission
                        // screen; the `never` flag is not read.
                        XXPermissions.startPermissionActivity(HomeFragment.this.getActivity(), list);
                    }
                });
            }
        });
        // Registered during initData, so the provider is already on the shared helper before the
        // first tap can start a recording.
        setupServiceNotification();
    }

    /**
     * The notification is built inside `createNotification()`, so each call builds a fresh one from
     * `R.string.service_start`.
     */
    private final void setupServiceNotification() {
        ScreenRecordHelper.getInstance().setNotificationProvider(new NotificationProvider() {
            @Override
            public final Notification createNotification() {
                String string = HomeFragment.this.getString(R.string.service_start);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.service_start)");
                // DEFAULT_ALL turns on the platform's default sound, vibration and lights on top
                // of the shared builder's settings.
                NotificationCompat.Builder builder = NotificationHelper.getInstance().createSystemNotification();
                builder.setOngoing(true);
                builder.setTicker(string);
                builder.setContentText(string);
                builder.setDefaults(Notification.DEFAULT_ALL);
                return builder.build();
            }
        });
    }


    @Override
    protected void onAdClosed()
    {
        super.onAdClosed();
        ((TextView) findViewCache(ResourceIds.tv_record)).post(new Runnable() {
            @Override
            public final void run() {
                QMUIDialog.MessageDialogBuilder loadingView = new QMUIDialog.MessageDialogBuilder(getHostActivity(HomeFragment.this));
                loadingView.setMessage("录屏时是否录制音频？");
                // Both answers take the same steps and differ only in the audio flag. recordAudio
                // must be set before startCapture reads it, and startRecording runs first so
                // `recording` is already true.
                loadingView.addAction("否", new QMUIDialogAction.ActionListener() {
                    @Override
                    public final void onClick(QMUIDialog dialog, int index)
                            {
                            dialog.dismiss();
                            HomeFragment.setRecordAudio(HomeFragment.this, false);
                            HomeFragment.callStartRecording(HomeFragment.this);
                            HomeFragment.callStartCapture(HomeFragment.this);
                        }
                    });
                loadingView.addAction("是", new QMUIDialogAction.ActionListener() {
                    @Override
                    public final void onClick(QMUIDialog dialog, int index)
                            {
                            dialog.dismiss();
                            HomeFragment.setRecordAudio(HomeFragment.this, true);
                            HomeFragment.callStartRecording(HomeFragment.this);
                            HomeFragment.callStartCapture(HomeFragment.this);
                        }
                    });
                loadingView.show();
            }
        });
    }



    private final void startCapture()
    {
        // The helper gets the chronometer and the current recordAudio value. onFailed only defers
        // to the base callback, so a failure leaves the flag and the label unchanged.
        ScreenRecordHelper.getInstance().startRecording((Chronometer) findViewCache(ResourceIds.c_time), this.recordAudio, new RecordCallback() {
            @Override
            public void onFailed()
            {
                super.onFailed();
            }

            @Override
            public void onRecorded(File file)
            {
                Intrinsics.checkNotNullParameter(file, "file");
                super.onRecorded(file);
                // The helper's file is printed to standard output before it is copied.
                File absoluteFile = file.getAbsoluteFile();
                System.out.println((Object) absoluteFile);
                // Builds the destination as the movies path, `/vid_`, a generated name and `.mp4`;
                // for example, a generated name `X` gives `<movies>/vid_X.mp4`.
                StringBuilder pathBuilder=new StringBuilder(App.getInstance().getMoviesPath()).append("/vid_");
                String outputPath = pathBuilder.append(FileUtils.generateFileName()).append(".mp4").toString();

                // The order is copy, then media scan of the new path, then deletion of the
                // helper's file, so the source is removed only after both calls have returned.
                FileUtils.copyFile(file.getAbsolutePath(), outputPath);

                MediaUtils.scanMediaFile(getActivity(), outputPath);
                // Clearing the flag makes the next tap start a new recording rather than stop one.
                setRecording(HomeFragment.this, false);
                FileUtils.deleteFile(file.getAbsolutePath());
                Toast.makeText(getActivity(), "录屏已保存！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTimeLimit()
            {
                super.onTimeLimit();
                // Time limit: the helper is released first, then the chronometer is stopped, its
                // base reset, its text forced to `00:00`, and the label set back to the start
                // text.
                HomeFragment.callStopRecording(HomeFragment.this);
                ((Chronometer)findViewCache(ResourceIds.c_time)).stop();
                Chronometer chronometer=(Chronometer)findViewCache(ResourceIds.c_time);
                Intrinsics.checkNotNullExpressionValue(chronometer, "c_time");
                chronometer.setBase(SystemClock.elapsedRealtime());
                Chronometer timeView=(Chronometer)findViewCache(ResourceIds.c_time);
                Intrinsics.checkNotNullExpressionValue(timeView, "c_time");
                timeView.setText("00:00");
                ((TextView) HomeFragment.this.findViewCache(ResourceIds.tv_record)).setText("开始录制");
            }
        });
    }

    private final void startRecording() {
        // Set before capture is requested so that onActivityResult finds a start in progress and
        // starts the timer.
        recording= true;
        ScreenRecordHelper.getInstance().requestScreenCapture(getActivity());
    }

    /**
     * Shared stop path used by the stop tap, the time limit and a null activity result.
     */
    private final void stopRecording() {
        recording=false;
        Log.i("8899","doServiceStop: 1122");
        ScreenRecordHelper.getInstance().release(getActivity());
    }

    /**
     * A non-null intent is passed on with both flags true and the capture starts. The timer and
     * label start only if `recording` is still set. A null intent clears the flag, stops recording
     * and calls `ScreenRecordHelper.getInstance().stopRecording()`.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null) {
            ScreenRecordHelper.getInstance().onActivityResult(requestCode, resultCode, intent, true, true);
            startCapture();
            if (this.recording) {
                Chronometer  chronometer=(Chronometer) findViewCache(ResourceIds.c_time);
                Intrinsics.checkNotNullExpressionValue(chronometer, "c_time");
                chronometer.setBase(SystemClock.elapsedRealtime());
                ((Chronometer) findViewCache(ResourceIds.c_time)).start();
                ((TextView) findViewCache(ResourceIds.tv_record)).setText("停止录制");
                return;
            }
            return;
        }
        this.recording = false;
        stopRecording();
        ScreenRecordHelper.getInstance().stopRecording();
    }

    /**
     * The static helpers below give the anonymous listeners access to private members; a start
     * request simply maps onto showAd.
     */
    public static final void callRequestRecordStart(HomeFragment fragment) {
        fragment.showAd();
    }
    public static final void callStartRecording(HomeFragment fragment) {
        fragment.startRecording();
    }

    public static final void callStartCapture(HomeFragment fragment) {
        fragment.startCapture();
    }


    public static final void callStopRecording(HomeFragment fragment) {
        fragment.stopRecording();
    }


    public static final boolean isRecording(HomeFragment fragment) {
        return fragment.recording;
    }


    /**
     * Returns the `activity` field from the base class, which is used as the dialog context.
     */
    public static final FragmentActivity getHostActivity(HomeFragment fragment) {
        return fragment.activity;
    }

    public static final void setRecordAudio(HomeFragment fragment, boolean value) {
        fragment.recordAudio = value;
    }

    public static final void setRecording(HomeFragment fragment, boolean value) {
        fragment.recording = value;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Created lazily and keyed by view id. It is emptied in onDestroyView so that a recreated view
     * tree is looked up again rather than served stale views.
     */
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for `id`, or finds it under getView() and caches it. With no root
     * view it returns null and caches nothing. A failed lookup stores null, so the next call
     * searches again.
     */
    public View findViewCache(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
