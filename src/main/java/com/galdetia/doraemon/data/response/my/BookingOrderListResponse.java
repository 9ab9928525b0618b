/*
 * Gson model that reuses BookingOrderInfoResponse for each order; the list keeps the server's
 * order and is null if the key is absent.
 */
package com.galdetia.doraemon.data.response.my;

import com.galdetia.doraemon.data.response.course.BookingOrderInfoResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The member's booking orders, the coming ones first.
 */
public class BookingOrderListResponse {
    @SerializedName("bookingOrders")
    private List<BookingOrderInfoResponse> bookingOrders;

    public List<BookingOrderInfoResponse> getBookingOrders() {
        return bookingOrders;
    }
}
