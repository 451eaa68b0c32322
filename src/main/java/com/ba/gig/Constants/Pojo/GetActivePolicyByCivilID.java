/*
 * Holds the parsed form of a JSON reply whose "data" array lists policy records. Gson's
 * SerializedName fills each field from the key named in its annotation, not from the field name.
 * The outer object carries the reply envelope: code, type, English and Arabic descriptions and an
 * untyped result. The inner DataActivePolicy holds one record per array element. Values are only
 * stored and returned, and no method checks, converts or combines them.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetActivePolicyByCivilID {

    @SerializedName("code")
    private String mCode;
    /**
     * No default list is assigned, so this stays null until setData is called or a reply with a
     * "data" key is parsed; check it before iterating.
     */
    @SerializedName("data")
    private List<DataActivePolicy> mData;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("descriptionArabic")
    private String mDescriptionArabic;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives: a String, a Double
     * for any number, a Boolean, a map for an object or a list for an array.
     */
    @SerializedName("result")
    private Object mResult;
    @SerializedName("type")
    private String mType;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public List<DataActivePolicy> getData() {
        return mData;
    }

    public void setData(List<DataActivePolicy> data) {
        mData = data;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescriptionArabic() {
        return mDescriptionArabic;
    }

    public void setDescriptionArabic(String descriptionArabic) {
        mDescriptionArabic = descriptionArabic;
    }

    public Object getResult() {
        return mResult;
    }

    public void setResult(Object result) {
        mResult = result;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }


    /**
     * This is a non-static inner class, so creating one in plain Java needs an enclosing instance,
     * as in reply.new DataActivePolicy().
     */
    public class DataActivePolicy {

        /**
         * Keys are matched with exact case, so "assured_NAME" and "networK_ID" must keep the
         * server's mixed case even though the Java names differ.
         */
        @SerializedName("assured_NAME")
        private String mAssuredName;
        /**
         * These are Long wrappers, so a missing key leaves null, and unboxing that null into a
         * long throws NullPointerException.
         */
        @SerializedName("memberNumber")
        private Long mMemberNumber;
        @SerializedName("networK_ID")
        private String mNetworkID;
        @SerializedName("packageNumber")
        private String mPackageNumber;
        /**
         * Dates are kept as the raw strings sent, and any parsing or comparison is left to
         * callers.
         */
        @SerializedName("policyEffective_Date")
        private String mPolicyEffectiveDate;
        @SerializedName("policy_ExpiryDate")
        private String mPolicyExpiryDate;
        @SerializedName("policy_Number")
        private Long mPolicyNumber;
        @SerializedName("policy_VALID_DATE")
        private String mPolicyValidDate;

        public String getmAssuredName() {
            return mAssuredName;
        }

        public void setmAssuredName(String mAssuredName) {
            this.mAssuredName = mAssuredName;
        }

        public Long getmMemberNumber() {
            return mMemberNumber;
        }

        public void setmMemberNumber(Long mMemberNumber) {
            this.mMemberNumber = mMemberNumber;
        }

        public String getmPackageNumber() {
            return mPackageNumber;
        }

        public void setmPackageNumber(String mPackageNumber) {
            this.mPackageNumber = mPackageNumber;
        }

        public String getmPolicyExpiryDate() {
            return mPolicyExpiryDate;
        }

        public void setmPolicyExpiryDate(String mPolicyExpiryDate) {
            this.mPolicyExpiryDate = mPolicyExpiryDate;
        }

        public Long getmPolicyNumber() {
            return mPolicyNumber;
        }

        public void setmPolicyNumber(Long mPolicyNumber) {
            this.mPolicyNumber = mPolicyNumber;
        }

        public String getmPolicyEffectiveDate() {
            return mPolicyEffectiveDate;
        }

        public void setmPolicyEffectiveDate(String mPolicyEffectiveDate) {
            this.mPolicyEffectiveDate = mPolicyEffectiveDate;
        }

        public String getmPolicyValidDate() {
            return mPolicyValidDate;
        }

        public void setmPolicyValidDate(String mPolicyValidDate) {
            this.mPolicyValidDate = mPolicyValidDate;
        }

        public String getmNetworkID() {
            return mNetworkID;
        }

        public void setmNetworkID(String mNetworkID) {
            this.mNetworkID = mNetworkID;
        }

    }

}
