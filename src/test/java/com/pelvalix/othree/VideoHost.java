/*
 * Gives the video screen tests a real clip and fakes playback around it. make runs the ffmpeg
 * command-line tool to write a 4 s, 320x240, 25 fps test pattern. probe reads the width, height
 * and duration back with ffprobe. prepare feeds those numbers to a VideoView's shadow and calls
 * its prepared listener, as a device would once loading finishes. idle and find let posted work
 * run and search a view tree; both tools must be on the host's PATH.
 */
package com.pelvalix.othree;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The host's part for the video screens: a test video and VideoView's prepare with its real size and duration. */
public final class VideoHost {

    public static String make(File dir) throws Exception {
        String path = new File(dir, "in.mp4").getPath();
        // -y overwrites an earlier in.mp4 in the same folder, and waitFor blocks until ffmpeg
        // exits.
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=4:size=320x240:rate=25",
                "-pix_fmt", "yuv420p", path).inheritIO().start().waitFor();
        return path;
    }

    public static int[] probe(String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "default=nw=1:nk=1", path).start();
        Scanner s = new Scanner(p.getInputStream());
        // Seconds become whole milliseconds, so 4.000000 gives 4000. If there is no video stream
        // there is no token, and nextInt throws.
        return new int[]{s.nextInt(), s.nextInt(), (int) (Double.parseDouble(s.next()) * 1000)};
    }

    public static void prepare(VideoView view, String path) throws Exception {
        int[] info = probe(path);
        // The duration is set before the listener runs, so code in onPrepared that asks the view
        // for its duration sees the probed value.
        shadowOf(view).setDuration(info[2]);
        // Calls the listener the activity installed on the view, so this must run after the
        // activity's setup.
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getDuration() {
                return info[2];
            }

            @Override
            public int getVideoWidth() {
                return info[0];
            }

            @Override
            public int getVideoHeight() {
                return info[1];
            }
        });
        // Lets the work the listener posted run before the test inspects the screen.
        idle();
    }

    public static void idle() {
        // Moves the main looper's clock on by 300 ms and runs every task due within that time,
        // including postDelayed steps up to 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Searches depth-first, root before children and children in order, so index 0 is the first
     * match in tree order.
     */
    public static <T> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
