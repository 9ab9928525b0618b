package com.galdetia.doraemon.data.response.about;

public class InfoStoreResponse {
}
