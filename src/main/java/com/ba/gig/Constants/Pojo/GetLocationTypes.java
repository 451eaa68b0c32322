/*
 * Gson target for the location types reply: a list of id and name pairs under "data".
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of api/Search/LocationTypes.
 */
public class GetLocationTypes {

    @SerializedName("data")
    private List<DataLocationTypes> mData;

    public List<DataLocationTypes> getData() {
        return mData;
    }


    /**
     * Unlike the read-only replies, each entry has setters, so callers can change an id or a name
     * after parsing.
     */
    public static class DataLocationTypes {

        @SerializedName("locationTypeID")
        private String mLocationTypeID;
        @SerializedName("locationTypeName")
        private String mLocationTypeName;

        public String getLocationTypeID() {
            return mLocationTypeID;
        }

        public void setLocationTypeID(String locationTypeID) {
            mLocationTypeID = locationTypeID;
        }

        public String getLocationTypeName() {
            return mLocationTypeName;
        }

        public void setLocationTypeName(String locationTypeName) {
            mLocationTypeName = locationTypeName;
        }
    }
}
