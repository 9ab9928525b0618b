package gift;

public class GiftTakeResponse {
}
