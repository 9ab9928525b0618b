/*
 * Gson-mapped teacher record read from the JSON keys name, photoUrl, expertise and introduction;
 * it has getters only, so a key missing from the response leaves its field null.
 */
package detail;

import com.google.gson.annotations.SerializedName;

/**
 * A teacher: photo, expertise and introduction.
 */
public class TeacherDetails {
    @SerializedName("name")
    private String name;

    @SerializedName("photoUrl")
    private String photoUrl;

    @SerializedName("expertise")
    private String expertise;

    @SerializedName("introduction")
    private String introduction;

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getExpertise() {
        return expertise;
    }

    public String getIntroduction() {
        return introduction;
    }
}
