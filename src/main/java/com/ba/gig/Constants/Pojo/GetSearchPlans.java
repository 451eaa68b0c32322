/*
 * Maps the plans search reply: Gson turns the "data" array into Data rows, each a plan code and
 * its description as strings. Setters let code build or edit rows by hand.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of api/Search/Plans.
 */
public class GetSearchPlans {

    /**
     * Stays null when the reply carries no "data" key; an empty array gives an empty list.
     */
    @SerializedName("data")
    private List<Data> mData;

    public List<Data> getData() {
        return mData;
    }


    public static class Data {

        /**
         * Code and description are both strings, so a numeric code in the JSON arrives as its
         * text.
         */
        @SerializedName("plan_Code")
        private String mPlan_Code;
        @SerializedName("plan_Desc")
        private String mPlan_Desc;

        public String getPlan_Code() {
            return mPlan_Code;
        }

        public void setPlan_Code(String plan_Code) {
            mPlan_Code = plan_Code;
        }

        public String getPlan_Desc() {
            return mPlan_Desc;
        }

        public void setPlan_Desc(String plan_Desc) {
            mPlan_Desc = plan_Desc;
        }
    }
}
