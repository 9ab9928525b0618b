package com.galdetia.doraemon.data.response.about;

public class InfoCourseResponse {
    public static class CourseBean {
    }
}
