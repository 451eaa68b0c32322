/*
 * Gson target for the nearest-location reply: one entry per place, with its coordinates, name,
 * contact number and type, plus area and distance values of loose type.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of api/Location/NearestLocation.
 */
public class GetNearestLocation {

    @SerializedName("data")
    private List<DataNearestLocation> mData;

    public List<DataNearestLocation> getData() {
        return mData;
    }


    public static class DataNearestLocation {

        /**
         * The coordinates stay the strings the server sent; any map use has to convert them to
         * numbers first.
         */
        @SerializedName("latitude")
        private String mLatitude;
        @SerializedName("longitude")
        private String mLongitude;
        @SerializedName("locationName")
        private String mLocationName;
        @SerializedName("locationContactNo")
        private String mLocationContactNo;
        @SerializedName("locationTypeName")
        private String mLocationTypeName;
        /**
         * Typed Object, so a JSON number arrives as a Double, text arrives as a String and a
         * missing key gives null.
         */
        @SerializedName("area")
        private Object mArea;
        @SerializedName("calulatedDistance")
        private Object mCalulatedDistance;

        public String getLatitude() {
            return mLatitude;
        }

        public String getLongitude() {
            return mLongitude;
        }

        public String getLocationName() {
            return mLocationName;
        }

        public String getLocationContactNo() {
            return mLocationContactNo;
        }

        public String getLocationTypeName() {
            return mLocationTypeName;
        }

        public Object getArea() {
            return mArea;
        }

        public Object getCalulatedDistance() {
            return mCalulatedDistance;
        }
    }
}
