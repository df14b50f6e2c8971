/*
 * The loop plays the launcher's part: each activity the app asks to start is built with the intent
 * it asked with, so passed extras reach the next screen, until a MainActivity is up or 30 s of
 * real time pass. Not reaching it is printed, not asserted, so the run still passes; on success
 * the tabs, the visible page fragment and a rendered screenshot are reported.
 */
package com.pelvalix.othree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import configserver.ConfigServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric plays the device and its launcher. Starts the stand-in config server on
 * loopback, points the app at it, launches the app's MAIN/LAUNCHER activity and runs the main
 * looper, starting each activity the app asks for, until MainActivity is showing; then prints what
 * it shows and writes target/start.png. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ConfigServer server = new ConfigServer(new File("stubs/server/data"));
        // start() returns the address handed to the app through the api.baseUrl property, set
        // before the first activity launches.
        System.setProperty("api.baseUrl", server.start());
        App app = App.getInstance();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(activity instanceof MainActivity) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The queue of started activities is read once per pass, so at most one new screen is
            // launched in each 100 ms step.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                activity = launch(next);
            }
            Thread.sleep(20);
        }
        server.stop();
        System.out.println("showing: " + activity.getClass().getName());
        if (!(activity instanceof MainActivity)) {
            System.out.println("stopped before MainActivity");
            return;
        }
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + tabs.getTab(i).getText() + (i == tabs.getSelectedIndex() ? " (selected)" : ""));
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // isVisible also holds for pager pages kept off-screen, so the user-visible hint picks
            // the one on display.
            if (fragment.isVisible() && fragment.getUserVisibleHint()) {
                System.out.println("visible fragment: " + fragment.getClass().getName());
            }
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap needs a laid-out decor view, as a width or height of 0 throws; NATIVE
        // graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, as FileOutputStream does not create directories;
        // PNG is lossless, so the quality of 100 is only a hint.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("starting: " + intent.getComponent().getClassName());
        // The intent needs an explicit component, and asSubclass throws if the named class is not
        // an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
