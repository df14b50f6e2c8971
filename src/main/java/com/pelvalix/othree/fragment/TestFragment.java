/*
 * Tests the media picker. Four buttons launch picks of one image, up to nine images, up to nine
 * videos and up to nine audio files, tagged with type codes 1–4. The result callback shows either
 * the single image's path or a count message in a tip dialog tied to the top bar. The launcher is
 * registered in onAttach, and each click still checks it for null before launching.
 */
package com.pelvalix.othree.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;
import com.pelvalix.othree.R;
import com.pelvalix.othree.ResourceIds;
import com.pelvalix.othree.base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class TestFragment extends BaseFragment {
    /**
     * Registered in onAttach and read by every button handler.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickLauncher;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) findViewCache(ResourceIds.topbar)).setTitle(R.string.app_name);
        ((Button) findViewCache(ResourceIds.btn_pick_image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                ActivityResultLauncher pickLauncher = TestFragment.this.pickLauncher;
                if (pickLauncher != null) {
                    PickerMediaParameter parameter = new PickerMediaParameter();
                    parameter.image();
                    // The single-image pick sets no `max()` value; the other three buttons call
                    // `max(9)`.
                    parameter.type(1);
                    pickLauncher.launch(parameter);
                }
            }
        });
        ((Button) findViewCache(ResourceIds.btn_pick_images)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                ActivityResultLauncher pickLauncher = TestFragment.this.pickLauncher;
                if (pickLauncher != null) {
                    PickerMediaParameter parameter = new PickerMediaParameter();
                    parameter.image();
                    // Up to nine images; type 2 makes the callback report a count instead of a
                    // path.
                    parameter.max(9);
                    parameter.type(2);
                    pickLauncher.launch(parameter);
                }
            }
        });
        ((Button) findViewCache(ResourceIds.btn_pick_videos)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                ActivityResultLauncher pickLauncher = TestFragment.this.pickLauncher;
                if (pickLauncher != null) {
                    PickerMediaParameter parameter = new PickerMediaParameter();
                    parameter.video();
                    parameter.max(9);
                    parameter.type(3);
                    pickLauncher.launch(parameter);
                }
            }
        });
        ((Button) findViewCache(ResourceIds.btn_pick_audios)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                ActivityResultLauncher pickLauncher = TestFragment.this.pickLauncher;
                if (pickLauncher != null) {
                    PickerMediaParameter parameter = new PickerMediaParameter();
                    parameter.audio();
                    parameter.max(9);
                    parameter.type(4);
                    pickLauncher.launch(parameter);
                }
            }
        });
    }

    /**
     * Lazily created cache from view id to view, emptied in onDestroyView.
     */
    private HashMap viewCache;

    public void clearViewCache() {
        if (viewCache != null) {
            HashMap hashMap = viewCache;
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view, or finds it under getView() and caches it. With no root view it
     * returns null without caching, and a failed lookup stores null, so it is retried later.
     */
    public View findViewCache(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Passes the top bar and the message to the base class's showTipDialog.
     */
    public static final void callDisplayResult(TestFragment fragment, View view, String str) {
        fragment.showTipDialog(view, str);
    }

    public static final ActivityResultLauncher getPickLauncher(TestFragment fragment) {
        return fragment.pickLauncher;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Registered here in onAttach, so the field is already set when the click handlers read
        // it.
        pickLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public final void onActivityResult(PickerMediaResult result) {
                Intrinsics.checkNotNullExpressionValue(result, "it");
                // Nothing is shown when `isPicked()` is false or the type is outside 1–4.
                if (result.isPicked()) {
                    QMUITopBarLayout topBarLayout;
                    String message;
                    int type = result.getType();
                    if (type == 1) {
                        // Type 1 shows the first item's path. Types 2–4 show a count instead; for
                        // example, three picked images give `选择了3张图片`.
                        callDisplayResult(TestFragment.this, (QMUITopBarLayout) TestFragment.this.findViewCache(ResourceIds.topbar), result.getItems().get(0).getPath());
                    } else if (type == 2) {
                        topBarLayout = (QMUITopBarLayout) TestFragment.this.findViewCache(ResourceIds.topbar);
                        message = "选择了" + result.getItems().size() + "张图片";
                        callDisplayResult(TestFragment.this, topBarLayout, message);
                    } else if (type == 3) {
                        topBarLayout = (QMUITopBarLayout) TestFragment.this.findViewCache(ResourceIds.topbar);
                        message = "选择了" + result.getItems().size() + "个视频";
                        callDisplayResult(TestFragment.this, topBarLayout, message);
                    } else if (type == 4) {
                        topBarLayout = (QMUITopBarLayout) TestFragment.this.findViewCache(ResourceIds.topbar);
                        message = "选择了" + result.getItems().size() + "个音频";
                        callDisplayResult(TestFragment.this, topBarLayout, message);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache drops views from the destroyed tree, so a new view is looked up
        // afresh.
        clearViewCache();
    }

}
