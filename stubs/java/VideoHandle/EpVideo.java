package VideoHandle;

/**
 * Replacement for EpMedia's input video (not served by any registry): a video file and the
 * area to crop from it, in video pixels.
 */
public class EpVideo {
    final String path;
    float cropWidth;
    float cropHeight;
    float cropX;
    float cropY;

    public EpVideo(String path) {
        this.path = path;
    }

    /** Sets the crop: size first, then the top-left offset. */
    public void crop(float width, float height, float x, float y) {
        cropWidth = width;
        cropHeight = height;
        cropX = x;
        cropY = y;
    }
}
