/*
 * Gson model of a location's open state: an isOpen flag and a display label.
 */
package com.elnotor.model.myVisits;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Openclose {

    @SerializedName("isOpen")
    @Expose
    public Boolean isOpen;
    @SerializedName("label")
    @Expose
    public String label;



}
