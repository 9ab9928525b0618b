package capacity;

public class StoreInfo {
}
