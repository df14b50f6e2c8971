/*
 * Tests the time-clipping screen on a real 4 s clip picked through the home screen's clip tool.
 * One test sets a range on the seek bar, saves, and checks the length of the written file with
 * ffprobe. The other checks the tips shown when there is nothing to clip, and that these tips
 * close on their own. open leaves the video unprepared, so each test chooses when the screen
 * learns the clip's duration.
 */
package com.pelvalix.othree.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jaygoo.widget.RangeSeekBar;
import com.pelvalix.othree.App;
import com.pelvalix.othree.Host;
import com.pelvalix.othree.R;
import com.pelvalix.othree.VideoHost;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClippingTimeActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Path read from the intent by open, then used to prepare the view.
     */
    private String video;

    /**
     * Picks an extension-less copy of the clip, as the crop test does, and returns the set-up
     * activity without preparing its video.
     */
    private ClippingTimeActivity open() throws Exception {
        File picked = new File(tmp.getRoot(), "clip");
        new File(VideoHost.make(tmp.getRoot())).renameTo(picked);
        Intent intent = Host.openTool(R.id.btn_clip_time, picked);
        video = intent.getStringExtra("paramsPath1");
        return Robolectric.buildActivity(ClippingTimeActivity.class, intent).setup().get();
    }

    // Picked through a content Uri, range -> save -> ad -> permission -> clip of that length in Movies;
    // a name without an extension gives an mp4
    @Test
    public void savesTheChosenRange() throws Exception {
        ClippingTimeActivity activity = open();
        VideoHost.prepare(activity.findViewById(R.id.videoView), video);
        ((RangeSeekBar) activity.findViewById(R.id.sbRangeTime)).setProgress(1000, 3000);
        activity.findViewById(R.id.topbar_right_btn).performClick();
        Host.runUntil(() -> "保存成功！可在系统相册查看~".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file shows that the save wrote a single output.
        File[] out = new File(App.getInstance().getMoviesPath()).listFiles();
        assertEquals(1, out.length);
        assertTrue(out[0].getName().endsWith(".mp4"));
        // The length must fall within 100 ms of 2000.
        assertEquals(2000, VideoHost.probe(out[0].getPath())[2], 100);
        assertTrue(activity.isFinishing());
    }

    // tips: no range yet, whole video selected; each closes after its second
    @Test
    public void tipsWhenNothingToClip() throws Exception {
        ClippingTimeActivity activity = open();
        View save = activity.findViewById(R.id.topbar_right_btn);
        // Saving before prepare, when no duration is known yet, gives the error tip.
        save.performClick();
        assertEquals("裁剪错误！", Host.dialogText());
        VideoHost.prepare(activity.findViewById(R.id.videoView), video);
        // After prepare, with the thumbs untouched, the range covers the whole video, so there is
        // nothing to save.
        save.performClick();
        assertEquals("没有裁剪，无需保存！", Host.dialogText());
        // One second of looper time lets the timed tips close themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Every dialog shown during the test is hidden again.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
