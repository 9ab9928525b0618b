/*
 * Declares no fields, so an instance carries no data.
 */
package request;

public class CheckStaffRequest {
}
