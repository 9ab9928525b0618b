/*
 * Gson model of the brand's teacher list, each teacher with an id, name, photo URL and
 * introduction.
 */
package com.galdetia.doraemon.data.response.about;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The brand's teachers.
 */
public class InfoTeacherResponse {
    /**
     * Null, not empty, when the reply has no teachers key.
     */
    @SerializedName("teachers")
    private List<TeacherBean> teachers;

    public static class TeacherBean {
        @SerializedName("teacherId")
        private String teacherId;

        @SerializedName("name")
        private String name;

        @SerializedName("photoUrl")
        private String photoUrl;

        @SerializedName("introduction")
        private String introduction;

        public String getTeacherId() {
            return teacherId;
        }

        public String getName() {
            return name;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getIntroduction() {
            return introduction;
        }
    }

    public List<TeacherBean> getTeachers() {
        return teachers;
    }
}
