/*
 * Reads the provider-type search reply: the "data" array becomes a list of Data rows, each with a
 * provider-type id and its name as strings. Gson fills the private fields by reflection, so the
 * class needs no constructor of its own.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of api/Search/ProviderType.
 */
public class GetSearch_provider {

    /**
     * Null, not empty, if the reply has no "data" key; the getter returns this same list.
     */
    @SerializedName("data")
    private List<Data> mData;

    public List<Data> getData() {
        return mData;
    }


    public static class Data {

        /**
         * The id key ends in "ID" and the name key has none, and both must match the JSON exactly.
         */
        @SerializedName("providerTypeID")
        private String mProviderTypeID;
        @SerializedName("providerType")
        private String mProviderType;

        public String getProviderTypeID() {
            return mProviderTypeID;
        }

        public void setProviderTypeID(String providerTypeID) {
            mProviderTypeID = providerTypeID;
        }

        public String getProviderType() {
            return mProviderType;
        }

        public void setProviderType(String providerType) {
            mProviderType = providerType;
        }
    }
}
