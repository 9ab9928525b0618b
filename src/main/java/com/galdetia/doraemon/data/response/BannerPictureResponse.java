package com.galdetia.doraemon.data.response;

public class BannerPictureResponse {
}
