package capacity;

public class StoreNoticeResponse {
}
