/*
 * Gson model of one store, mapping id, name, picture URL, address, phone and introduction
 * one-to-one from JSON keys. Every field is read-only and is null when its key is absent.
 */
package com.galdetia.doraemon.data.response.about;

import com.google.gson.annotations.SerializedName;

/**
 * A store of the brand.
 */
public class InfoStoreResponse {
    @SerializedName("storeId")
    private String storeId;

    @SerializedName("name")
    private String name;

    @SerializedName("pictureUrl")
    private String pictureUrl;

    @SerializedName("address")
    private String address;

    @SerializedName("phone")
    private String phone;

    @SerializedName("introduction")
    private String introduction;

    public String getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getIntroduction() {
        return introduction;
    }
}
