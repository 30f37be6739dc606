/*
 * Gson model of a response listing nail colours. Each colour has its name, code, original code,
 * brand, collection name, salon collections, photos and a favourite flag.
 */
package com.elnotor.model.myVisits;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.elnotor.model.Color;

import java.util.List;

public class AddNailColor {


    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public boolean status;
    /**
     * Null when the response has no "data" key.
     */
    @SerializedName("data")
    @Expose
    public List<NailColorData> data = null;

    public class NailColorData {

        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("colorName")
        @Expose
        public String colorName;
        @SerializedName("colorCode")
        @Expose
        public String colorCode;
        @SerializedName("originalColorCode")
        @Expose
        public String originalColorCode;
        /**
         * "brandId" is parsed as a nested Color.BrandId object, not a plain id string.
         */
        @SerializedName("brandId")
        @Expose
        public Color.BrandId brandId;
        @SerializedName("collectionName")
        @Expose
        public String collectionName;
        @SerializedName("salonCollection")
        @Expose
        public List<Color.SalonCollection> salonCollection = null;
        @SerializedName("createdAt")
        @Expose
        public String createdAt;
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("colorPhotos")
        @Expose
        public List<String> colorPhotos = null;
        /**
         * A primitive, so a missing key leaves false.
         */
        @SerializedName("isFavorite")
        @Expose
        public boolean isFavorite = false;

    }
}
