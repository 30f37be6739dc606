/*
 * Gson model of a response whose "data" object wraps a "locationScreen" list of salon entries.
 * Each entry holds address and hours, open/closed state, coordinates, check-in and technician
 * status, and the chosen colour with its full colour records.
 */
package com.elnotor.model.handscreen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.elnotor.model.Color;
import com.elnotor.model.myVisits.Openclose;

import java.util.List;

public class LocationScreen {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public Data data;
    /**
     * Boolean is boxed, so a missing key leaves null, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    public Boolean status;

    public class LocationScreenData {

        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("address")
        @Expose
        public String address;
        @SerializedName("city")
        @Expose
        public String city;
        @SerializedName("state")
        @Expose
        public String state;
        @SerializedName("zipcode")
        @Expose
        public String zipcode;
        /**
         * The JSON key is capitalised "Hours", unlike the other keys.
         */
        @SerializedName("Hours")
        @Expose
        public String hours;
        @SerializedName("salonPhone")
        @Expose
        public String salonPhone;
        @SerializedName("openclose")
        @Expose
        public Openclose openclose;
        /**
         * A list of Float values taken straight from "geo"; it is null when the key is absent.
         */
        @SerializedName("geo")
        @Expose
        public List<Float> geo = null;
        /**
         * Uses the key "appointment_Id", while PastVisit reads "appointments_id".
         */
        @SerializedName("appointment_Id")
        @Expose
        public String appointment_Id;
        @SerializedName("timezone")
        @Expose
        public String timezone;
        @SerializedName("checkInStatus")
        @Expose
        public Boolean checkInStatus;
        @SerializedName("checkInStatusText")
        @Expose
        public String checkInStatusText;
        @SerializedName("technicianStatus")
        @Expose
        public Boolean technicianStatus;
        @SerializedName("technicianName")
        @Expose
        public String technicianName;
        @SerializedName("bookingDateHead")
        @Expose
        public String bookingDateHead;
        @SerializedName("selectedColorStatus")
        @Expose
        public Boolean selectedColorStatus;
        @SerializedName("selectedColor")
        @Expose
        public String selectedColor;
        /**
         * Uses the same Color.ColorData type as UserModel.colorListForHand, so these records can
         * be shared between the two.
         */
        @SerializedName("selectedColorData")
        @Expose
        public List<Color.ColorData> selectedColorData = null;

    }

    /**
     * Wrapper for the "data" object, which holds only the list.
     */
    public class Data {

        @SerializedName("locationScreen")
        @Expose
        public List<LocationScreenData> locationScreen = null;

    }
}
