/*
 * Runs a tab that opens one of four video tools. Each button stores a pickType code (0 time clip,
 * 1 size clip, 2 edit, 3 SpzmActivity) and shows an ad. onAdClosed then asks for storage
 * permission and launches a video picker with that code. The picker result's type is matched
 * against the same codes to choose which activity to open with the first picked item. The fields
 * pickType, mediaPath and mediaModel carry the state between the click, the picker and the launch.
 */
package com.pelvalix.othree.fragment;

import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;
import com.pelvalix.othree.R;
import com.pelvalix.othree.ResourceIds;
import com.pelvalix.othree.activty.ClippingSizeActivity;
import com.pelvalix.othree.activty.ClippingTimeActivity;
import com.pelvalix.othree.activty.EditVideoActivity;
import com.pelvalix.othree.activty.SpzmActivity;
import com.pelvalix.othree.ad.AdFragment;
import com.pelvalix.othree.util.PermissionHelper;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class Tab2Frament extends AdFragment {


    /**
     * Holds one of the codes 0–3 set by the buttons and starts at Java's default of 0. onGranted
     * treats -1 as meaning that no picker should be launched.
     */
    private int pickType;
    private ActivityResultLauncher<PickerMediaParameter> pickLauncher;
    /**
     * Path of the first picked item; it stays empty until a pick succeeds.
     */
    private String mediaPath = "";
    /**
     * First picked item, used only by the type-3 tool through getMediaModel, which throws while
     * this is unset.
     */
    private MediaModel mediaModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initData() {
        super.initData();

        ((QMUITopBarLayout) findViewCache(ResourceIds.topbar)).setTitle("首页");

        ((QMUIAlphaImageButton) findViewCache(ResourceIds.btn_clip_size)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                pickType = 1;
                showAd();
            }
        });
        ((QMUIAlphaImageButton) findViewCache(ResourceIds.btn_edit_video)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                pickType = 2;
                showAd();
            }
        });
        ((QMUIAlphaImageButton) findViewCache(ResourceIds.btn_clip_time)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                pickType = 0;
                showAd();
            }
        });
        ((QMUIAlphaImageButton) findViewCache(ResourceIds.btn_spzm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                pickType = 3;
                showAd();
            }
        });
        // Registered during initData. Each result is matched against the codes 0–3 that the
        // buttons store in pickType, and a result that is not picked or has any other type does
        // nothing.
        pickLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public final void onActivityResult(final PickerMediaResult result) {
                Intrinsics.checkNotNullExpressionValue(result, "it");
                if (result.isPicked()) {
                    // Only the first item is used; both the model and its path are kept.
                    mediaModel = result.getItems().get(0);
                    mediaPath = result.getItems().get(0).getPath();
                    int type = result.getType();
                    if (type == 0) {
                        // Types 0–2 each pass the path under the extra key `paramsPath1` to their
                        // activity through Anko's start helper.
                        Pair<String, String>[] params = new Pair[1];
                        params[0] = TuplesKt.to("paramsPath1", mediaPath);
                        FragmentActivity activity = requireActivity();
                        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                        AnkoInternals.internalStartActivity(activity, ClippingTimeActivity.class, params);
                    } else if (type == 1) {
                        Pair<String, String>[] params = new Pair[1];
                        params[0] = TuplesKt.to("paramsPath1", mediaPath);
                        FragmentActivity activity = requireActivity();
                        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                        AnkoInternals.internalStartActivity(activity, ClippingSizeActivity.class, params);
                    } else if (type == 2) {
                        Pair<String, String>[] params = new Pair[1];
                        params[0] = TuplesKt.to("paramsPath1", mediaPath);
                        FragmentActivity activity = requireActivity();
                        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                        AnkoInternals.internalStartActivity(activity, EditVideoActivity.class, params);
                    } else if (type == 3) {
                        // The type-3 tool gets the whole MediaModel rather than the path, with a
                        // fixed 1 as its second argument.
                        SpzmActivity.Companion.start2(Tab2Frament.this.context, 1, Tab2Frament.getMediaModel(Tab2Frament.this));
                    }
                }
            }
        });
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        ((QMUIAlphaImageButton) findViewCache(ResourceIds.btn_spzm)).post(new Runnable() {
            @Override
            public final void run() {
                PermissionHelper.requestPermissions(Tab2Frament.this.requireActivity(), new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        if (pickType == -1) {
                            return;
                        }
                        // pickLauncher stays null until initData has registered it; while it is
                        // null, the launch is skipped.
                        ActivityResultLauncher launcher = pickLauncher;
                        if (launcher != null) {
                            PickerMediaParameter parameter = new PickerMediaParameter();
                            // Restricts the picker to video and tags it with the current pickType,
                            // so the result can be routed.
                            parameter.video();
                            parameter.type(pickType);
                            launcher.launch(parameter);
                        }
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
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

    public final String getMediaPath() {
        return this.mediaPath;
    }

    public final void setMediaPath(String str) {
        // Kotlin's parameter check throws on null, so mediaPath is never null.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.mediaPath = str;
    }

    /**
     * Despite the name, only calls showAd.
     */
    public static final void callUpdateUi(Tab2Frament fragment) {
        fragment.showAd();
    }

    public static final ActivityResultLauncher getPickLauncher(Tab2Frament fragment) {
        return fragment.pickLauncher;
    }

    public static final void setPickType(Tab2Frament fragment, int type) {
        fragment.pickType = type;
    }


    public static final int getPickType(Tab2Frament fragment) {
        return fragment.pickType;
    }

    public static final Context getHostContext(Tab2Frament fragment) {
        return fragment.context;
    }

    /**
     * Never returns null. When unset, `Intrinsics.throwUninitializedPropertyAccessException` is called and `throw null` raises a
     * NullPointerException if that call returns.
     */
    public static final MediaModel getMediaModel(Tab2Frament fragment) {
        MediaModel model;

        if (fragment.mediaModel != null) {
            model = fragment.mediaModel;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("MediaModel");
            throw null;
        }
        return model;
    }

    public static final void setMediaModel(Tab2Frament fragment, MediaModel model) {
        fragment.mediaModel = model;
    }
}
