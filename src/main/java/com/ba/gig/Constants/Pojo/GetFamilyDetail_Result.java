/*
 * Gson target for the family details reply: one DataFamilyDetail per person under "data". It has
 * getters only, so values come only from parsing. A key missing from the JSON leaves its field
 * null.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of api/Family/GetFamilyDetails: the members of a policy.
 */
public class GetFamilyDetail_Result {

    /**
     * Null when the reply has no "data" array.
     */
    @SerializedName("data")
    private List<DataFamilyDetail> mData;

    public List<DataFamilyDetail> getData() {
        return mData;
    }


    public static class DataFamilyDetail {

        @SerializedName("name")
        private String mName;
        /**
         * Gson matches keys case-sensitively, so the annotation must keep the server's exact
         * spelling and casing, "civiL_ID", for this field to fill.
         */
        @SerializedName("civiL_ID")
        private String mCiviL_ID;
        @SerializedName("gender")
        private String mGender;
        @SerializedName("relation")
        private String mRelation;
        @SerializedName("member_id")
        private String mMember_id;
        @SerializedName("policyNumber")
        private String mPolicyNumber;
        /**
         * Kept as a string; callers compare it as text.
         */
        @SerializedName("principleMember")
        private String mPrincipleMember;

        public String getName() {
            return mName;
        }

        public String getCiviL_ID() {
            return mCiviL_ID;
        }

        public String getGender() {
            return mGender;
        }

        public String getRelation() {
            return mRelation;
        }

        public String getMember_id() {
            return mMember_id;
        }

        public String getPolicyNumber() {
            return mPolicyNumber;
        }

        public String getPrincipleMember() {
            return mPrincipleMember;
        }
    }
}
