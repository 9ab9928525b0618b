/*
 * Declares no fields, so its instances carry no data.
 */
package request;

public class ReservationCourseRequest {
}
