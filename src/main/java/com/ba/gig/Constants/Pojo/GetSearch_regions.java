/*
 * Models the region search reply: the "data" array becomes DataRegions rows, each a region id and
 * name as strings. GetRegions extends this class and adds nothing, so the same JSON shape serves
 * both, and a change here changes both.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of api/Search/Regions.
 */
public class GetSearch_regions {

    /**
     * Null when the reply lacks "data"; for GetRegions this field is inherited as well.
     */
    @SerializedName("data")
    private List<DataRegions> mData;

    public List<DataRegions> getData() {
        return mData;
    }


    public static class DataRegions {

        /**
         * The region id stays a string, as the server sends it under "regionID".
         */
        @SerializedName("regionID")
        private String mRegionID;
        @SerializedName("regionName")
        private String mRegionName;

        public String getRegionID() {
            return mRegionID;
        }

        public void setRegionID(String regionID) {
            mRegionID = regionID;
        }

        public String getRegionName() {
            return mRegionName;
        }

        public void setRegionName(String regionName) {
            mRegionName = regionName;
        }
    }
}
