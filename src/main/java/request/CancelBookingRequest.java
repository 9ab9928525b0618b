/*
 * Declares no fields, so its instances carry no values of their own.
 */
package request;

public class CancelBookingRequest {
}
