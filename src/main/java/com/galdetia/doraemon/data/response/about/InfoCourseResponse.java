/*
 * Gson model of the brand's course list, each course with its id, name, picture URL and
 * introduction.
 */
package com.galdetia.doraemon.data.response.about;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The brand's courses.
 */
public class InfoCourseResponse {
    /**
     * Null, not empty, when the reply has no courses key.
     */
    @SerializedName("courses")
    private List<CourseBean> courses;

    public static class CourseBean {
        @SerializedName("courseId")
        private String courseId;

        @SerializedName("name")
        private String name;

        @SerializedName("pictureUrl")
        private String pictureUrl;

        @SerializedName("introduction")
        private String introduction;

        public String getCourseId() {
            return courseId;
        }

        public String getName() {
            return name;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getIntroduction() {
            return introduction;
        }
    }

    public List<CourseBean> getCourses() {
        return courses;
    }
}
