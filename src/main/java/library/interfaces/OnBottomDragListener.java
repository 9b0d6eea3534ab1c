package library.interfaces;

/**
 * Told when the user drags horizontally across the bottom of the screen.
 */
public interface OnBottomDragListener {
    void onDragBottom(boolean rightToLeft);
}
