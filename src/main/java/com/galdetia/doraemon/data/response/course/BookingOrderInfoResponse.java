/*
 * Gson model of one booking order: the course, teacher, store and schedule it is for, the seat
 * count and point type charged, and its status. Two flags say whether it may still be cancelled or
 * checked in.
 */
package com.galdetia.doraemon.data.response.course;

import com.google.gson.annotations.SerializedName;

/**
 * One booking order of the member: the class it books, how many seats and what it costs.
 */
public class BookingOrderInfoResponse {
    @SerializedName("bookingOrderId")
    private String bookingOrderId;

    @SerializedName("courseName")
    private String courseName;

    @SerializedName("teacherName")
    private String teacherName;

    @SerializedName("storeName")
    private String storeName;

    /**
     * Date and time arrive as separate strings and are kept as sent, without parsing.
     */
    @SerializedName("scheduleDate")
    private String scheduleDate;

    @SerializedName("scheduleTime")
    private String scheduleTime;

    @SerializedName("bookingCount")
    private int bookingCount;

    @SerializedName("pointType")
    private String pointType;

    @SerializedName("status")
    private String status;

    /**
     * Gson fills this flag by the key in SerializedName, so both flags are false when their keys
     * are missing.
     */
    @SerializedName("isCancelable")
    private boolean isCancelable;

    @SerializedName("isCheckInAvailable")
    private boolean isCheckInAvailable;

    public String getBookingOrderId() {
        return bookingOrderId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public int getBookingCount() {
        return bookingCount;
    }

    public String getPointType() {
        return pointType;
    }

    public String getStatus() {
        return status;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public boolean isCheckInAvailable() {
        return isCheckInAvailable;
    }
}
