/*
 * A type with no fields; creating one supplies no data.
 */
package request;

public class CheckAvailablePaymentRequest {
}
