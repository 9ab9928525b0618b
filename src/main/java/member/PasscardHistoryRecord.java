package member;

public class PasscardHistoryRecord {
}
