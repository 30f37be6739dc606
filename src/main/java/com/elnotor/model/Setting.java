/*
 * Gson model of the app settings response. Its data holds the terms and privacy URLs, app photos
 * with text, a video URL, a numeric status, an id and the offered check-in time slots. Only the
 * message and privacyUrl fields start non-null, as empty strings.
 */
package com.elnotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Setting {

    @Expose
    @SerializedName("data")
    public SettingData settingData;
    @Expose
    @SerializedName("message")
    public String message = "";

    public class SettingData {

        @Expose
        @SerializedName("termsUrl")
        public String termsUrl;
        /**
         * Each photo pairs a URL, which starts as an empty string, with a text message.
         */
        @Expose
        @SerializedName("appPhotos")
        public ArrayList<AppPhotos> appPhotos = null;
        @Expose
        @SerializedName("status")
        public int status;
        /**
         * Mapped from the JSON key "checkinTimeSlot". Each slot has a time, a title and a local
         * selection flag.
         */
        @Expose
        @SerializedName("checkinTimeSlot")
        public List<CheckInServiceTime> checkInServiceTimes = null;
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("videoUrl")
        public String videoUrl;
        @Expose
        @SerializedName("privacyUrl")
        public String privacyUrl = "";

    }

    public class AppPhotos {

        @Expose
        @SerializedName("url")
        public String photoUrl = "";
        @Expose
        @SerializedName("text")
        public String textMessage;

    }

    public class CheckInServiceTime {

        @Expose
        @SerializedName("time")
        public String time;
        @Expose
        @SerializedName("title")
        public String title;
        /**
         * No JSON key is declared for this field. It starts false and changes only through
         * setSelected.
         */
        private boolean isSelected = false;

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isSelected() {
            return isSelected;
        }

    }

}
