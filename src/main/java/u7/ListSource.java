package u7;

public interface ListSource<T> {
    void onCourseClick(T item);
}
