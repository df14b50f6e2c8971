package com.pelvalix.othree.base;

/**
 * The callback that the video engine reports an edit through.
 */
public class VideoEditor {

    public interface OnEditListener {
        void onProgress(float progress);

        void onFailure();

        void onSuccess();
    }
}
