/*
 * Carries one booking order for the cancel dialog: an id fixed at construction plus details filled
 * by setters in any order. Only the id, title, date, time, quantity and maxCancel have getters,
 * and these are what BookingCancelHelper reads.
 */
package app.booking;

import java.util.List;

/**
 * A booking order as the cancel dialog shows it: its class, and how many of its seats may go.
 */
public class BookingRequest {
    /**
     * Final, so the order a request cancels can't change after construction.
     */
    private final String bookingOrderId;
    private String courseType;
    private String pointType;
    private String courseTitle;
    private String scheduleDate;
    private String scheduleTime;
    private String phoneNumber;
    /**
     * The picker's starting seat count in the cancel dialog.
     */
    private int quantity;
    private int bookingCount;
    private boolean hasPartnerBooking;
    private List<?> partnerList;
    /**
     * Upper bound of the cancel picker; values below 1 still allow one seat.
     */
    private int maxCancel;

    public BookingRequest(String bookingOrderId) {
        this.bookingOrderId = bookingOrderId;
    }

    public String getBookingOrderId() {
        return bookingOrderId;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setBookingCount(int bookingCount) {
        this.bookingCount = bookingCount;
    }

    public void setHasPartnerBooking(boolean hasPartnerBooking) {
        this.hasPartnerBooking = hasPartnerBooking;
    }

    public void setPartnerList(List<?> partnerList) {
        this.partnerList = partnerList;
    }

    public int getMaxCancel() {
        return maxCancel;
    }

    public void setMaxCancel(int maxCancel) {
        this.maxCancel = maxCancel;
    }
}
