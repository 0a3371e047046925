package com.lorrenor.merlinlib.tools.ui.vanilla;

/**
 * The content area of a centred panel, filled from the top: each row or gap moves the cursor down.
 */
public final class PanelLayout {

    private static final int ROW_HEIGHT = 20;
    private static final int SLICE_GAP = 4;

    private final int left;
    private final int top;
    private final int contentWidth;
    private int cursor;

    public PanelLayout(int left, int top, int contentWidth) {
        this.left = left;
        this.top = top;
        this.contentWidth = contentWidth;
        this.cursor = top;
    }

    public void gap(int height) {
        cursor += height;
    }

    /** A row of the standard widget height; returns its top. */
    public int row() {
        return row(ROW_HEIGHT);
    }

    public int row(int height) {
        int y = cursor;
        cursor += height;
        return y;
    }

    public int cursor() {
        return cursor;
    }

    public int left() {
        return left;
    }

    public int right() {
        return left + contentWidth;
    }

    public int top() {
        return top;
    }

    public int contentWidth() {
        return contentWidth;
    }

    /** The width of one of {@code count} equal slices of a row. */
    public int sliceWidth(int count) {
        return (contentWidth - (count - 1) * SLICE_GAP) / count;
    }

    /** The left edge of slice {@code index} of {@code count}. */
    public int sliceX(int index, int count) {
        return left + index * (sliceWidth(count) + SLICE_GAP);
    }
}
