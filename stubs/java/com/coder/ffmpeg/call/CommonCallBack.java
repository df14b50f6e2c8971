package com.coder.ffmpeg.call;

/**
 * Replacement for the FFmpeg command library's callback (not served by any registry): what a run
 * of FFmpegCommand.runCmd reports.
 */
public interface CommonCallBack {
    void onStart();

    /** percent of the input's duration done, pts the output time reached in ms. */
    void onProgress(int percent, long pts);

    void onComplete();

    void onCancel();

    void onError(int errorCode, String errorMsg);
}
