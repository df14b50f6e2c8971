/*
 * Drives Robolectric's main looper by hand: runUntil polls a condition while advancing the clock,
 * pick answers the picker request an activity started, openTool combines a fresh main screen, a
 * click and a pick, and dialogText flattens the latest dialog into one string. The helpers keep no
 * state of their own; everything they read sits in Robolectric's shadows.
 */
package com.pelvalix.othree;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part in tests: runs the main looper (and the clock) until something happens, grants
 * storage access, answers Android's picker and reads what the latest dialog shows.
 */
public final class Host {

    public static void runUntil(BooleanSupplier done) {
        // The 60 s limit is on real time, not the looper's clock, so a condition that never holds
        // fails the test instead of hanging it.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Each pass moves the looper clock 50 ms and runs what falls due, then sleeps 10 ms of
            // real time so background threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Grants all files access, as the user would on the settings page. */
    public static void grantStorage() {
        App app = App.getInstance();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /** Answers the activity's pending picker request with the Uris, as Android's picker does; gives the screen opened next. */
    public static Intent pick(Activity activity, Uri... picked) {
        // Runs the pending click first, so the picker request has been started before it is read;
        // with no request, request.intent throws.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // At least one Uri is needed: the first fills both the clip's first item and the result's
        // data, so screens reading getData or getClipData both find it, and any further Uris go
        // into the clip only.
        ClipData clip = ClipData.newRawUri("", picked[0]);
        for (int i = 1; i < picked.length; i++) {
            clip.addItem(new ClipData.Item(picked[i]));
        }
        Intent answer = new Intent().setData(picked[0]);
        answer.setClipData(clip);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the result opened no screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The main screen's tool button, answered with a content Uri that names the video as the documents picker's does. */
    public static Intent openTool(int button, File video) throws IOException {
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // The cursor answers a DISPLAY_NAME query with the file's name, and the registered stream
        // gives its bytes.
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/video%3A1");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of(OpenableColumns.DISPLAY_NAME));
        cursor.setResults(new Object[][] {{video.getName()}});
        ShadowContentResolver resolver = shadowOf(main.getContentResolver());
        resolver.setCursor(uri, cursor);
        resolver.registerInputStream(uri, new FileInputStream(video));
        return pick(main, uri);
    }

    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty when no dialog was shown; otherwise every TextView's text in the window,
        // depth-first and with no separators, so a title A and a button OK read as AOK.
        return dialog == null ? "" : text(dialog.getWindow().getDecorView());
    }

    private static String text(View view) {
        // Views that are not TextViews add no text of their own but are still walked for children.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
