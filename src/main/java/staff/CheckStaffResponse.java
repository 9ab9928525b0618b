package staff;

public class CheckStaffResponse {
}
