/*
 * Holds the parsed form of a JSON reply about usage limits. Each plan in the "data" array becomes
 * a DataLimits, and each plan's "benefitsAdded" array becomes BenefitsAdded entries. Every field
 * carries both SerializedName, which names its JSON key, and Expose. Besides plain setters,
 * with-methods assign a value and return the same object so calls can be chained. BenefitsAdded
 * also implements Android's Parcelable, so a benefit entry can be written to a Parcel and rebuilt
 * from one.
 */
package com.ba.gig.Constants.Pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetLimits_Result {

  /**
   * Expose affects Gson only when the Gson instance is built with
   * excludeFieldsWithoutExposeAnnotation; otherwise the fields are included anyway.
   */
  @SerializedName("code")
  @Expose
  private String code;
  @SerializedName("type")
  @Expose
  private String type;
  @SerializedName("description")
  @Expose
  private String description;
  @SerializedName("descriptionArabic")
  @Expose
  private String descriptionArabic;
  /**
   * This starts as an empty list, so an object built with new, or parsed from a reply lacking
   * "data", returns an empty list instead of null. Passing null to setData or withData brings back
   * the null case.
   */
  @SerializedName("data")
  @Expose
  private List<DataLimits> data = new ArrayList<>();
  @SerializedName("result")
  @Expose
  private Object result;


  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  /**
   * Assigns the value and returns this, so new GetLimits_Result().withCode(c).withType(t) yields
   * one instance with both fields set.
   */
  public GetLimits_Result withCode(String code) {
    this.code = code;
    return this;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public GetLimits_Result withType(String type) {
    this.type = type;
    return this;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public GetLimits_Result withDescription(String description) {
    this.description = description;
    return this;
  }

  public String getDescriptionArabic() {
    return descriptionArabic;
  }

  public void setDescriptionArabic(String descriptionArabic) {
    this.descriptionArabic = descriptionArabic;
  }

  public GetLimits_Result withDescriptionArabic(String descriptionArabic) {
    this.descriptionArabic = descriptionArabic;
    return this;
  }

  public List<DataLimits> getData() {
    return data;
  }

  public void setData(List<DataLimits> data) {
    this.data = data;
  }

  public GetLimits_Result withData(List<DataLimits> data) {
    this.data = data;
    return this;
  }

  public Object getResult() {
    return result;
  }

  public void setResult(Object result) {
    this.result = result;
  }

  public GetLimits_Result withResult(Object result) {
    this.result = result;
    return this;
  }


  /**
   * This is a non-static inner class, so each DataLimits holds a reference to an enclosing
   * GetLimits_Result, and direct construction needs one, as in result.new DataLimits().
   */
  public class DataLimits {

    @SerializedName("planNumber")
    @Expose
    private Integer planNumber;
    /**
     * The key is spelled "totlaAmount" and must match the server's key exactly for the value to be
     * filled. Amounts are strings as sent, so sums or comparisons with usedAmount need parsing
     * first.
     */
    @SerializedName("totlaAmount")
    @Expose
    private String totlaAmount;
    @SerializedName("usedAmount")
    @Expose
    private String usedAmount;
    @SerializedName("planDescrptions")
    @Expose
    private String planDescrptions;
    @SerializedName("planDescrptionsAR")
    @Expose
    private String planDescrptionsAR;
    /**
     * The list holds the static nested BenefitsAdded type, which needs no outer instance.
     */
    @SerializedName("benefitsAdded")
    @Expose
    private List<BenefitsAdded> benefitsAdded = new ArrayList<>();


    public Integer getPlanNumber() {
      return planNumber;
    }

    public void setPlanNumber(Integer planNumber) {
      this.planNumber = planNumber;
    }

    public DataLimits withPlanNumber(Integer planNumber) {
      this.planNumber = planNumber;
      return this;
    }

    public String getTotlaAmount() {
      return totlaAmount;
    }

    public void setTotlaAmount(String totlaAmount) {
      this.totlaAmount = totlaAmount;
    }

    public DataLimits withTotlaAmount(String totlaAmount) {
      this.totlaAmount = totlaAmount;
      return this;
    }

    public String getUsedAmount() {
      return usedAmount;
    }

    public void setUsedAmount(String usedAmount) {
      this.usedAmount = usedAmount;
    }

    public DataLimits withUsedAmount(String usedAmount) {
      this.usedAmount = usedAmount;
      return this;
    }

    public String getPlanDescrptions() {
      return planDescrptions;
    }

    public void setPlanDescrptions(String planDescrptions) {
      this.planDescrptions = planDescrptions;
    }

    public String getPlanDescrptionsAR() {
      return planDescrptionsAR;
    }

    public void setPlanDescrptionsAR(String planDescrptionsAR) {
      this.planDescrptionsAR = planDescrptionsAR;
    }

    public DataLimits withPlanDescrptions(String planDescrptions) {
      this.planDescrptions = planDescrptions;
      return this;
    }

    public List<BenefitsAdded> getBenefitsAdded() {
      return benefitsAdded;
    }

    public void setBenefitsAdded(List<BenefitsAdded> benefitsAdded) {
      this.benefitsAdded = benefitsAdded;
    }

    public DataLimits withBenefitsAdded(List<BenefitsAdded> benefitsAdded) {
      this.benefitsAdded = benefitsAdded;
      return this;
    }

  }

  /**
   * This class is static nested, so it can be created and unmarshalled through CREATOR without a
   * GetLimits_Result.
   */
  public static class BenefitsAdded implements Parcelable {

    @SerializedName("benefitNumber")
    @Expose
    private String benefitNumber;
    @SerializedName("totlaAmount")
    @Expose
    private String totlaAmount;
    @SerializedName("usedAmount")
    @Expose
    private String usedAmount;
    @SerializedName("benefitDescrptions")
    @Expose
    private String benefitDescrptions;

    /**
     * Reads the four strings in the same order writeToParcel writes them. Changing either order,
     * or adding a field to only one side, shifts every later value into the wrong field.
     */
    protected BenefitsAdded(Parcel in) {
      benefitNumber = in.readString();
      totlaAmount = in.readString();
      usedAmount = in.readString();
      benefitDescrptions = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     * newArray only allocates a null-filled array of the requested size.
     */
    public static final Creator<BenefitsAdded> CREATOR = new Creator<BenefitsAdded>() {
      @Override
      public BenefitsAdded createFromParcel(Parcel in) {
        return new BenefitsAdded(in);
      }

      @Override
      public BenefitsAdded[] newArray(int size) {
        return new BenefitsAdded[size];
      }
    };

    public String getBenefitNumber() {
      return benefitNumber;
    }

    public void setBenefitNumber(String benefitNumber) {
      this.benefitNumber = benefitNumber;
    }

    public BenefitsAdded withBenefitNumber(String benefitNumber) {
      this.benefitNumber = benefitNumber;
      return this;
    }

    public String getTotlaAmount() {
      return totlaAmount;
    }

    public void setTotlaAmount(String totlaAmount) {
      this.totlaAmount = totlaAmount;
    }

    public BenefitsAdded withTotlaAmount(String totlaAmount) {
      this.totlaAmount = totlaAmount;
      return this;
    }

    public String getUsedAmount() {
      return usedAmount;
    }

    public void setUsedAmount(String usedAmount) {
      this.usedAmount = usedAmount;
    }

    public BenefitsAdded withUsedAmount(String usedAmount) {
      this.usedAmount = usedAmount;
      return this;
    }

    public String getBenefitDescrptions() {
      return benefitDescrptions;
    }

    public void setBenefitDescrptions(String benefitDescrptions) {
      this.benefitDescrptions = benefitDescrptions;
    }

    public BenefitsAdded withBenefitDescrptions(String benefitDescrptions) {
      this.benefitDescrptions = benefitDescrptions;
      return this;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(benefitNumber);
      dest.writeString(totlaAmount);
      dest.writeString(usedAmount);
      dest.writeString(benefitDescrptions);
    }
  }

}
