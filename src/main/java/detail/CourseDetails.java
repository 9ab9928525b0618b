package detail;

public class CourseDetails {
}
