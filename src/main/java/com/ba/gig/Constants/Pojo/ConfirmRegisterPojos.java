/*
 * Gson target for a registration reply: a code, result and description texts in two languages, a
 * phone number, and a nested Data block with the member's names, card and policy number. It has
 * getters only, so its fields are filled only by Gson through the annotations. Any key missing
 * from the JSON leaves its field null.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Response of api/Register/RegisterNewUser (and the base of ConfirmRegisterpojo).
 */
public class ConfirmRegisterPojos {

    @SerializedName("code")
    private String mCode;
    /**
     * Typed Object, so Gson keeps whatever JSON value arrives here: a string stays a String, a
     * number becomes a Double and an object becomes a map. Callers must check the type before they
     * use it.
     */
    @SerializedName("result")
    private Object mResult;
    @SerializedName("resultAR")
    private Object mResultAR;
    @SerializedName("phoneNumber")
    private String mPhoneNumber;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("descriptionArabic")
    private String mDescriptionArabic;
    @SerializedName("data")
    private Data mData;

    public String getCode() {
        return mCode;
    }

    public Object getResult() {
        return mResult;
    }

    public Object getResultAR() {
        return mResultAR;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDescriptionArabic() {
        return mDescriptionArabic;
    }

    public Data getData() {
        return mData;
    }


    /**
     * Null when the reply has no "data" object.
     */
    public static class Data {

        @SerializedName("name")
        private String mName;
        @SerializedName("arabicName")
        private String mArabicName;
        @SerializedName("medicalInsuranceCard")
        private String mMedicalInsuranceCard;
        @SerializedName("policyNumber")
        private String mPolicyNumber;

        public String getName() {
            return mName;
        }

        public String getArabicName() {
            return mArabicName;
        }

        public String getMedicalInsuranceCard() {
            return mMedicalInsuranceCard;
        }

        public String getPolicyNumber() {
            return mPolicyNumber;
        }
    }
}
