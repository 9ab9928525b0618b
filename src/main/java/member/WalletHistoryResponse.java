package member;

public class WalletHistoryResponse {
}
