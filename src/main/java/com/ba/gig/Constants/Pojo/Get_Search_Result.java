/*
 * Holds the parsed form of a search response. Gson fills a Get_Search_Result from JSON with a
 * status code, a type, English and Arabic descriptions, a loosely typed result and a list of Data
 * records. Each Data record maps the server's mixed-case keys to fields through @SerializedName
 * and offers them through plain getters and setters, with no logic or validation. Both classes
 * implement Serializable, so a filled response can be passed along by Java serialization. Each
 * Data also keeps a reference to the response that encloses it.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Get_Search_Result implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("type")
    @Expose
    private String type;


    /**
     * A public no-argument constructor lets Gson build the object through it. That means field
     * initializers run, and data starts as an empty list before any JSON is applied.
     */
    public Get_Search_Result() {


    }


    /**
     * Returns the live list, not a copy. Items a caller adds or removes change this response and
     * every other holder of the same reference.
     */
    public List<Data> getData() {
        return data;
    }

    /**
     * Stores the reference as given, without copying. Passing null makes getData return null
     * afterwards.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * The empty-list initializer means a response without a "data" key yields an empty list
     * instead of null, so a loop over getData needs no null check in that case. A JSON null under
     * the key still replaces the list with null.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data = new ArrayList<>();


    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("descriptionArabic")
    @Expose
    private String descriptionArabic;

    /**
     * Declared Object because the payload shape is not fixed here. Gson gives a String, a Double,
     * a Boolean, a map for a JSON object, a list for a JSON array, or null, so callers must check
     * the type before casting.
     */
    @SerializedName("result")
    @Expose
    private Object result;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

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


    /**
     * A non-static inner class, so every instance holds a hidden reference to its enclosing
     * Get_Search_Result. Java serialization of a single Data therefore also writes that response
     * and its whole data list. Code outside Gson must create one as response.new Data().
     */
    public class Data implements Serializable {

        @SerializedName("provideR_ID")
        @Expose
        private String provideRID;
        @SerializedName("provideR_NAME")
        @Expose
        private String provideRNAME;
        @SerializedName("provideR_NAME_AR")
        @Expose
        private String provideRNAMEAR;
        /**
         * Fields declared Object take whatever JSON type arrives. A number always becomes a
         * Double, so a JSON 7 is stored as 7.0, and toString on it yields "7.0", not "7". Cast
         * only after an instanceof check.
         */
        @SerializedName("maiN_PROVIDER_NAME_AR")
        @Expose
        private Object maiNPROVIDERNAMEAR;
        @SerializedName("maiN_PROVIDER_NAME")
        @Expose
        private Object maiNPROVIDERNAME;
        @SerializedName("affliateD_PROVIDER_ID")
        @Expose
        private Object affliateDPROVIDERID;
        @SerializedName("provideR_TYPE_DESCRIPTION_AR")
        @Expose
        private String provideRTYPEDESCRIPTIONAR;
        @SerializedName("provideR_TYPE_DESCRIPTION")
        @Expose
        private String provideRTYPEDESCRIPTION;
        @SerializedName("provideR_TYPE_ID")
        @Expose
        private Object provideRTYPEID;
        @SerializedName("affliateD_PROVIDER_DESC_AR")
        @Expose
        private Object affliateDPROVIDERDESCAR;
        @SerializedName("affliateD_PROVIDER_DESC")
        @Expose
        private Object affliateDPROVIDERDESC;
        /**
         * Unlike its neighbours, this field keeps the underscores of its JSON key. Gson reads and
         * writes fields directly, so the field and accessor spelling never affects the mapping;
         * only the annotation text does.
         */
        @SerializedName("locatioN_NAME")
        @Expose
        private String locatioN_NAME;
        @SerializedName("locatioN_NAME_AR")
        @Expose
        private String locatioN_NAME_AR;
        @SerializedName("addresS_AR")
        @Expose
        private Object addresSAR;
        /**
         * Boxed Double, so a missing or null coordinate stays null. Unboxing it into a primitive
         * double throws NullPointerException, so check both longitude and latitude before using
         * them as a position.
         */
        @SerializedName("longitude")
        @Expose
        private Double longitude;
        @SerializedName("latitude")
        @Expose
        private Double latitude;
        @SerializedName("districT_ID")
        @Expose
        private Object districTID;
        @SerializedName("districT_DESCRIPTION_AR")
        @Expose
        private String districTDESCRIPTIONAR;
        @SerializedName("districT_DESCRIPTION")
        @Expose
        private String districTDESCRIPTION;
        @SerializedName("regioN_ID")
        @Expose
        private Object regioNID;
        @SerializedName("regioN_DESCRIPTION_AR")
        @Expose
        private String regioNDESCRIPTIONAR;
        @SerializedName("regioN_DESCRIPTION")
        @Expose
        private String regioNDESCRIPTION;
        /**
         * Declared String while phonENUMBER2 is Object. A JSON number here is kept as its literal
         * text, but the same value in phonENUMBER2 would become a Double.
         */
        @SerializedName("phonE_NUMBER1")
        @Expose
        private String phonENUMBER1;
        @SerializedName("phonE_NUMBER2")
        @Expose
        private Object phonENUMBER2;
        @SerializedName("fax")
        @Expose
        private Object fax;
        @SerializedName("emaiL_ADDRESS1")
        @Expose
        private Object emaiLADDRESS1;
        @SerializedName("weB_SITE")
        @Expose
        private Object weBSITE;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("locatioN_TYPE_DESCRIPTION")
        @Expose
        private Object locatioNTYPEDESCRIPTION;
        @SerializedName("locatioN_TYPE_ID")
        @Expose
        private Object locatioNTYPEID;
        @SerializedName("specialitY_DESCRIPTION_AR")
        @Expose
        private Object specialitYDESCRIPTIONAR;
        @SerializedName("specialitY_DESCRIPTION")
        @Expose
        private Object specialitYDESCRIPTION;
        @SerializedName("seX_ID")
        @Expose
        private Object seXID;
        @SerializedName("seX_DESCRIPTION_AR")
        @Expose
        private Object seXDESCRIPTIONAR;
        @SerializedName("seX_DESCRIPTION")
        @Expose
        private Object seXDESCRIPTION;
        @SerializedName("specialitY_ID")
        @Expose
        private Object specialitYID;
        @SerializedName("networK_ID")
        @Expose
        private Object networKID;
        @SerializedName("networK_DESCRIPTION_AR")
        @Expose
        private Object networKDESCRIPTIONAR;
        @SerializedName("networK_DESCRIPTION")
        @Expose
        private Object networKDESCRIPTION;
        @SerializedName("hosptialid")
        @Expose
        private Object hosptialid;


        /**
         * Accessor names play no part in the JSON mapping, so these lowercase-prefixed names can
         * change without touching parsing. Callers elsewhere would still need updating.
         */
        public String getlocatioN_NAME() {
            return locatioN_NAME;
        }

        public void setlocatioN_NAME(String locatioN_NAME) {
            this.locatioN_NAME = locatioN_NAME;
        }

        public String getlocatioN_NAME_AR() {
            return locatioN_NAME_AR;
        }

        public void setlocatioN_NAME_AR(String locatioN_NAME_AR) {
            this.locatioN_NAME_AR = locatioN_NAME_AR;
        }

        public Object getProvideRTYPEID() {
            return provideRTYPEID;
        }

        public void setProvideRTYPEID(Object provideRTYPEID) {
            this.provideRTYPEID = provideRTYPEID;
        }

        public Object getSeXDESCRIPTIONAR() {
            return seXDESCRIPTIONAR;
        }

        public void setSeXDESCRIPTIONAR(Object seXDESCRIPTIONAR) {
            this.seXDESCRIPTIONAR = seXDESCRIPTIONAR;
        }

        public String getProvideRNAME() {
            return provideRNAME;
        }

        public void setProvideRNAME(String provideRNAME) {
            this.provideRNAME = provideRNAME;
        }

        public Object getSpecialitYDESCRIPTION() {
            return specialitYDESCRIPTION;
        }

        public void setSpecialitYDESCRIPTION(Object specialitYDESCRIPTION) {
            this.specialitYDESCRIPTION = specialitYDESCRIPTION;
        }

        public String getProvideRTYPEDESCRIPTION() {
            return provideRTYPEDESCRIPTION;
        }

        public void setProvideRTYPEDESCRIPTION(String provideRTYPEDESCRIPTION) {
            this.provideRTYPEDESCRIPTION = provideRTYPEDESCRIPTION;
        }

        public Object getHosptialid() {
            return hosptialid;
        }

        public void setHosptialid(Object hosptialid) {
            this.hosptialid = hosptialid;
        }

        public Object getNetworKDESCRIPTION() {
            return networKDESCRIPTION;
        }

        public void setNetworKDESCRIPTION(Object networKDESCRIPTION) {
            this.networKDESCRIPTION = networKDESCRIPTION;
        }

        public String getProvideRTYPEDESCRIPTIONAR() {
            return provideRTYPEDESCRIPTIONAR;
        }

        public void setProvideRTYPEDESCRIPTIONAR(String provideRTYPEDESCRIPTIONAR) {
            this.provideRTYPEDESCRIPTIONAR = provideRTYPEDESCRIPTIONAR;
        }

        public Object getMaiNPROVIDERNAMEAR() {
            return maiNPROVIDERNAMEAR;
        }

        public void setMaiNPROVIDERNAMEAR(Object maiNPROVIDERNAMEAR) {
            this.maiNPROVIDERNAMEAR = maiNPROVIDERNAMEAR;
        }

        public Object getSpecialitYDESCRIPTIONAR() {
            return specialitYDESCRIPTIONAR;
        }

        public void setSpecialitYDESCRIPTIONAR(Object specialitYDESCRIPTIONAR) {
            this.specialitYDESCRIPTIONAR = specialitYDESCRIPTIONAR;
        }

        public Object getDistricTID() {
            return districTID;
        }

        public void setDistricTID(Object districTID) {
            this.districTID = districTID;
        }

        public String getRegioNDESCRIPTION() {
            return regioNDESCRIPTION;
        }

        public void setRegioNDESCRIPTION(String regioNDESCRIPTION) {
            this.regioNDESCRIPTION = regioNDESCRIPTION;
        }

        public Object getNetworKID() {
            return networKID;
        }

        public void setNetworKID(Object networKID) {
            this.networKID = networKID;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public String getDistricTDESCRIPTIONAR() {
            return districTDESCRIPTIONAR;
        }

        public void setDistricTDESCRIPTIONAR(String districTDESCRIPTIONAR) {
            this.districTDESCRIPTIONAR = districTDESCRIPTIONAR;
        }

        public String getRegioNDESCRIPTIONAR() {
            return regioNDESCRIPTIONAR;
        }

        public void setRegioNDESCRIPTIONAR(String regioNDESCRIPTIONAR) {
            this.regioNDESCRIPTIONAR = regioNDESCRIPTIONAR;
        }

        public Object getFax() {
            return fax;
        }

        public void setFax(Object fax) {
            this.fax = fax;
        }

        public Object getAffliateDPROVIDERDESC() {
            return affliateDPROVIDERDESC;
        }

        public void setAffliateDPROVIDERDESC(Object affliateDPROVIDERDESC) {
            this.affliateDPROVIDERDESC = affliateDPROVIDERDESC;
        }

        public Object getMaiNPROVIDERNAME() {
            return maiNPROVIDERNAME;
        }

        public void setMaiNPROVIDERNAME(Object maiNPROVIDERNAME) {
            this.maiNPROVIDERNAME = maiNPROVIDERNAME;
        }

        public Object getAffliateDPROVIDERID() {
            return affliateDPROVIDERID;
        }

        public void setAffliateDPROVIDERID(Object affliateDPROVIDERID) {
            this.affliateDPROVIDERID = affliateDPROVIDERID;
        }

        public Object getPhonENUMBER2() {
            return phonENUMBER2;
        }

        public void setPhonENUMBER2(Object phonENUMBER2) {
            this.phonENUMBER2 = phonENUMBER2;
        }

        public String getProvideRNAMEAR() {
            return provideRNAMEAR;
        }

        public void setProvideRNAMEAR(String provideRNAMEAR) {
            this.provideRNAMEAR = provideRNAMEAR;
        }

        public Object getRegioNID() {
            return regioNID;
        }

        public void setRegioNID(Object regioNID) {
            this.regioNID = regioNID;
        }

        public Object getLocatioNTYPEID() {
            return locatioNTYPEID;
        }

        public void setLocatioNTYPEID(Object locatioNTYPEID) {
            this.locatioNTYPEID = locatioNTYPEID;
        }

        public String getDistricTDESCRIPTION() {
            return districTDESCRIPTION;
        }

        public void setDistricTDESCRIPTION(String districTDESCRIPTION) {
            this.districTDESCRIPTION = districTDESCRIPTION;
        }

        public Object getSpecialitYID() {
            return specialitYID;
        }

        public void setSpecialitYID(Object specialitYID) {
            this.specialitYID = specialitYID;
        }

        public String getPhonENUMBER1() {
            return phonENUMBER1;
        }

        public void setPhonENUMBER1(String phonENUMBER1) {
            this.phonENUMBER1 = phonENUMBER1;
        }

        public Object getLocatioNTYPEDESCRIPTION() {
            return locatioNTYPEDESCRIPTION;
        }

        public void setLocatioNTYPEDESCRIPTION(Object locatioNTYPEDESCRIPTION) {
            this.locatioNTYPEDESCRIPTION = locatioNTYPEDESCRIPTION;
        }

        public Object getSeXID() {
            return seXID;
        }

        public void setSeXID(Object seXID) {
            this.seXID = seXID;
        }

        public Object getWeBSITE() {
            return weBSITE;
        }

        public void setWeBSITE(Object weBSITE) {
            this.weBSITE = weBSITE;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Object getSeXDESCRIPTION() {
            return seXDESCRIPTION;
        }

        public void setSeXDESCRIPTION(Object seXDESCRIPTION) {
            this.seXDESCRIPTION = seXDESCRIPTION;
        }

        public Object getAffliateDPROVIDERDESCAR() {
            return affliateDPROVIDERDESCAR;
        }

        public void setAffliateDPROVIDERDESCAR(Object affliateDPROVIDERDESCAR) {
            this.affliateDPROVIDERDESCAR = affliateDPROVIDERDESCAR;
        }

        public Object getEmaiLADDRESS1() {
            return emaiLADDRESS1;
        }

        public void setEmaiLADDRESS1(Object emaiLADDRESS1) {
            this.emaiLADDRESS1 = emaiLADDRESS1;
        }

        public Object getNetworKDESCRIPTIONAR() {
            return networKDESCRIPTIONAR;
        }

        public void setNetworKDESCRIPTIONAR(Object networKDESCRIPTIONAR) {
            this.networKDESCRIPTIONAR = networKDESCRIPTIONAR;
        }

        public Object getAddresSAR() {
            return addresSAR;
        }

        public void setAddresSAR(Object addresSAR) {
            this.addresSAR = addresSAR;
        }

        /**
         * May return null when the response omitted the key or sent null; see the note on the
         * longitude field.
         */
        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        /**
         * Returns null when the key was absent or null in the response. This is the only id in
         * Data typed String; every other id field is Object and holds a Double when the server
         * sends a number.
         */
        public String getProvideRID() {
            return provideRID;
        }

        public void setProvideRID(String provideRID) {
            this.provideRID = provideRID;
        }

    }
}
