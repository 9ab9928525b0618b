package wallet;

import com.google.gson.annotations.SerializedName;

/**
 * What a pass card holds, as its banner shows it.
 */
public class PasscardProjectContent {
    /**
     * Gson fills these by key; a key that is absent leaves the field null.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("content")
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
