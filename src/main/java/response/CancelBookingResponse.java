/*
 * Declares no fields or methods, so Gson keeps nothing from the JSON.
 */
package response;

public class CancelBookingResponse {
}
