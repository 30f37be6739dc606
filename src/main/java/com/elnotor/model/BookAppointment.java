/*
 * Holds a booking result as Gson maps it: the salon location id, the chosen services by id and
 * name, the timezone, check-in minutes and the record's _id, plus a status flag and a message.
 */
package com.elnotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookAppointment {

    public boolean status;

    public String message;

    @Expose
    @SerializedName("salonLocationId")
    public String salonLocationId;
    @Expose
    @SerializedName("services")
    public List<Service> services = null;
    @Expose
    @SerializedName("timezone")
    public Integer timezone;
    @Expose
    @SerializedName("checkInInMinutes")
    public int checkInInMinutes;
    @Expose
    @SerializedName("_id")
    public String _id;

    public class Service {

        @Expose
        @SerializedName("serviceId")
        public String serviceId;
        @Expose
        @SerializedName("serviceName")
        public String serviceName;

    }
}
