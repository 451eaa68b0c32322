/*
 * Holds the parsed form of a JSON reply listing claims. The envelope (code, type, descriptions and
 * an untyped result) sits on Get_Claims_Result, and each element of the "data" array becomes a
 * DataClaims with one field per key. Gson fills each field from the key in its SerializedName,
 * matched with exact case, which is why keys such as "clM_NO" keep their mixed case. All accessors
 * are plain getters and setters with no conversion or checks.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Get_Claims_Result {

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
   * This is an empty list by default, so getData on a new object, or on a reply with no "data"
   * key, returns an empty list. setData can still replace it with null.
   */
  @SerializedName("data")
  @Expose
  private List<DataClaims> data = new ArrayList<>();
  /**
   * Typed Object, so it holds whatever JSON shape the reply carries.
   */
  @SerializedName("result")
  @Expose
  private Object result;


  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }


  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescriptionArabic() {
    return descriptionArabic;
  }

  public void setDescriptionArabic(String descriptionArabic) {
    this.descriptionArabic = descriptionArabic;
  }


  public List<DataClaims> getData() {
    return data;
  }

  public void setData(List<DataClaims> data) {
    this.data = data;
  }


  public Object getResult() {
    return result;
  }

  public void setResult(Object result) {
    this.result = result;
  }


  /**
   * This is a non-static inner class, so direct creation needs an enclosing Get_Claims_Result, as
   * in claims.new DataClaims(). Field names follow the keys with the underscores dropped; for
   * example "clM_ASSIGNMENT_ID" becomes clMASSIGNMENTID.
   */
  public class DataClaims {

    /**
     * Placing Expose before SerializedName makes no difference, since Gson reads both annotations
     * regardless of order.
     */
    @Expose
    @SerializedName("ctD_MEM_ID")
    private Integer ctDMEMID;
    @Expose
    @SerializedName("authno")
    private String authno;
    /**
     * details, family, pkgno and the other Object fields take whatever Gson reads: a String,
     * Boolean, map, list or Double. A numeric 5 therefore comes back as 5.0, so check with
     * instanceof before casting.
     */
    @Expose
    @SerializedName("details")
    private Object details;
    @Expose
    @SerializedName("clM_ASSIGNMENT_ID")
    private Integer clMASSIGNMENTID;
    @Expose
    @SerializedName("clM_NO")
    private String clMNO;
    @Expose
    @SerializedName("clM_ASSURED_NAME")
    private String clMASSUREDNAME;
    @Expose
    @SerializedName("family")
    private Object family;
    /**
     * Dates such as "clM_CR_DT" and the response time arrive as strings and are returned unparsed.
     */
    @Expose
    @SerializedName("clM_CR_DT")
    private String clMCRDT;
    @Expose
    @SerializedName("clM_HOSP_NAME")
    private String clMHOSPNAME;
    /**
     * Money values such as the hospital estimate and the system estimated cost are kept as the raw
     * strings sent, so arithmetic on them needs parsing first.
     */
    @Expose
    @SerializedName("ctD_HOSP_EST_AMT")
    private String ctDHOSPESTAMT;
    @Expose
    @SerializedName("clM_ASSIGN_TO")
    private Object clMASSIGNTO;
    @Expose
    @SerializedName("systeM_ESTIMATED_COST_AMOUNT")
    private String systeMESTIMATEDCOSTAMOUNT;
    @Expose
    @SerializedName("pkgno")
    private Object pkgno;
    @Expose
    @SerializedName("networK_CODE")
    private Object networKCODE;
    @Expose
    @SerializedName("netWorkDescption")
    private Object netWorkDescption;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("pol")
    private String pol;
    @Expose
    @SerializedName("rby")
    private Object rby;
    @Expose
    @SerializedName("vip")
    private Object vip;
    @Expose
    @SerializedName("connection_ID")
    private Object connectionID;
    @Expose
    @SerializedName("rejection_Desc")
    private Object rejectionDesc;
    /**
     * Integer wrappers stay null when their key is absent, so unboxing rejectioNID, seen,
     * requesTID or the ID fields into int throws NullPointerException.
     */
    @Expose
    @SerializedName("rejectioN_ID")
    private Integer rejectioNID;
    @Expose
    @SerializedName("reporT_NOTES")
    private Object reporTNOTES;
    @Expose
    @SerializedName("specilityID")
    private String specilityID;
    @Expose
    @SerializedName("seen")
    private Integer seen;
    @Expose
    @SerializedName("agentName")
    private Object agentName;
    @Expose
    @SerializedName("responseTime")
    private String responseTime;
    @Expose
    @SerializedName("requesT_ID")
    private Integer requesTID;
    @Expose
    @SerializedName("atype")
    private Object atype;
    /**
     * This Boolean wrapper is null when "isAppeal" is missing, so test it against Boolean.TRUE
     * rather than unboxing it directly.
     */
    @Expose
    @SerializedName("isAppeal")
    private Boolean isAppeal;
    /**
     * civilid is Object too, so an ID sent as a JSON number becomes a Double and cannot be held
     * exactly above 2^53; an ID sent as a string stays a String.
     */
    @Expose
    @SerializedName("civilid")
    private Object civilid;

    public Integer getCtDMEMID() {
      return ctDMEMID;
    }

    public void setCtDMEMID(Integer ctDMEMID) {
      this.ctDMEMID = ctDMEMID;
    }

    public String getAuthno() {
      return authno;
    }

    public void setAuthno(String authno) {
      this.authno = authno;
    }

    public Object getDetails() {
      return details;
    }

    public void setDetails(Object details) {
      this.details = details;
    }

    public Integer getClMASSIGNMENTID() {
      return clMASSIGNMENTID;
    }

    public void setClMASSIGNMENTID(Integer clMASSIGNMENTID) {
      this.clMASSIGNMENTID = clMASSIGNMENTID;
    }


    public String getClMNO() {
      return clMNO;
    }

    public void setClMNO(String clMNO) {
      this.clMNO = clMNO;
    }

    public String getClMASSUREDNAME() {
      return clMASSUREDNAME;
    }

    public void setClMASSUREDNAME(String clMASSUREDNAME) {
      this.clMASSUREDNAME = clMASSUREDNAME;
    }

    public Object getFamily() {
      return family;
    }

    public void setFamily(Object family) {
      this.family = family;
    }

    public String getClMCRDT() {
      return clMCRDT;
    }

    public void setClMCRDT(String clMCRDT) {
      this.clMCRDT = clMCRDT;
    }

    public String getClMHOSPNAME() {
      return clMHOSPNAME;
    }

    public void setClMHOSPNAME(String clMHOSPNAME) {
      this.clMHOSPNAME = clMHOSPNAME;
    }

    public String getCtDHOSPESTAMT() {
      return ctDHOSPESTAMT;
    }

    public void setCtDHOSPESTAMT(String ctDHOSPESTAMT) {
      this.ctDHOSPESTAMT = ctDHOSPESTAMT;
    }

    public Object getClMASSIGNTO() {
      return clMASSIGNTO;
    }

    public void setClMASSIGNTO(Object clMASSIGNTO) {
      this.clMASSIGNTO = clMASSIGNTO;
    }

    public String getSysteMESTIMATEDCOSTAMOUNT() {
      return systeMESTIMATEDCOSTAMOUNT;
    }

    public void setSysteMESTIMATEDCOSTAMOUNT(String systeMESTIMATEDCOSTAMOUNT) {
      this.systeMESTIMATEDCOSTAMOUNT = systeMESTIMATEDCOSTAMOUNT;
    }

    public Object getPkgno() {
      return pkgno;
    }

    public void setPkgno(Object pkgno) {
      this.pkgno = pkgno;
    }

    public Object getNetworKCODE() {
      return networKCODE;
    }

    public void setNetworKCODE(Object networKCODE) {
      this.networKCODE = networKCODE;
    }

    public Object getNetWorkDescption() {
      return netWorkDescption;
    }

    public void setNetWorkDescption(Object netWorkDescption) {
      this.netWorkDescption = netWorkDescption;
    }

    public String getStatus() {
      return status;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public String getPol() {
      return pol;
    }

    public void setPol(String pol) {
      this.pol = pol;
    }

    public Object getRby() {
      return rby;
    }

    public void setRby(Object rby) {
      this.rby = rby;
    }

    public Object getVip() {
      return vip;
    }

    public void setVip(Object vip) {
      this.vip = vip;
    }

    public Object getConnectionID() {
      return connectionID;
    }

    public void setConnectionID(Object connectionID) {
      this.connectionID = connectionID;
    }

    public Object getRejectionDesc() {
      return rejectionDesc;
    }

    public void setRejectionDesc(Object rejectionDesc) {
      this.rejectionDesc = rejectionDesc;
    }

    public Integer getRejectioNID() {
      return rejectioNID;
    }

    public void setRejectioNID(Integer rejectioNID) {
      this.rejectioNID = rejectioNID;
    }

    public Object getReporTNOTES() {
      return reporTNOTES;
    }

    public void setReporTNOTES(Object reporTNOTES) {
      this.reporTNOTES = reporTNOTES;
    }

    public String getSpecilityID() {
      return specilityID;
    }

    public void setSpecilityID(String specilityID) {
      this.specilityID = specilityID;
    }

    public Integer getSeen() {
      return seen;
    }

    public void setSeen(Integer seen) {
      this.seen = seen;
    }

    public Object getAgentName() {
      return agentName;
    }

    public void setAgentName(Object agentName) {
      this.agentName = agentName;
    }

    public String getResponseTime() {
      return responseTime;
    }

    public void setResponseTime(String responseTime) {
      this.responseTime = responseTime;
    }

    public Integer getRequesTID() {
      return requesTID;
    }

    public void setRequesTID(Integer requesTID) {
      this.requesTID = requesTID;
    }

    public Object getAtype() {
      return atype;
    }

    public void setAtype(Object atype) {
      this.atype = atype;
    }

    /**
     * Returns the wrapper unchanged, so a null from a missing key reaches the caller as null.
     */
    public Boolean getIsAppeal() {
      return isAppeal;
    }

    public void setIsAppeal(Boolean isAppeal) {
      this.isAppeal = isAppeal;
    }

    public Object getCivilid() {
      return civilid;
    }

    public void setCivilid(Object civilid) {
      this.civilid = civilid;
    }

  }

}
