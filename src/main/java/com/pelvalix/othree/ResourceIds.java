/*
 * Maps view ids from R onto static int fields of the same names, set once when the class loads, so
 * fragments and the clipping screens can look views up through ResourceIds; it holds no other
 * state and has no methods.
 */
package com.pelvalix.othree;

/**
 * The view ids that the fragments and the clipping screens look up, each equal to the R.id of
 * the same name.
 */
public final class ResourceIds {
    public static final int adContainer1 = R.id.adContainer1;
    public static final int adContainer2 = R.id.adContainer2;
    public static final int btnPlay = R.id.btnPlay;
    public static final int btn_clip_size = R.id.btn_clip_size;
    public static final int btn_clip_time = R.id.btn_clip_time;
    public static final int btn_edit_video = R.id.btn_edit_video;
    public static final int btn_pick_audios = R.id.btn_pick_audios;
    public static final int btn_pick_image = R.id.btn_pick_image;
    public static final int btn_pick_images = R.id.btn_pick_images;
    public static final int btn_pick_videos = R.id.btn_pick_videos;
    public static final int btn_spzm = R.id.btn_spzm;
    public static final int c_time = R.id.c_time;
    public static final int cropView = R.id.cropView;
    public static final int leftFrame = R.id.leftFrame;
    /**
     * playBtn and the btnPlay field above are two separate ids, so code must use the one its
     * layout declares.
     */
    public static final int playBtn = R.id.playBtn;
    public static final int recyclerCrop = R.id.recyclerCrop;
    public static final int rightFrame = R.id.rightFrame;
    public static final int sbRangeTime = R.id.sbRangeTime;
    /**
     * topBar and topbar differ only in case, which Java treats as two names, so each maps to its
     * own R.id entry and they are not interchangeable.
     */
    public static final int topBar = R.id.topBar;
    public static final int topbar = R.id.topbar;
    public static final int tvClippingTime = R.id.tvClippingTime;
    public static final int tvTime = R.id.tvTime;
    public static final int tv_record = R.id.tv_record;
    public static final int videoView = R.id.videoView;
}
