/*
 * Gson model for one salon's detail response, together with a static helper that splits a color
 * list into rows of three. The detail data holds the salon's address, hours, open/close label,
 * check-in status, photos and custom collections of colors. The helper keeps its working state in
 * static fields that it resets at the start of each call, so two calls must not run at the same
 * time.
 */
package com.elnotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * this class use for LocationDetail. and this classs store all location detail with colors.
 */

public class LocationDetail {
    @Expose
    @SerializedName("data")
    public LocationDetailData locationDetailDatas = null;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("status")
    public boolean status;

    /**
     * Working state of getFilteredCollectionColors: the rows built so far, the row being filled
     * and that row's item count.
     */
    private static ArrayList<List<Color.ColorData>> polishColors;
    private static ArrayList<Color.ColorData> arrayList;
    private static int count = 0;

    /**
     * Groups the input into consecutive rows of three, with any leftover one or two items in a
     * final shorter row. For example, 7 items give [[0,1,2],[3,4,5],[6]] and 2 items give [[0,1]].
     * An empty list makes one pass whose get(0) throws; the exception is caught and printed, and
     * an empty result is returned.
     */
    public static ArrayList<List<Color.ColorData>> getFilteredCollectionColors(List<Color.ColorData>
                                                                                       nailColorListTemp) {
        polishColors = new ArrayList<List<Color.ColorData>>();
        arrayList = new ArrayList<Color.ColorData>();
        count = 0;
        // A multiple of three fills only full rows. For example, with 6 items: indexes 0 to 2 fill
        // a row, index 3 flushes it and starts the next, and index 6 flushes [3,4,5].
        if (nailColorListTemp.size() % 3 == 0) {
            // Runs one step past the end so that the last full row is flushed when j equals the
            // size.
            for (int j = 0; j < nailColorListTemp.size() + 1; j++) {
                try {
                    if (count == 3) {
                        polishColors.add(arrayList);
                        arrayList = new ArrayList<Color.ColorData>();
                        count = 0;
                        // False only on that extra final step, where there is no item left to add.
                        if (nailColorListTemp.size() != j) {
                            arrayList.add(nailColorListTemp.get(j));
                            count++;
                        }

                    } else {
                        arrayList.add(nailColorListTemp.get(j));
                        count++;
                    }
                } catch (Exception e) {
                    // A failed get is printed, and the loop goes on with the next index.
                    e.printStackTrace();
                }
            }
        } else if (nailColorListTemp.size() % 3 == 1 || nailColorListTemp.size() % 3 == 2) {
            try {
                // Equals size % 3. For example, with 7 items the remainder is 1 and leftItems is
                // 6.
                int remainder = nailColorListTemp.size() - (nailColorListTemp.size() / 3) * 3;
                int leftItems = nailColorListTemp.size() - remainder;
                // Runs to leftItems inclusive, so the last full row is flushed at i == leftItems.
                for (int i = 0; i < leftItems + 1; i++) {

                    if (count == 3) {
                        polishColors.add(arrayList);
                        arrayList = new ArrayList<Color.ColorData>();
                        count = 0;
                        // Here i never reaches the size, so at i == leftItems the first leftover
                        // item is added. The block below then discards it by replacing arrayList.
                        if (nailColorListTemp.size() != i) {
                            arrayList.add(nailColorListTemp.get(i));
                            count++;
                        }


                    } else {

                        arrayList.add(nailColorListTemp.get(i));
                        count++;
                    }
                }
                // Holds once every full row is flushed. For 7 items that is 2 == 6 / 3, and a
                // fresh last row is then built from index 6 to the end.
                if (polishColors.size() == leftItems / 3) {

                    arrayList = new ArrayList<Color.ColorData>();
                    for (int i = leftItems; i < nailColorListTemp.size(); i++) {
                        arrayList.add(nailColorListTemp.get(i));
                    }
                    polishColors.add(arrayList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return polishColors;
    }

    /**
     * The salon's detail record under the response's "data" key, including photos and custom color
     * collections.
     */
    public class LocationDetailData {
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
         * Mapped from the capitalised JSON key "Hours".
         */
        @Expose
        @SerializedName("Hours")
        public String hours;
        @Expose
        @SerializedName("openclose")
        public Openclose openclose;
        /**
         * A primitive boolean, so it reads false when the key is missing.
         */
        @Expose
        @SerializedName("checkinAppointmentStatus")
        public boolean checkinAppointmentStatus;
        @Expose
        @SerializedName("geo")
        public List<Double> geo = null;
        @Expose
        @SerializedName("photos")
        public List<Photo> photos = null;
        @Expose
        @SerializedName("customCollection")
        public List<CustomCollection> customCollection = null;

    }

    /**
     * A named collection of colors, with the JSON "_id" stored in collection_id.
     */
    public class CustomCollection {
        @Expose
        @SerializedName("collectionName")
        public String collectionName;
        @Expose
        @SerializedName("_id")
        public String collection_id;
        @Expose
        @SerializedName("colors")
        public List<Color.ColorData> colors = null;
    }

    public class Photo {
        @Expose
        @SerializedName("source")
        public String source;
        @Expose
        @SerializedName("isPrimary")
        public Boolean isPrimary;
        @Expose
        @SerializedName("url")
        public String url;
    }

    /**
     * A separate type from Location.Openclose, although it carries the same two fields.
     */
    public class Openclose {
        /**
         * isOpen : true
         * label :  close at 10:30
         */
        @Expose
        @SerializedName("isOpen")
        public Boolean isOpen;
        @Expose
        @SerializedName("label")
        public String label;
    }

}
