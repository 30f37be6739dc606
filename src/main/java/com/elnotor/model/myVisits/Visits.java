/*
 * Gson model of the visits response, with a status flag, a message and a data object holding three
 * lists.
 */
package com.elnotor.model.myVisits;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's visits: upcoming, past and favorite, as shown by the three MyPolishActivity tabs.
 */
public class Visits {

    @Expose
    @SerializedName("status")
    public boolean status;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("data")
    public Data data;

    public static class Data {

        /**
         * Each list stays null when its key is missing, so callers must check before use.
         */
        @Expose
        @SerializedName("upcoming")
        public List<UpcomingVisit> upcoming = null;
        @Expose
        @SerializedName("pastVisits")
        public List<PastVisit> pastVisits = null;
        @Expose
        @SerializedName("favorite")
        public List<FavoriteVisit> favorite = null;

        /**
         * Gives Gson a no-argument constructor, so the null list defaults above are kept.
         */
        public Data() {
        }

    }

}
