/*
 * Maps one scheduled class's JSON into objects through Gson, binding each field to the key in its
 * @SerializedName, so a Java field can be renamed but the annotation string must keep matching the
 * server key. The top-level object nests three child types: pictures, a single booking button and
 * the member's bookings. Only getters are offered, so values stay as Gson set them. A key missing
 * from the JSON leaves a String or list null, an int 0 and a boolean false.
 */
package com.galdetia.doraemon.data.response.course;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One class of the schedule as the reservation screen shows it; bookingList holds the member's own bookings of it.
 */
public class EveryWeekCourseInfoResponse {
    @SerializedName("id")
    private String id;

    @SerializedName("courseId")
    private String courseId;

    @SerializedName("title")
    private String title;

    /**
     * Kept in the JSON array's order; nothing here joins or trims the lines.
     */
    @SerializedName("subTitles")
    private List<String> subTitles;

    /**
     * CourseSummaryFragment shows only the first picture, and skips the image when this list is
     * empty.
     */
    @SerializedName("pictures")
    private List<PicturesBean> pictures;

    @SerializedName("payTags")
    private List<String> payTags;

    @SerializedName("courseTags")
    private List<String> courseTags;

    @SerializedName("storeName")
    private String storeName;

    @SerializedName("classroom")
    private String classroom;

    /**
     * A String, not a count: CourseSummaryFragment appends it to the subtitle as sent, so any
     * arithmetic on seats would need parsing first.
     */
    @SerializedName("freeSeat")
    private String freeSeat;

    /**
     * CourseSummaryFragment renders this as HTML, so markup in it shapes the text rather than
     * showing literally.
     */
    @SerializedName("memo")
    private String memo;

    @SerializedName("teacherName")
    private String teacherName;

    @SerializedName("teacherId")
    private String teacherId;

    @SerializedName("scheduleDate")
    private String scheduleDate;

    @SerializedName("scheduleTime")
    private String scheduleTime;

    @SerializedName("phone")
    private String phone;

    @SerializedName("pointName")
    private String pointName;

    /**
     * An int, so a missing key reads as 0 and cannot be told apart from an explicit 0 by this
     * field alone.
     */
    @SerializedName("pointCost")
    private int pointCost;

    @SerializedName("button")
    private ButtonBean button;

    @SerializedName("bookingList")
    private List<BookingListBean> bookingList;

    public static class PicturesBean {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * The booking button; targetView says what it does (CallAlertView, FreeSeatNotificationAlertView, cancelFreeSeatNotification, else book).
     */
    public static class ButtonBean {
        @SerializedName("title")
        private String title;

        /**
         * Bound to the key isEnabled; Gson reads the field directly, so the getter name
         * isIsEnabled has no effect on parsing.
         */
        @SerializedName("isEnabled")
        private boolean isEnabled;

        @SerializedName("targetView")
        private String targetView;

        public String getTitle() {
            return title;
        }

        public boolean isIsEnabled() {
            return isEnabled;
        }

        public String getTargetView() {
            return targetView;
        }
    }

    public static class BookingListBean {
        @SerializedName("bookingOrderId")
        private String bookingOrderId;

        @SerializedName("pointType")
        private String pointType;

        /**
         * Like maxCancel below, a plain int with no range check here; an absent key gives 0.
         */
        @SerializedName("bookingCount")
        private int bookingCount;

        @SerializedName("hasBookingWithPartner")
        private boolean hasBookingWithPartner;

        /**
         * May be null when the key is absent, even if hasBookingWithPartner is true; nothing here
         * ties the two together.
         */
        @SerializedName("partnerList")
        private List<String> partnerList;

        @SerializedName("maxCancel")
        private int maxCancel;

        public String getBookingOrderId() {
            return bookingOrderId;
        }

        public String getPointType() {
            return pointType;
        }

        public int getBookingCount() {
            return bookingCount;
        }

        public boolean isHasBookingWithPartner() {
            return hasBookingWithPartner;
        }

        public List<String> getPartnerList() {
            return partnerList;
        }

        public int getMaxCancel() {
            return maxCancel;
        }
    }

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getSubTitles() {
        return subTitles;
    }

    public List<PicturesBean> getPictures() {
        return pictures;
    }

    public List<String> getPayTags() {
        return payTags;
    }

    public List<String> getCourseTags() {
        return courseTags;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getFreeSeat() {
        return freeSeat;
    }

    public String getMemo() {
        return memo;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getPointName() {
        return pointName;
    }

    public int getPointCost() {
        return pointCost;
    }

    public ButtonBean getButton() {
        return button;
    }

    public List<BookingListBean> getBookingList() {
        return bookingList;
    }
}
