package VideoHandle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement for the native video engine (not served by any registry): runs Debian's ffmpeg and
 * ffprobe programs. Shared by EpEditor, Jni.VideoUitls, videoclip and com.coder.ffmpeg.
 */
public final class FFmpegRunner {

    public interface Callback {
        /** progress is 0..1 of the duration, timeMs the output time reached so far. */
        void onProgress(float progress, long timeMs);

        /** code is ffmpeg's exit code (0 is success), message its last line of output. */
        void onExit(int code, String message);
    }

    private FFmpegRunner() {
    }

    /**
     * Runs ffmpeg with these arguments on a new thread. Progress is reported from the "time=" in
     * its output against durationMs, or against the first input's "Duration:" when that is 0.
     */
    public static void run(final List<String> args, final long durationMs, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> command = new ArrayList<>();
                command.add("ffmpeg");
                command.addAll(args);
                long duration = durationMs;
                String last = "";
                int code;
                try {
                    Process process = new ProcessBuilder(command).start();
                    // No input: an overwrite question is answered no.
                    process.getOutputStream().close();
                    Reader err = new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8);
                    StringBuilder line = new StringBuilder();
                    int c;
                    while ((c = err.read()) != -1) {
                        if (c != '\r' && c != '\n') {
                            line.append((char) c);
                            continue;
                        }
                        if (line.length() == 0) {
                            continue;
                        }
                        last = line.toString().trim();
                        line.setLength(0);
                        if (duration <= 0) {
                            duration = parseTime(last, "Duration: ");
                        }
                        long time = parseTime(last, "time=");
                        if (time >= 0 && duration > 0) {
                            callback.onProgress(Math.min(1f, (float) time / duration), time);
                        }
                    }
                    code = process.waitFor();
                } catch (IOException e) {
                    code = -1;
                    last = e.toString();
                } catch (InterruptedException e) {
                    code = -1;
                    last = e.toString();
                }
                callback.onExit(code, last);
            }
        }).start();
    }

    /** Reports to an edit listener: progress as is, exit code 0 as success, else failure. */
    public static Callback forEdit(final OnEditorListener listener) {
        return new Callback() {
            @Override
            public void onProgress(float progress, long timeMs) {
                listener.onProgress(progress);
            }

            @Override
            public void onExit(int code, String message) {
                if (code == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        };
    }

    /** Runs ffprobe with these arguments and returns what it prints, or null when it fails. */
    public static String probe(String... args) {
        List<String> command = new ArrayList<>();
        command.add("ffprobe");
        command.addAll(Arrays.asList(args));
        try {
            Process process = new ProcessBuilder(command).start();
            process.getOutputStream().close();
            InputStream in = process.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return process.waitFor() == 0 ? out.toString("UTF-8").trim() : null;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }

    /** The HH:MM:SS.ss after key in line, in ms, or -1 when there is none. */
    static long parseTime(String line, String key) {
        int start = line.indexOf(key);
        if (start < 0) {
            return -1;
        }
        start += key.length();
        int end = start;
        while (end < line.length() && ":.0123456789".indexOf(line.charAt(end)) >= 0) {
            end++;
        }
        String[] parts = line.substring(start, end).split(":");
        if (parts.length != 3) {
            return -1;
        }
        try {
            double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + Double.parseDouble(parts[2]);
            return Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
