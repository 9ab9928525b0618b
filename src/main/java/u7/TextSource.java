package u7;

/**
 * A tapped ticket: its row, its id and whether it is shown as highlighted.
 */
public interface TextSource<T> {
    void onTicketClick(int position, T ticketId, boolean highlighted);
}
