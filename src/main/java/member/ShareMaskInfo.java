package member;

public class ShareMaskInfo {
}
