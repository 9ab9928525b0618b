/*
 * Gson data holder mapping the JSON key pnId to one string.
 */
package welrino;

import com.google.gson.annotations.SerializedName;

public class PassCardPnId {
  @SerializedName("pnId")
  private String pnId;
}
