package videoclip;

/**
 * Replacement for the video clipping library (not served by any registry): a video file and the
 * time range to keep from it.
 */
public class VideoClipper {
    final String path;
    float startSeconds;
    float lengthSeconds;

    public VideoClipper(String path) {
        this.path = path;
    }

    public void setRange(float startSeconds, float lengthSeconds) {
        this.startSeconds = startSeconds;
        this.lengthSeconds = lengthSeconds;
    }
}
