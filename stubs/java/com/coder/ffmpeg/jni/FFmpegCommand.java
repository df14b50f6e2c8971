package com.coder.ffmpeg.jni;

import com.coder.ffmpeg.call.CommonCallBack;

import VideoHandle.FFmpegRunner;

import java.util.Arrays;

/**
 * Replacement for the FFmpeg command library (not served by any registry): media info through
 * Debian's ffprobe and command lines through Debian's ffmpeg.
 */
public class FFmpegCommand {

    /** type 1 width, 2 height, 4 frame rate (rounded) of the first video stream; null when unknown. */
    public static Integer getMediaInfo(String path, int type) {
        String entry = type == 1 ? "width" : type == 2 ? "height" : type == 4 ? "avg_frame_rate" : null;
        if (entry == null) {
            return null;
        }
        String value = FFmpegRunner.probe("-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=" + entry, "-of", "default=nw=1:nk=1", path);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            String[] fraction = value.split("/");
            if (fraction.length == 1) {
                return Integer.valueOf(value);
            }
            double denominator = Double.parseDouble(fraction[1]);
            return denominator == 0 ? null : (int) Math.round(Double.parseDouble(fraction[0]) / denominator);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Runs argv (argv[0] is "ffmpeg") off the calling thread and reports to callBack. */
    public static void runCmd(String[] argv, final CommonCallBack callBack) {
        callBack.onStart();
        FFmpegRunner.run(Arrays.asList(argv).subList(1, argv.length), 0, new FFmpegRunner.Callback() {
            @Override
            public void onProgress(float progress, long timeMs) {
                callBack.onProgress(Math.round(progress * 100), timeMs);
            }

            @Override
            public void onExit(int code, String message) {
                if (code == 0) {
                    callBack.onComplete();
                } else {
                    callBack.onError(code, message);
                }
            }
        });
    }
}
