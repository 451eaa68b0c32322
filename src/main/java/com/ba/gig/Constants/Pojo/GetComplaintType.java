/*
 * Holds the parsed form of a JSON reply listing complaint categories. The envelope fields sit on
 * GetComplaintType, and each element of the "data" array becomes a DataComplaint. Gson fills every
 * field from the key named in its SerializedName annotation, and the accessors only store and
 * return values.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetComplaintType {

    @SerializedName("code")
    private String mCode;
    /**
     * No empty list is assigned by default, so this is null until it is set or parsed from a
     * "data" key.
     */
    @SerializedName("data")
    private List<DataComplaint> mData;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("descriptionArabic")
    private String mDescriptionArabic;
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

    public List<DataComplaint> getData() {
        return mData;
    }

    public void setData(List<DataComplaint> data) {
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
     * This is a non-static inner class, so constructing one directly needs an enclosing
     * GetComplaintType instance, as in reply.new DataComplaint().
     */
    public class DataComplaint {

        @SerializedName("category")
        private String mCategory;
        @SerializedName("categoryId")
        private Long mCategoryId;
        /**
         * fieldExtra and sortBy are typed Object, so Gson gives a String, Double, Boolean, map or
         * list depending on the JSON; check the type before casting.
         */
        @SerializedName("fieldExtra")
        private Object mFieldExtra;
        @SerializedName("sortBy")
        private Object mSortBy;
        /**
         * The Boolean wrapper is null when the "status" key is absent, and unboxing it into a
         * boolean then throws NullPointerException.
         */
        @SerializedName("status")
        private Boolean mStatus;

        public Long getCategoryId() {
            return mCategoryId;
        }

        public void setCategoryId(Long categoryId) {
            mCategoryId = categoryId;
        }

        public Object getFieldExtra() {
            return mFieldExtra;
        }

        public void setFieldExtra(Object fieldExtra) {
            mFieldExtra = fieldExtra;
        }

        public Object getSortBy() {
            return mSortBy;
        }

        public void setSortBy(Object sortBy) {
            mSortBy = sortBy;
        }

        public Boolean getStatus() {
            return mStatus;
        }

        public void setStatus(Boolean status) {
            mStatus = status;
        }

        public String getmCategory() {
            return mCategory;
        }

        public void setmCategory(String mCategory) {
            this.mCategory = mCategory;
        }

    }

}
