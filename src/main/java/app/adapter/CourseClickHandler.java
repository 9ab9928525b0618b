/*
 * Receives the item of a tapped course row, of type T.
 */
package app.adapter;

public interface CourseClickHandler<T> {
    void onCourseClick(T item);
}
