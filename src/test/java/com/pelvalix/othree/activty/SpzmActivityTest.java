/*
 * Tests the conversion screen, which takes a MediaModel, offers popup lists of sizes, frame rates
 * and formats, and converts with ffmpeg. open builds the model from a parcel holding only a path.
 * pick opens a popup, records every entry it shows and clicks one. text reads a label. The tests
 * convert a real 320x240, 25 fps clip, check the offered lists against it, and check the error
 * toast for an unwritable format and for an empty file.
 */
package com.pelvalix.othree.activty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalix.othree.App;
import com.pelvalix.othree.Host;
import com.pelvalix.othree.R;
import com.pelvalix.othree.VideoHost;
import com.quexin.pickmedialib.MediaModel;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpzmActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by open; each helper below reads it.
     */
    private SpzmActivity activity;

    private void open() throws Exception {
        // By default the source is a freshly made test clip.
        open(VideoHost.make(tmp.getRoot()));
    }

    private void open(String path) {
        // The model is built by its CREATOR from a parcel that holds only the path string.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(path);
        // Rewinds to the start so createFromParcel reads the string just written.
        parcel.setDataPosition(0);
        Intent intent = new Intent(App.getInstance(), SpzmActivity.class).putExtra("MediaModel", MediaModel.CREATOR.createFromParcel(parcel));
        activity = Robolectric.buildActivity(SpzmActivity.class, intent).setup().get();
    }

    private String[] pick(int button, int position) {
        activity.findViewById(button).performClick();
        VideoHost.idle();
        // The options sit in the first ListView inside the app's latest popup window.
        ListView list = VideoHost.find(shadowOf(App.getInstance()).getLatestPopupWindow().getContentView(), ListView.class).get(0);
        ListAdapter adapter = list.getAdapter();
        String[] items = new String[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            // String.valueOf turns each entry into text for comparison.
            items[i] = String.valueOf(adapter.getItem(i));
        }
        // Clicks the entry at position with a null view and id 0.
        list.performItemClick(null, position, 0);
        VideoHost.idle();
        // The returned entries are those shown before the click.
        return items;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Half size from the popup -> convert -> mp4 of that size in Movies
    @Test
    public void convertsToTheChosenSize() throws Exception {
        open();
        // Position 1 is 160x120, half of 320x240, as the size list checked below shows.
        pick(R.id.qib_fbl, 1);
        activity.findViewById(R.id.btn_convert).performClick();
        // Waits for the success toast, since conversion finishes after the click returns.
        Host.runUntil(() -> "转码成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] out = new File(App.getInstance().getMoviesPath()).listFiles();
        assertEquals(1, out.length);
        assertTrue(out[0].getName().endsWith(".mp4"));
        int[] info = VideoHost.probe(out[0].getPath());
        // The output has the chosen half size.
        assertArrayEquals(new int[]{160, 120}, new int[]{info[0], info[1]});
        assertTrue(activity.isFinishing());
    }

    // rules: size options from the video's size, frame rates below its rate, the video's own rate first
    @Test
    public void offersSizesAndFrameRatesOfTheVideo() throws Exception {
        open();
        // The labels start at the clip's own size and rate.
        assertEquals("320x240", text(R.id.tv_fblnum));
        assertEquals("25", text(R.id.tv_zlnum));
        // Sizes offered: the original, half and double, 320x240, 160x120 and 640x480; position 2
        // picks the double size.
        assertArrayEquals(new String[]{"320x240", "160x120", "640x480"}, pick(R.id.qib_fbl, 2));
        assertEquals("640x480", text(R.id.tv_fblnum));
        // Rates below the clip's 25 fps fall in steps of 4 from 20 down to 4; position 3 picks 8.
        assertArrayEquals(new String[]{"20", "16", "12", "8", "4"}, pick(R.id.qib_zl, 3));
        assertEquals("8", text(R.id.tv_zlnum));
    }

    // error: a format ffmpeg can't write
    @Test
    public void tellsWhenTheFormatCannotBeWritten() throws Exception {
        open();
        // Position 4 in the format list is rmvb.
        pick(R.id.qib_gs, 4);
        assertEquals("rmvb", text(R.id.tv_name));
        activity.findViewById(R.id.btn_convert).performClick();
        Host.runUntil(() -> "该视频格式不支持该格式转码".equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast the screen stays open.
        assertFalse(activity.isFinishing());
    }

    // error: a file whose frame rate can't be read opens, and converting it tells the error
    @Test
    public void opensAVideoWithoutAFrameRate() throws Exception {
        // A zero-byte file with an mp4 name has no readable frame rate, yet the screen still
        // opens.
        open(tmp.newFile("in.mp4").getPath());
        activity.findViewById(R.id.btn_convert).performClick();
        Host.runUntil(() -> "该视频格式不支持该格式转码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
