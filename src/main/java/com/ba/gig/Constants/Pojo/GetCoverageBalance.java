/*
 * Gson target for the coverage balance reply. ListAdapter_coverage reads one DataCoverage for each
 * row; it picks planDescription or planDescriptionAR by language and shows the benefit and the
 * three amounts as they are.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of api/Search/CoveregeBalance: the member's total, used and remaining amount per
 * benefit.
 */
public class GetCoverageBalance {

    /**
     * Null when the reply carries no "data" array.
     */
    @SerializedName("data")
    private List<DataCoverage> mData;

    public List<DataCoverage> getData() {
        return mData;
    }


    public static class DataCoverage {

        @SerializedName("planDescription")
        private String mPlanDescription;
        @SerializedName("planDescriptionAR")
        private String mPlanDescriptionAR;
        @SerializedName("benefitDescription")
        private String mBenefitDescription;
        /**
         * The amounts are strings shown as they are received. The balance is taken from the server
         * and is not computed here from total and used.
         */
        @SerializedName("totalAmount")
        private String mTotalAmount;
        @SerializedName("usedAmount")
        private String mUsedAmount;
        @SerializedName("balanceAmount")
        private String mBalanceAmount;

        public String getPlanDescription() {
            return mPlanDescription;
        }

        public String getPlanDescriptionAR() {
            return mPlanDescriptionAR;
        }

        public String getBenefitDescription() {
            return mBenefitDescription;
        }

        public String getTotalAmount() {
            return mTotalAmount;
        }

        public String getUsedAmount() {
            return mUsedAmount;
        }

        public String getBalanceAmount() {
            return mBalanceAmount;
        }
    }
}
