/*
 * Gson model of a location list response: a status, a message and LocationData entries. Each entry
 * has the salon's contact details and address, timezone, hours text, an open/close label, geo
 * coordinates, an appointment record and a flag for showing appointments. The appointment record
 * and the open/close data are inner classes of the response.
 */
package com.elnotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Location {
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("status")
    public Boolean status;
    @Expose
    @SerializedName("data")
    public List<LocationData> locationData = null;

    /**
     * Static with a public no-arg constructor, so Gson can build entries on their own and field
     * initializers such as showAppointments and distance take effect.
     */
    public static class LocationData {
        @Expose
        @SerializedName("_id")
        public String id;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("salonPhone")
        public String salonPhone;
        @Expose
        @SerializedName("address")
        public String address;
        @Expose
        @SerializedName("city")
        public String city;
        @Expose
        @SerializedName("state")
        public String state;
        @Expose
        @SerializedName("zipcode")
        public String zipcode;
        @Expose
        @SerializedName("timezone")
        public String timezone;
        /**
         * The JSON key is the capitalised "Hours", unlike the other lower-case keys.
         */
        @Expose
        @SerializedName("Hours")
        public String hours;
        @Expose
        @SerializedName("openclose")
        public Openclose openclose;
        /**
         * Coordinates arrive as a list of numbers, not as named fields.
         */
        @Expose
        @SerializedName("geo")
        public List<Double> geo = null;
        @Expose
        @SerializedName("appointments")
        public Appointments appointments;
        /**
         * Stays false when the response omits the key, because the initializer runs through the
         * no-arg constructor.
         */
        @Expose
        @SerializedName("showAppointments")
        public Boolean showAppointments = false;

        /**
         * No JSON key is declared for this field. It holds a distance as text and starts as "0.0"
         * until code sets it.
         */
        public String distance = "0.0";

        public LocationData() {
        }

    }

    /**
     * Here timezone is an Integer, while LocationData.timezone is a String.
     */
    public class Appointments {
        /**
         * confirmedStatus : 0
         * timezone : 0
         * _id : 572e1afbaf7895050060e9fe
         * isAppointment : false
         */
        @Expose
        @SerializedName("confirmedStatus")
        public Integer confirmedStatus;
        @Expose
        @SerializedName("salonLocationId")
        public String salonLocationId;
        @Expose
        @SerializedName("bookingDateTime")
        public String bookingDateTime;
        @Expose
        @SerializedName("userId")
        public String userId;
        @Expose
        @SerializedName("timezone")
        public Integer timezone;
        @Expose
        @SerializedName("_id")
        public String _id;
        @Expose
        @SerializedName("isAppointment")
        public Boolean isAppointment;
    }

    public class Open {
        @Expose
        @SerializedName("day")
        public Integer day;
        @Expose
        @SerializedName("time")
        public String time;
        @Expose
        @SerializedName("opentimes")
        public String opentimes;
    }

    public class Close {
        @Expose
        @SerializedName("day")
        public Integer day;
        @Expose
        @SerializedName("time")
        public String time;
        @Expose
        @SerializedName("closetimes")
        public String closetimes;
    }

    /**
     * Carries the open flag and its display label.
     */
    public class Openclose {

        @Expose
        @SerializedName("isOpen")
        public Boolean isOpen;
        @Expose
        @SerializedName("label")
        public String label;

    }
}
