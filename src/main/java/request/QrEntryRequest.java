/*
 * Has no fields, so its instances hold no values.
 */
package request;

public class QrEntryRequest {
}
