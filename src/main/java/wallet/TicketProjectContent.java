package wallet;

/**
 * What a ticket holds, as its detail shows it: the same shape as a pass card's.
 */
public class TicketProjectContent extends PasscardProjectContent {
}
