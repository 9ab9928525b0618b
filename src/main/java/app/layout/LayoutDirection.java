package app.layout;

/**
 * How a row of short texts is laid out: one scrolling line, or lined up and wrapped.
 */
public enum LayoutDirection {
    /**
     * HORIZONTAL_LIN_UP wraps tags onto new lines; any other value scrolls in one line.
     */
    HORIZONTAL_SCROLL, HORIZONTAL_LIN_UP
}
