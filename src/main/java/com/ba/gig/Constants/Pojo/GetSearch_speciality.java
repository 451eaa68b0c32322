/*
 * Holds the speciality search reply: Gson maps the "data" array to Data rows, each a speciality id
 * and name as strings. Only the annotated keys tie it to the JSON, so the Java names can change
 * freely.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of api/Search/Speciality.
 */
public class GetSearch_speciality {

    /**
     * Null if the reply has no "data" key; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    private List<Data> mData;

    public List<Data> getData() {
        return mData;
    }


    public static class Data {

        /**
         * The JSON keys are spelled "specialty" while the class name uses "speciality"; only the
         * annotation value has to match.
         */
        @SerializedName("specialtyID")
        private String mSpecialtyID;
        @SerializedName("specialtyName")
        private String mSpecialtyName;

        public String getSpecialtyID() {
            return mSpecialtyID;
        }

        public void setSpecialtyID(String specialtyID) {
            mSpecialtyID = specialtyID;
        }

        public String getSpecialtyName() {
            return mSpecialtyName;
        }

        public void setSpecialtyName(String specialtyName) {
            mSpecialtyName = specialtyName;
        }
    }
}
