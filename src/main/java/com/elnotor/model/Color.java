/*
 * Gson model of a color list response: a status, the message in massage, and ColorData entries.
 * Each entry carries its brand, the salon collections it belongs to, photo URLs, a favorite flag
 * and a numeric status. ColorData is also the element type that LocationDetail's collections and
 * its row-splitting helper work with.
 */
package com.elnotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Color {

    @Expose
    @SerializedName("status")
    public Boolean status;
    @Expose
    @SerializedName("message")
    public String massage;
    @Expose
    @SerializedName("data")
    public List<ColorData> colorDataList = null;

    /**
     * Static and given a public no-arg constructor, so it can be created without an enclosing
     * Color. It can also appear on its own inside LocationDetail.CustomCollection lists.
     */
    public static class ColorData {

        @Expose
        @SerializedName("_id")
        public String id;
        @Expose
        @SerializedName("brandId")
        public BrandId brandId;
        @Expose
        @SerializedName("originalColorCode")
        public String originalColorCode;
        @Expose
        @SerializedName("colorName")
        public String colorName;
        @Expose
        @SerializedName("salonCollection")
        public List<SalonCollection> salonCollection = null;
        @Expose
        @SerializedName("colorPhotos")
        public List<String> colorPhotos = null;
        /**
         * Gson builds ColorData through its no-arg constructor, so this initializer runs, and a
         * response without the key leaves false.
         */
        @Expose
        @SerializedName("isFavorite")
        public boolean isFavorite = false;
        @Expose
        @SerializedName("createdAt")
        public String createdAt;
        /**
         * This status is an Integer, unlike the Boolean status of the enclosing response.
         */
        @Expose
        @SerializedName("status")
        public Integer status;

        public ColorData() {
        }
    }

    /**
     * Class SalonCollection contain collection details
     */
    public class SalonCollection {
        @Expose
        @SerializedName("_id")
        public String id;
        @Expose
        @SerializedName("collectionName")
        public String collectionName;
    }

    /**
     * Class BrandId contain brand Name and id of color.
     */
    public class BrandId {
        @Expose
        @SerializedName("_id")
        public String id;
        @Expose
        @SerializedName("brandName")
        public String brandName;

    }

}
