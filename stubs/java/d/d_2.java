package d;

/**
 * Replacement for the video engine's input (not served by any registry): a video file and the
 * area to crop from it, in video pixels.
 */
public class d_2 {
    final String path;
    float cropWidth;
    float cropHeight;
    float cropX;
    float cropY;

    public d_2(String path) {
        this.path = path;
    }

    /** Sets the crop: size first, then the top-left offset. */
    public void b(float width, float height, float x, float y) {
        cropWidth = width;
        cropHeight = height;
        cropX = x;
        cropY = y;
    }
}
