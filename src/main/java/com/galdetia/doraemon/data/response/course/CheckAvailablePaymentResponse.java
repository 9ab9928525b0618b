package com.galdetia.doraemon.data.response.course;

public class CheckAvailablePaymentResponse {
    /**
     * It has no fields; Gson leaves its instances empty.
     */
    public static class DataBean {
    }
}
