/*
 * Gson model of an upcoming visit: a salon location's details plus one nested Appointments object
 * and a showAppointments flag. Location fields mirror PastVisit, but appointment data is nested
 * here instead of flattened.
 */
package com.elnotor.model.myVisits;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpcomingVisit {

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
    @SerializedName("Hours")
    @Expose
    public String hours;
    @SerializedName("salonPhone")
    @Expose
    public String salonPhone;
    @SerializedName("openclose")
    @Expose
    public Openclose openclose;
    @SerializedName("geo")
    @Expose
    public List<Float> geo = null;
    /**
     * At this level timezone is a String, while Appointments.timezone is an Integer.
     */
    @SerializedName("timezone")
    @Expose
    public String timezone;
    /**
     * A single object, not a list, despite the plural key.
     */
    @SerializedName("appointments")
    @Expose
    public Appointments appointments;
    @SerializedName("showAppointments")
    @Expose
    public Boolean showAppointments;

    /**
     * Appointment details, linked to the user and the salon location by their ids.
     */
    public class Appointments {

        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("isAppointment")
        @Expose
        public Boolean isAppointment;
        @SerializedName("confirmedStatus")
        @Expose
        public Integer confirmedStatus;
        @SerializedName("userId")
        @Expose
        public String userId;
        @SerializedName("salonLocationId")
        @Expose
        public String salonLocationId;
        @SerializedName("bookingDateTime")
        @Expose
        public String bookingDateTime;
        @SerializedName("bookingDateHead")
        @Expose
        public String bookingDateHead;
        /**
         * Boxed Integer, so a missing "checkInInMinute" stays null.
         */
        @SerializedName("checkInInMinute")
        @Expose
        public Integer checkInInMinute;
        @SerializedName("timezone")
        @Expose
        public Integer timezone;

    }
}
