/*
 * Gson-mapped course record filled from the JSON keys named in each SerializedName, with the
 * coming classes parsed into a list of CourseSummaryParams.Item. It has getters only, so values
 * come from deserialization alone, and a key missing from the JSON leaves its field, including the
 * schedule list, null.
 */
package detail;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import model.CourseSummaryParams;

/**
 * A course: picture, introduction and its coming classes.
 */
public class CourseDetails {
    @SerializedName("name")
    private String name;

    @SerializedName("pictureUrl")
    private String pictureUrl;

    @SerializedName("courseType")
    private String courseType;

    @SerializedName("introduction")
    private String introduction;

    @SerializedName("schedules")
    private List<CourseSummaryParams.Item> schedules;

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<CourseSummaryParams.Item> getSchedules() {
        return schedules;
    }
}
