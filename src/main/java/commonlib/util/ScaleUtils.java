/*
 * Fits a rectangle inside a box, keeping its aspect ratio and never enlarging it.
 */
package commonlib.util;

public class ScaleUtils {
    public static float[] fitSize(float rectWidth, float rectHeight, float boxWidth, float boxHeight) {
        float newWidth, newHeight;
        if (rectWidth <= boxWidth && rectHeight <= boxHeight) {
            newWidth = rectWidth;
            newHeight = rectHeight;
        } else {
            // The tighter axis wins: 200x100 in a 100x100 box gives min(0.5, 1) = 0.5, so 100x50.
            float scale = Math.min(boxWidth / rectWidth, boxHeight / rectHeight);
            newWidth = rectWidth * scale;
            newHeight = rectHeight * scale;
        }
        return new float[] { newWidth, newHeight };
    }
}
