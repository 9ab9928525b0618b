package com.galdetia.doraemon.data.response.my;

import com.google.gson.annotations.SerializedName;

/**
 * A ticket of the member that is used up, expired or voided.
 */
public class MyWalletInvalidResponse {
    @SerializedName("ticketId")
    private String ticketId;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("time")
    private String time;

    @SerializedName("status")
    private String status;

    public String getTicketId() {
        return ticketId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
