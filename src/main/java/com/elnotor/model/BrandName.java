/*
 * Gson model of one brand, read from "_id" and "brandName", plus a local selection flag.
 */
package com.elnotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One brand of the colour filter. The selected flag is client-side only.
 */
public class BrandName {

    @Expose
    @SerializedName("_id")
    public String id;
    @Expose
    @SerializedName("brandName")
    public String brandName;
    private boolean isSelected = false;

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

}
