/*
 * Runs a crop end to end. A real clip is picked through the home screen's crop tool. The crop
 * screen's video is prepared from ffprobe numbers, ratio entry 1 is chosen and the result is
 * saved. ffprobe then checks the written file's real dimensions.
 */
package com.pelvalix.othree.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvalix.othree.App;
import com.pelvalix.othree.Host;
import com.pelvalix.othree.R;
import com.pelvalix.othree.VideoHost;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClippingSizeActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Picked through a content Uri, ratio 1:1 from the list -> save -> square crop in Movies;
    // a name without an extension gives an mp4
    @Test
    public void savesTheCropOfTheChosenRatio() throws Exception {
        // Renaming to "clip" drops the extension, so the saved name's ".mp4" must come from the
        // screen, not from the source.
        File picked = new File(tmp.getRoot(), "clip");
        new File(VideoHost.make(tmp.getRoot())).renameTo(picked);
        // The intent the home screen built holds the screen's input path in "paramsPath1", and the
        // test prepares the view with that path rather than with picked.
        Intent intent = Host.openTool(R.id.btn_clip_size, picked);
        String video = intent.getStringExtra("paramsPath1");
        ClippingSizeActivity activity = Robolectric.buildActivity(ClippingSizeActivity.class, intent).setup().get();
        VideoHost.prepare(activity.findViewById(R.id.videoView), video);
        RecyclerView ratios = activity.findViewById(R.id.recyclerCrop);
        // Adapter position 1 is the 1:1 ratio.
        ratios.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the click's effects run before saving.
        VideoHost.idle();
        activity.findViewById(R.id.topbar_right_btn).performClick();
        Host.runUntil(() -> "保存成功！可在系统相册查看~".equals(ShadowToast.getTextOfLatestToast()));
        // The first file in Movies is taken as the output.
        File saved = new File(App.getInstance().getMoviesPath()).listFiles()[0];
        assertTrue(saved.getName().endsWith(".mp4"));
        int[] out = VideoHost.probe(saved.getPath());
        assertEquals(out[0], out[1]);
        // Cropping 320x240 to 1:1 keeps the full height, so the result is 240 by 240, within 2
        // pixels.
        assertEquals(240, out[1], 2);
        assertTrue(activity.isFinishing());
    }
}
