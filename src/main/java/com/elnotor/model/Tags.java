/*
 * Gson model of the tag list, whose "data" array becomes tagsLists, each entry an id, a name and a
 * local selection flag.
 */
package com.elnotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tags {

    /**
     * Stays null when the response has no "data" key, so callers must check before iterating.
     */
    @Expose
    @SerializedName("data")
    public List<TagsList> tagsLists = null;

    public static class TagsList {

        @Expose
        @SerializedName("_id")
        public String _id;
        @Expose
        @SerializedName("tagName")
        public String tagName;
        /**
         * Not exposed; starts false and changes only through setSelected.
         */
        private boolean isSelected = false;

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isSelected() {
            return isSelected;
        }

    }

}
