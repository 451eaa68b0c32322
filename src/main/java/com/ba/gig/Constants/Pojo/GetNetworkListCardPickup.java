/*
 * Gson target for the card pickup network reply: policy entries, each with a number, a
 * description, a location type id and two flags. Every field has a setter, so callers can adjust
 * the parsed entries.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of api/Search/GetNetworkListCardPickup.
 */
public class GetNetworkListCardPickup {

    /**
     * Null when the reply has no "data" array.
     */
    @SerializedName("data")
    private List<Data> mData;

    public List<Data> getData() {
        return mData;
    }


    public static class Data {

        @SerializedName("policy_no")
        private String mPolicy_no;
        @SerializedName("policy_desc")
        private String mPolicy_desc;
        @SerializedName("locationtype_id")
        private String mLocationtype_id;
        /**
         * Both flags are kept as strings, not booleans, so callers have to compare them as text,
         * for example with equals.
         */
        @SerializedName("showpolicy_list")
        private String mShowpolicy_list;
        @SerializedName("default_selection")
        private String mDefault_selection;

        public String getPolicy_no() {
            return mPolicy_no;
        }

        public void setPolicy_no(String policy_no) {
            mPolicy_no = policy_no;
        }

        public String getPolicy_desc() {
            return mPolicy_desc;
        }

        public void setPolicy_desc(String policy_desc) {
            mPolicy_desc = policy_desc;
        }

        public String getLocationtype_id() {
            return mLocationtype_id;
        }

        public void setLocationtype_id(String locationtype_id) {
            mLocationtype_id = locationtype_id;
        }

        public String getShowpolicy_list() {
            return mShowpolicy_list;
        }

        public void setShowpolicy_list(String showpolicy_list) {
            mShowpolicy_list = showpolicy_list;
        }

        public String getDefault_selection() {
            return mDefault_selection;
        }

        public void setDefault_selection(String default_selection) {
            mDefault_selection = default_selection;
        }
    }
}
