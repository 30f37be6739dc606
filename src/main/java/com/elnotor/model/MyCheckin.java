/*
 * Gson model of the user's check-ins: a status, a message and CheckinData entries. Each entry
 * links an appointment id to its salon (name, image URL and id) and to its services, reusing
 * ElnoTorServices.SalonService. It also has a flag and a time string for showing a confirm screen.
 */
package com.elnotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyCheckin {

    public boolean status;

    public String message;

    @Expose
    @SerializedName("data")
    public ArrayList<CheckinData> checkinData;

    public class CheckinData {

        @Expose
        @SerializedName("showConfirmScreen")
        public boolean showConfirmScreen;
        /**
         * The JSON key "salonLocationId" holds an object here, not a plain id, and it is mapped
         * into SalonLocationId.
         */
        @Expose
        @SerializedName("salonLocationId")
        public SalonLocationId salonLocationData;
        @Expose
        @SerializedName("showConfirmScreenTime")
        public String showConfirmScreenTime;
        /**
         * The record's "_id" is the appointment id.
         */
        @Expose
        @SerializedName("_id")
        public String appointmentId;
        @Expose
        @SerializedName("services")
        public ArrayList<ElnoTorServices.SalonService> services;

    }

    public class SalonLocationId {

        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("imageUrl")
        public String imageUrl;
        @Expose
        @SerializedName("_id")
        public String _id;

    }

}
