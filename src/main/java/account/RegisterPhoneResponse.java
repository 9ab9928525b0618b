/*
 * Declares no fields, so nothing from the reply body is kept in it.
 */
package account;

public class RegisterPhoneResponse {
}
