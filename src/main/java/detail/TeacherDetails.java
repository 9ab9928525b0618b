package detail;

public class TeacherDetails {
}
