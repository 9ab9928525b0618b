package model;

import com.google.gson.annotations.SerializedName;

/**
 * Opens the summary of one class of a course.
 */
public class CourseSummaryParams {
    /**
     * A coming class of a course, as the course's screen lists it.
     */
    public static class Item {
        /**
         * With no setters, an Item is only read; a missing key leaves its field null.
         */
        @SerializedName("courseId")
        private String courseId;

        @SerializedName("scheduleId")
        private String scheduleId;

        @SerializedName("title")
        private String title;

        public String getCourseId() {
            return courseId;
        }

        public String getScheduleId() {
            return scheduleId;
        }

        public String getTitle() {
            return title;
        }
    }
}
