package app.model;

/**
 * A course's state in the course list: a label such as "Full", shown when visible.
 */
public class CourseStatus {
    /**
     * Both values are fixed at construction; the label is whatever the caller passed, null
     * included.
     */
    private final boolean visible;
    private final String label;

    public CourseStatus(boolean visible, String label) {
        this.visible = visible;
        this.label = label;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getLabel() {
        return label;
    }
}
