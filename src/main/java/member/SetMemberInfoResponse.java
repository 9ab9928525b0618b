package member;

public class SetMemberInfoResponse {
}
