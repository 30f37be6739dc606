/*
 * Gson model for the salon services list: a status, the message in massage, and each service's
 * name and _id. It also carries a selection flag per service.
 */
package com.elnotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ElnoTorServices {

    @Expose
    @SerializedName("status")
    public Boolean status;
    @Expose
    @SerializedName("message")
    public String massage;
    @Expose
    @SerializedName("data")
    public List<SalonService> salonServices = null;

    public class SalonService {

        @Expose
        @SerializedName("serviceName")
        public String serviceName;
        @Expose
        @SerializedName("_id")
        public String _id;
        /**
         * No JSON key is declared for this field. It holds selection state that starts false and
         * changes only through setSelected, and MyCheckin reuses this type for a check-in's
         * services.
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
