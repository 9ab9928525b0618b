package capacity;

public class StoreIdResponse {
}
