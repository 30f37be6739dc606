/*
 * Gson model for a brand list response: a status flag, the message (stored in the field named
 * massage) and the data array as BrandName entries.
 */
package com.elnotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Brand {

    @Expose
    @SerializedName("status")
    public Boolean status;
    @Expose
    @SerializedName("message")
    public String massage;
    @Expose
    @SerializedName("data")
    public List<BrandName> brandNameList = null;

}
