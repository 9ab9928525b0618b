/*
 * Has no fields, so Gson maps no part of the reply body onto it.
 */
package account;

public class RegisterCheckResponse {
}
