package com.galdetia.doraemon.data.response.course;

public class BookingOrderInfoResponse {
}
