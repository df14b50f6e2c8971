package VideoHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement for EpMedia's editor (not served by any registry): crops a video and runs ffmpeg
 * command lines through Debian's ffmpeg, see FFmpegRunner.
 */
public class EpEditor {

    /** Where an edit is written. */
    public static class OutputOption {
        final String path;

        public OutputOption(String path) {
            this.path = path;
        }
    }

    /** Writes the crop set on input into output; sizes are rounded down to even for the encoder. */
    public static void exec(EpVideo input, OutputOption output, OnEditorListener listener) {
        String crop = "crop=" + ((int) input.cropWidth & ~1) + ":" + ((int) input.cropHeight & ~1)
                + ":" + Math.round(input.cropX) + ":" + Math.round(input.cropY);
        List<String> args = Arrays.asList("-y", "-i", input.path, "-vf", crop, output.path);
        FFmpegRunner.run(args, 0, FFmpegRunner.forEdit(listener));
    }

    /**
     * Runs an ffmpeg command line (split on spaces, output overwritten); duration in ms, as
     * VideoUitls.getDuration gives.
     */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        List<String> args = new ArrayList<>();
        args.add("-y");
        args.addAll(Arrays.asList(cmd.trim().split(" +")));
        FFmpegRunner.run(args, duration, FFmpegRunner.forEdit(listener));
    }
}
