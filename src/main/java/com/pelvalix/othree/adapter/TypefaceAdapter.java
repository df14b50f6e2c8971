/*
 * Lists font asset paths, draws each label in its own typeface and highlights the selected row.
 * Binding uses a cached typeface when there is one; otherwise it shows the default face and loads
 * the asset on a background thread. The result is applied on the main thread only if the view
 * still shows that path. getTypeface reads from the same shared cache.
 */
package com.pelvalix.othree.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvalix.othree.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceAdapter extends BaseSelectAdapter<String, BaseViewHolder> {
    /**
     * 字体 typeface 缓存Maps
     */
    private final Map<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    public TypefaceAdapter(List<String> fontList) {
        super(R.layout.item_typeface, fontList);
        selectedPosition = 0;
    }

    /**
     * 加载字体
     */
    private void loadTypeface(final String path, final TextView textView) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), path);
        typefaceCache.put(path, typeface);
        // TextView changes must happen on the main thread, so the loaded typeface is applied
        // through a handler on the main looper, unless the view was rebound to another font.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (path.equals(textView.getTag())) {
                    textView.setTypeface(typefaceCache.get(path));
                }
            }
        };
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String data) {
        TextView item = baseViewHolder.getView(R.id.tv_item);
        int idx = data.lastIndexOf(".");
        // For "typeface/Bold.ttf" the last dot is at index 13, so substring gives "typeface/Bold"
        // and the label becomes "Bold"; a name with no dot keeps everything but the prefix.
        item.setText(idx > 0 ? data.substring(0, idx).replace("typeface/", "") : data.replace("typeface/", ""));
        // The tag records which path this recycled view now shows, and the loader checks it before
        // applying its result.
        item.setTag(data);

        if (!typefaceCache.containsKey(data)) {
            if (data.equals("默认字体")) {
                typefaceCache.put(data, Typeface.DEFAULT);
                item.setTypeface(typefaceCache.get(data));
            } else {
                // Set first so that a recycled view does not keep the previous row's font while
                // the asset loads.
                item.setTypeface(Typeface.DEFAULT);
                new Thread(() -> loadTypeface(data, item)).start();
            }
        } else {
            item.setTypeface(typefaceCache.get(data));
        }

        if (selectedPosition == getItemPosition(data)) {
            item.setBackgroundColor(Color.parseColor("#7834E9"));
        } else {
            item.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Returns null for a font whose row has not yet been bound and loaded.
     */
    public Typeface getTypeface(int position) {
        return typefaceCache.get(getItem(position));
    }
}
