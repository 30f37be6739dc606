/*
 * Gson model of one past visit at a salon location. It carries address, hours, open state,
 * coordinates, the appointment id, check-in and technician status, and the colour chosen with its
 * photo URLs.
 */
package com.elnotor.model.myVisits;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PastVisit {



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
     * The key is "appointments_id", spelled differently from LocationScreen's "appointment_Id".
     */
    @SerializedName("appointments_id")
    @Expose
    public String appointments_id;
    @SerializedName("timezone")
    @Expose
    public String timezone;
    /**
     * The Boolean fields are boxed, so missing keys leave null rather than false.
     */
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
     * The key is lower-case "selectedcolorPhotos"; a list of strings, null when absent.
     */
    @SerializedName("selectedcolorPhotos")
    @Expose
    public List<String> selectedcolorPhotos = null;

}
