package com.galdetia.doraemon.data.response.about;

public class InfoTeacherResponse {
}
