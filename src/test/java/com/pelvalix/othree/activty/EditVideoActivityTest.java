/*
 * Exercises the video editor, which lays stickers and text over a clip. open makes a 4 s test
 * clip, starts the editor with its path and prepares the VideoView. It also keeps the sticker
 * container, whose child count the assertions read. One test adds a sticker and coloured text,
 * saves, and checks the output's size and duration with ffprobe. The other walks through replay
 * after completion, the unchanged-save tip, drag-to-remove, and the order in which back closes
 * panels.
 */
package com.pelvalix.othree.activty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvalix.othree.App;
import com.pelvalix.othree.Host;
import com.pelvalix.othree.R;
import com.pelvalix.othree.VideoHost;
import com.pelvalix.othree.util.ThemeResources;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditVideoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by open before each test's steps.
     */
    private EditVideoActivity activity;
    /**
     * Container that gains one child for each sticker or confirmed text.
     */
    private ViewGroup stickers;

    /**
     * Passes the clip path straight in "paramsPath1", without going through the home screen.
     */
    private void open() throws Exception {
        String video = VideoHost.make(tmp.getRoot());
        Intent intent = new Intent(App.getInstance(), EditVideoActivity.class).putExtra("paramsPath1", video);
        activity = Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
        VideoHost.prepare(activity.findViewById(R.id.video_view), video);
        stickers = activity.findViewById(R.id.rl_sticker);
    }

    /**
     * Picks the grid item at adapter position 1 and asserts exactly one child, so call this only
     * while the container is empty.
     */
    private void addSticker() {
        activity.findViewById(R.id.btnAddSticker).performClick();
        // Lets the grid lay out; findViewHolderForAdapterPosition returns null for items not laid
        // out yet.
        VideoHost.idle();
        ((RecyclerView) activity.findViewById(R.id.recycler_sticker)).findViewHolderForAdapterPosition(1).itemView.performClick();
        VideoHost.idle();
        assertEquals(1, stickers.getChildCount());
    }

    // A sticker from the grid and a coloured text -> save -> overlaid video in Movies
    @Test
    public void savesTheVideoWithStickers() throws Exception {
        // Runs before open, so the grant is in place when the editor starts.
        Host.grantStorage();
        open();
        addSticker();
        activity.findViewById(R.id.btnAddText).performClick();
        ((EditText) activity.findViewById(R.id.et_content)).setText("你好");
        activity.findViewById(R.id.qtv_text_color).performClick();
        VideoHost.idle();
        ((RecyclerView) activity.findViewById(R.id.recycler_text_color)).findViewHolderForAdapterPosition(10).itemView.performClick();
        activity.findViewById(R.id.qtvConfirmText).performClick();
        // The sticker plus the confirmed text make two children.
        assertEquals(2, stickers.getChildCount());
        assertEquals((int) ThemeResources.getColors().get(10), ((TextView) activity.findViewById(R.id.tv_tag)).getCurrentTextColor());
        activity.findViewById(R.id.topbar_right_btn).performClick();
        Host.runUntil(() -> "保存成功！可在系统相册查看~".equals(ShadowToast.getTextOfLatestToast()));
        File[] out = new File(App.getInstance().getMoviesPath()).listFiles();
        assertEquals(1, out.length);
        int[] info = VideoHost.probe(out[0].getPath());
        // The overlays leave the size and the 4 s length unchanged, within 100 ms.
        assertArrayEquals(new int[]{320, 240}, new int[]{info[0], info[1]});
        assertEquals(4000, info[2], 100);
    }

    // rules: a finished video plays again with its ticks, tip when unchanged, drop beyond the limits
    // removes, back closes panels first
    @Test
    public void tipDropAndBack() throws Exception {
        open();
        VideoView video = activity.findViewById(R.id.video_view);
        // Pausing and then signalling completion mimics the video reaching its end.
        video.pause();
        VideoHost.idle();
        // The listener gets a null player, so this works only while the activity's listener
        // ignores its argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        VideoHost.idle();
        // The play button shows the pause icon again, meaning playback restarted. Drawables are
        // compared by constant state because each lookup gives a new instance.
        assertSame(activity.getDrawable(R.mipmap.ic_video_pause).getConstantState(),
                ((ImageView) activity.findViewById(R.id.btnPlay)).getDrawable().getConstantState());
        activity.findViewById(R.id.topbar_right_btn).performClick();
        // With no sticker added yet, save gives the unchanged tip.
        assertEquals("未修改，无需保存", Host.dialogText());
        addSticker();
        // A drop at window y 150 is within the limits, so the sticker stays.
        drag(stickers.getChildAt(0), 150);
        assertEquals(1, stickers.getChildCount());
        // A drop at y 10000 lies beyond the window, so the sticker is removed.
        drag(stickers.getChildAt(0), 10000);
        assertEquals(0, stickers.getChildCount());

        View text = activity.findViewById(R.id.cl_edit_text);
        View grid = activity.findViewById(R.id.recycler_sticker);
        // Opens the grid, then the text panel on top of it.
        activity.findViewById(R.id.btnAddSticker).performClick();
        activity.findViewById(R.id.btnAddText).performClick();
        VideoHost.idle();
        // The first back closes only the text panel.
        activity.onBackPressed();
        VideoHost.idle();
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The second back hides the grid and keeps the screen open.
        activity.onBackPressed();
        VideoHost.idle();
        assertEquals(View.GONE, grid.getVisibility());
        assertFalse(activity.isFinishing());
        // The third back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Drags the view through the window, so its parent takes it as the touch target as on a device. */
    private void drag(View view, float y) {
        // Presses one pixel inside the view's top-left corner, so the down event lands on the
        // view. The move and up events keep that x and change only y.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Event times 0, 10 and 20 ms, all with down time 0, form a single gesture.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, at[0] + 1, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, at[0] + 1, y, 0));
    }
}
