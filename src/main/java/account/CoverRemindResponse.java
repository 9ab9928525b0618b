package account;

public class CoverRemindResponse {
}
