/*
 * Holds the reply of a network-policy search as Gson reads it: the top-level "data" array becomes
 * a list of Data rows, and each row carries a network code, its description and a policy number,
 * all as strings. Gson fills the fields by reflection through their @SerializedName keys, so only
 * those keys have to match the JSON.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of api/Search/NetworkPolicy.
 */
public class GetSearchNetworkPolicy {

    /**
     * Null, not an empty list, when the reply has no "data" key, because Gson leaves absent fields
     * at their default.
     */
    @SerializedName("data")
    private List<Data> mData;

    /**
     * Returns the held list itself, so changes made through it change this response.
     */
    public List<Data> getData() {
        return mData;
    }


    public static class Data {

        /**
         * The keys keep the server's mixed casing, and Gson matches them case-sensitively.
         */
        @SerializedName("network_Code")
        private String mNetwork_Code;
        @SerializedName("network_Desc")
        private String mNetwork_Desc;
        @SerializedName("policyNo")
        private String mPolicyNo;

        public String getNetwork_Code() {
            return mNetwork_Code;
        }

        public void setNetwork_Code(String network_Code) {
            mNetwork_Code = network_Code;
        }

        public String getNetwork_Desc() {
            return mNetwork_Desc;
        }

        public void setNetwork_Desc(String network_Desc) {
            mNetwork_Desc = network_Desc;
        }

        public String getPolicyNo() {
            return mPolicyNo;
        }

        public void setPolicyNo(String policyNo) {
            mPolicyNo = policyNo;
        }
    }
}
