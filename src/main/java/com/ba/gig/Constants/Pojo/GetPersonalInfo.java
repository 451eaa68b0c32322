/*
 * Gson target for the member profile reply. "data" holds a single object here, not a list. The
 * object carries the policy and member numbers, names in two languages, policy dates, phone
 * numbers, address parts and the governorate and area ids. It has getters only, and a key missing
 * from the JSON leaves its field null.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Response of api/Members/GetProfile: one member profile in "data".
 */
public class GetPersonalInfo {

    @SerializedName("data")
    private DataPersonalInfo mData;

    public DataPersonalInfo getData() {
        return mData;
    }


    public static class DataPersonalInfo {

        /**
         * Gson matches keys case-sensitively, so these annotations keep the server's mixed casing
         * exactly; changing "policY_NUMBER" to "policy_number" would leave the field null.
         */
        @SerializedName("policY_NUMBER")
        private String mPolicY_NUMBER;
        @SerializedName("membeR_NUMBER")
        private String mMembeR_NUMBER;
        @SerializedName("name")
        private String mName;
        @SerializedName("civilId")
        private String mCivilId;
        @SerializedName("assured_Name")
        private String mAssured_Name;
        /**
         * The dates are raw strings and are not parsed here; any formatting or comparison needs
         * its own parsing.
         */
        @SerializedName("policy_Start_Date")
        private String mPolicy_Start_Date;
        @SerializedName("policy_End_Date")
        private String mPolicy_End_Date;
        @SerializedName("mobile_Number")
        private String mMobile_Number;
        /**
         * The alternate number and the address parts are typed Object, so the JSON type decides
         * the Java type. A JSON 12 becomes the Double 12.0, whose toString is "12.0"; a JSON "12"
         * stays the String "12".
         */
        @SerializedName("alternate_Number")
        private Object mAlternate_Number;
        @SerializedName("blockNo")
        private Object mBlockNo;
        @SerializedName("buildingNo")
        private Object mBuildingNo;
        @SerializedName("streetNo")
        private Object mStreetNo;
        @SerializedName("floorNo")
        private Object mFloorNo;
        @SerializedName("flatNo")
        private Object mFlatNo;
        /**
         * These ids are kept as strings, so any lookup against another list has to compare text.
         */
        @SerializedName("governerate_iD")
        private String mGovernerate_iD;
        @SerializedName("area_ID")
        private String mArea_ID;
        @SerializedName("arabicName")
        private String mArabicName;
        /**
         * The date of birth is a raw string, left unparsed like the policy dates.
         */
        @SerializedName("datE_OF_BIRTH")
        private String mDatE_OF_BIRTH;

        public String getPolicY_NUMBER() {
            return mPolicY_NUMBER;
        }

        public String getMembeR_NUMBER() {
            return mMembeR_NUMBER;
        }

        public String getName() {
            return mName;
        }

        public String getCivilId() {
            return mCivilId;
        }

        public String getAssured_Name() {
            return mAssured_Name;
        }

        public String getPolicy_Start_Date() {
            return mPolicy_Start_Date;
        }

        public String getPolicy_End_Date() {
            return mPolicy_End_Date;
        }

        public String getMobile_Number() {
            return mMobile_Number;
        }

        public Object getAlternate_Number() {
            return mAlternate_Number;
        }

        public Object getBlockNo() {
            return mBlockNo;
        }

        public Object getBuildingNo() {
            return mBuildingNo;
        }

        public Object getStreetNo() {
            return mStreetNo;
        }

        public Object getFloorNo() {
            return mFloorNo;
        }

        public Object getFlatNo() {
            return mFlatNo;
        }

        public String getGovernerate_iD() {
            return mGovernerate_iD;
        }

        public String getArea_ID() {
            return mArea_ID;
        }

        public String getArabicName() {
            return mArabicName;
        }

        public String getDatE_OF_BIRTH() {
            return mDatE_OF_BIRTH;
        }
    }
}
