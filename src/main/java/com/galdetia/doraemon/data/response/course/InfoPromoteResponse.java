/*
 * Namespaces the Gson model for one promotion entry; the outer class holds no fields and only
 * encloses DataBean.
 */
package com.galdetia.doraemon.data.response.course;

import com.google.gson.annotations.SerializedName;

public class InfoPromoteResponse {
    /**
     * One promotion on Home: a course, teacher, pass card or ticket.
     */
    public static class DataBean {
        @SerializedName("targetId")
        private String targetId;

        @SerializedName("targetName")
        private String targetName;

        @SerializedName("targetDesc")
        private String targetDesc;

        @SerializedName("targetImageUrl")
        private String targetImageUrl;

        /**
         * A String rather than a number, so code that compares or adds counts has to parse it
         * first.
         */
        @SerializedName("activeCount")
        private String activeCount;

        /**
         * A free String; nothing in this model restricts it to the kinds named above.
         */
        @SerializedName("promoteType")
        private String promoteType;

        /**
         * An int that defaults to 0 when the key is absent, so several entries can share 0; this
         * class does not sort by it.
         */
        @SerializedName("orderNum")
        private int orderNum;

        /**
         * Also a String, kept as sent.
         */
        @SerializedName("planAvailable")
        private String planAvailable;

        public String getTargetId() {
            return targetId;
        }

        public String getTargetName() {
            return targetName;
        }

        public String getTargetDesc() {
            return targetDesc;
        }

        public String getTargetImageUrl() {
            return targetImageUrl;
        }

        public String getActiveCount() {
            return activeCount;
        }

        public String getPromoteType() {
            return promoteType;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public String getPlanAvailable() {
            return planAvailable;
        }
    }
}
