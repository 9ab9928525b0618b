package member;

public class MemberInfoResponse {
}
