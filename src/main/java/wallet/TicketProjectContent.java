package wallet;

public class TicketProjectContent {
}
