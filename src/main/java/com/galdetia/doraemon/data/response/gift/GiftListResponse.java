package com.galdetia.doraemon.data.response.gift;

public class GiftListResponse {
}
