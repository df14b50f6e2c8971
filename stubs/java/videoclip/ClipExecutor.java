package videoclip;

import VideoHandle.FFmpegRunner;
import VideoHandle.OnEditorListener;

import java.util.Arrays;
import java.util.Locale;

/**
 * Replacement for the video clipping library (not served by any registry): writes a clipper's
 * range into a file through Debian's ffmpeg, re-encoded so that the cut is exact.
 */
public class ClipExecutor {

    /** Where the clip is written. */
    public static class ClipTarget {
        final String outputPath;

        public ClipTarget(String outputPath) {
            this.outputPath = outputPath;
        }
    }

    public static void execute(VideoClipper clipper, ClipTarget target, OnEditorListener listener) {
        String start = String.format(Locale.ROOT, "%.3f", clipper.startSeconds);
        String length = String.format(Locale.ROOT, "%.3f", clipper.lengthSeconds);
        FFmpegRunner.run(Arrays.asList("-y", "-ss", start, "-i", clipper.path, "-t", length, target.outputPath),
                Math.round(clipper.lengthSeconds * 1000), FFmpegRunner.forEdit(listener));
    }
}
