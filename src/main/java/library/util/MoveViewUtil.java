package library.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Slides a bar out past an edge of its parent (show false) or back to its place (show true).
 */
public class MoveViewUtil {
    public static void MoveY(View view, int ms, boolean topEdge, boolean show) {
        float to = 0;
        if (!show) {
            to = topEdge ? -view.getBottom() : parentSize(view, false) - view.getTop();
        }
        view.animate().translationY(to).setDuration(ms).start();
    }

    public static void MoveX(View view, int ms, boolean leftEdge, boolean show) {
        float to = 0;
        if (!show) {
            to = leftEdge ? -view.getRight() : parentSize(view, true) - view.getLeft();
        }
        view.animate().translationX(to).setDuration(ms).start();
    }

    private static int parentSize(View view, boolean width) {
        ViewGroup parent = (ViewGroup) view.getParent();
        return width ? parent.getWidth() : parent.getHeight();
    }
}
