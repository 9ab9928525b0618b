/*
 * No fields are declared, so an instance carries nothing.
 */
package request;

public class QrExitRequest {
}
