/*
 * Reads the schedule JSON through Gson into a list of days, each with a display title and its
 * class entries. Every field is bound by @SerializedName and exposed only by getters. A missing
 * key leaves a list or String null, so days, schedules and payTags may be null rather than empty.
 */
package com.galdetia.doraemon.data.response.course;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The schedule by day: each day's title and its classes.
 */
public class EveryWeekCourseResponse {
    /**
     * Kept in the JSON array's order; nothing here sorts or groups by date.
     */
    @SerializedName("days")
    private List<Day> days;

    public static class Day {
        @SerializedName("title")
        private String title;

        @SerializedName("schedules")
        private List<Schedule> schedules;

        public String getTitle() {
            return title;
        }

        public List<Schedule> getSchedules() {
            return schedules;
        }
    }

    /**
     * A class of the schedule; statusLabel (such as "Full" or "Booked") is empty when there is nothing to say.
     */
    public static class Schedule {
        /**
         * A String id that Gson does not check; an absent key gives null.
         */
        @SerializedName("scheduleId")
        private String scheduleId;

        @SerializedName("courseName")
        private String courseName;

        @SerializedName("courseType")
        private String courseType;

        @SerializedName("imageUrl")
        private String imageUrl;

        /**
         * startTime and duration are Strings kept as sent; no time parsing or end-time arithmetic
         * happens in this model.
         */
        @SerializedName("startTime")
        private String startTime;

        @SerializedName("duration")
        private String duration;

        @SerializedName("description")
        private String description;

        @SerializedName("storeName")
        private String storeName;

        @SerializedName("teacherName")
        private String teacherName;

        /**
         * Keeps the JSON order of the tags.
         */
        @SerializedName("payTags")
        private List<String> payTags;

        @SerializedName("statusLabel")
        private String statusLabel;

        public String getScheduleId() {
            return scheduleId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseType() {
            return courseType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getDuration() {
            return duration;
        }

        public String getDescription() {
            return description;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public List<String> getPayTags() {
            return payTags;
        }

        public String getStatusLabel() {
            return statusLabel;
        }
    }

    public List<Day> getDays() {
        return days;
    }
}
