/*
 * Carries the area search reply: Gson reads the "data" array into DataArea rows, each pairing an
 * area id with its display name, both strings. The row class is named DataArea, not Data, so code
 * that handles several of these replies side by side can tell the row types apart.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of api/Search/Area.
 */
public class GetSearch_areas {

    /**
     * Null when the "data" key is missing from the reply, and empty for "data": [].
     */
    @SerializedName("data")
    private List<DataArea> mData;

    public List<DataArea> getData() {
        return mData;
    }


    public static class DataArea {

        /**
         * Ids are kept as strings, so an id compares by its text, not by number.
         */
        @SerializedName("regionAreaID")
        private String mRegionAreaID;
        @SerializedName("regionAreaName")
        private String mRegionAreaName;

        public String getRegionAreaID() {
            return mRegionAreaID;
        }

        public void setRegionAreaID(String regionAreaID) {
            mRegionAreaID = regionAreaID;
        }

        public String getRegionAreaName() {
            return mRegionAreaName;
        }

        public void setRegionAreaName(String regionAreaName) {
            mRegionAreaName = regionAreaName;
        }
    }
}
