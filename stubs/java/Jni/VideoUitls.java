package Jni;

import VideoHandle.FFmpegRunner;

/**
 * Replacement for EpMedia's media reader (not served by any registry; VideoUitls is that
 * library's spelling): reads a video's duration with Debian's ffprobe.
 */
public class VideoUitls {

    /** The video's duration in ms, 0 when unknown. */
    public static long getDuration(String path) {
        String seconds = FFmpegRunner.probe("-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", path);
        try {
            return seconds == null ? 0 : Math.round(Double.parseDouble(seconds) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
