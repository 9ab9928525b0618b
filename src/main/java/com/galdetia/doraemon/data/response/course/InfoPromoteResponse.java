package com.galdetia.doraemon.data.response.course;

public class InfoPromoteResponse {
    public static class DataBean {
    }
}
