package com.pelvalix.othree.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvalix.othree.App;
import com.pelvalix.othree.Host;
import com.pelvalix.othree.R;
import com.pelvalix.othree.util.ThemeResources;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    // the selection moves only to another position inside the list
    @Test
    public void selectionStaysInBounds() {
        CropAdapter adapter = new CropAdapter();
        assertFalse(adapter.setSelectedPosition(0));
        assertFalse(adapter.setSelectedPosition(5));
        assertTrue(adapter.setSelectedPosition(4));
    }

    // every sticker, small and big, is a resource of the app
    @Test
    public void stickerIconsResolve() {
        assertEquals(20, ThemeResources.getXiaoIcons().size());
        assertFalse(ThemeResources.getXiaoIcons().contains(0) || ThemeResources.getDaIcons().contains(0));
    }

    // font labels drop folder and extension; the default entry needs no asset; a row reused before
    // its font has loaded keeps the font of the entry it shows
    @Test
    public void typefaceLabels() throws Exception {
        TypefaceAdapter adapter = new TypefaceAdapter(new ArrayList<>(Arrays.asList("默认字体", "typeface/DejaVuSerif.ttf")));
        RecyclerView list = new RecyclerView(App.getInstance());
        list.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        list.setAdapter(adapter);
        BaseViewHolder holder = adapter.onCreateViewHolder(list, 0);
        TextView row = holder.getView(R.id.tv_item);
        adapter.onBindViewHolder(holder, 1);
        String label = row.getText().toString();
        adapter.onBindViewHolder(holder, 0);
        assertEquals("默认字体DejaVuSerif", row.getText() + label);
        assertSame(Typeface.DEFAULT, adapter.getTypeface(0));
        Host.runUntil(() -> adapter.getTypeface(1) != null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Typeface.DEFAULT, row.getTypeface());
    }
}
