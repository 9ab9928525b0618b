/*
 * A request type that declares no fields, so its instances carry no data.
 */
package request;

public class AchPayRequest {
}
