package app.adapter;

/**
 * A tapped ticket: its row, its id and whether it is shown as highlighted.
 */
public interface TicketClickHandler<T> {
    /**
     * T is the ticket id's type; highlighted is passed along with the tap.
     */
    void onTicketClick(int position, T ticketId, boolean highlighted);
}
