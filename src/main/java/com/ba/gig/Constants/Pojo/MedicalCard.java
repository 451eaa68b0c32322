/*
 * Gson model for a medical card response: a MedicalCard envelope carries a code, a type and a
 * RESPONSE under the JSON key "data". RESPONSE pairs one CardValue with one Cardlabels object. The
 * two classes share most field names, so each value can be matched to a label by name. Every card
 * field is a plain String and nothing here parses or checks it; the only non-JSON state is
 * CardValue's isBackSide flag, which callers set after the values are read.
 */
package com.ba.gig.Constants.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Top-level envelope; code and type are stored exactly as received, and this class never reads
 * them itself.
 */
public class MedicalCard {


    /**
     * The JSON key is "data", but the Java field and its accessors use the name response, so a
     * rename here must keep the annotation's key.
     */
    @SerializedName("data")
    @Expose
    public RESPONSE response;

    @SerializedName("code")
    @Expose
    public String code;

    @SerializedName("type")
    @Expose
    public String type;

    /**
     * The parameter order (code, response, type) differs from the field order; callers building
     * one by hand must follow the parameters.
     */
    public MedicalCard(String code, RESPONSE response, String type) {
        this.code = code;
        this.response = response;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public RESPONSE getResponse() {
        return response;
    }

    public void setResponse(RESPONSE response) {
        this.response = response;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * RESPONSE is an inner (non-static) class, so code that builds one directly needs an enclosing
     * MedicalCard, as in outer.new RESPONSE().
     */
    public class RESPONSE {

        /**
         * Holds a single object, not an array, even though the key is plural.
         */
        @SerializedName("cardValues")
        @Expose
        public CardValue cardValues;

        /**
         * The key is camel-cased "cardLabels" while the field is cardlabels, so the annotation,
         * not the field name, decides what is read.
         */
        @SerializedName("cardLabels")
        @Expose
        public Cardlabels cardlabels;

        public Cardlabels getCardlabels() {
            return cardlabels;
        }

        public void setCardlabels(Cardlabels cardlabels) {
            this.cardlabels = cardlabels;
        }

        /**
         * Wraps the single value in a fresh one-element list on each call; a null cardValues gives
         * [null], size 1, never an empty list; adding to or clearing the list leaves the field
         * alone, but its element is the same object, so edits to it show through.
         */
        public ArrayList<CardValue> getCardValues() {
            ArrayList<CardValue> list = new ArrayList<>();
            list.add(cardValues);

            return list;
        }

        /**
         * Takes one CardValue, unlike the getter, which hands back a list.
         */
        public void setCardValues(CardValue cardValues) {
            this.cardValues = cardValues;
        }
    }


    /**
     * Static nested, so it can be built without a MedicalCard; all card data is kept as text, so
     * dates and amounts stay strings.
     */
    public static class CardValue {

        @SerializedName("expiryDate")
        @Expose
        public String expiryDate;
        /**
         * Read from "enrollment" (double l), while the field and the matching Cardlabels key use
         * "enrolment"; the two spellings must each stay with their own class.
         */
        @SerializedName("enrollment")
        @Expose
        public String enrolment;
        @SerializedName("deductable")
        @Expose
        public String deductable;
        /**
         * Several CardValue keys use capitals (waiting_P, mem_Name, mem_No, co_Pay, policyNo,
         * cidNo), whereas Cardlabels reads the same names in lower case; a value and its label
         * come from differently spelled keys.
         */
        @SerializedName("waiting_P")
        @Expose
        public String waiting_p;
        @SerializedName("mem_Name")
        @Expose
        public String mem_name;
        @SerializedName("dob")
        @Expose
        public String dob;
        @SerializedName("mem_No")
        @Expose
        public String mem_no;
        @SerializedName("exclusion")
        @Expose
        public String exclusion;
        @SerializedName("policyNo")
        @Expose
        public String policyno;
        @SerializedName("cidNo")
        @Expose
        public String cidno;
        @SerializedName("plan")
        @Expose
        public String plan;
        @SerializedName("co_Pay")
        @Expose
        public String co_pay;
        /**
         * Has no counterpart in Cardlabels; the value is kept as a string and not interpreted in
         * this class.
         */
        @SerializedName("cardToShow")
        @Expose
        public String cardToShow;

        @SerializedName("policyHolder")
        @Expose
        public String policyHolder;

        @SerializedName("maternity")
        @Expose
        public String maternity;


        @SerializedName("cardNo")
        @Expose
        public String cardNo;

        /**
         * A String rather than a boolean, so any yes/no meaning is up to the reader of the value.
         */
        @SerializedName("showCoPayDental")
        @Expose
        public String showCoPayDental;


        @SerializedName("coPayDT")
        @Expose
        public String coPayDT;


        /**
         * This field, cardNo, showCoPayDental and coPayDT are left out of the 15-argument
         * constructor and are filled only by Gson, the setters or the copy constructor.
         */
        @SerializedName("packageNumber")
        @Expose
        public String packageNumber;

        public boolean isBackSide = false;

        /**
         * The first parameter is maternity, not expiryDate, so arguments must follow this order,
         * not the field order; cardNo, showCoPayDental, coPayDT and packageNumber stay null.
         */
        public CardValue(String maternity, String expiryDate, String enrolment, String deductable,
                         String waiting_p, String mem_name, String dob, String mem_no,
                         String exclusion, String policyno, String cidno, String plan,
                         String co_pay, String cardToShow, String PolicyHolder) {
            this.expiryDate = expiryDate;
            this.enrolment = enrolment;
            this.deductable = deductable;
            this.waiting_p = waiting_p;
            this.mem_name = mem_name;
            this.dob = dob;
            this.mem_no = mem_no;
            this.exclusion = exclusion;
            this.policyno = policyno;
            this.cidno = cidno;
            this.plan = plan;
            this.co_pay = co_pay;
            this.cardToShow = cardToShow;
            this.policyHolder = PolicyHolder;
            this.maternity = maternity;
        }


        /**
         * Copies all 19 string fields one by one but not isBackSide, so the copy always starts
         * with isBackSide false; for a source with isBackSide true, the copy matches it field for
         * field except that flag. The strings are shared, which is harmless since String is
         * immutable.
         */
        public CardValue(CardValue data) {
            this.expiryDate = data.expiryDate;
            this.enrolment = data.enrolment;
            this.deductable = data.deductable;
            this.waiting_p = data.waiting_p;
            this.mem_name = data.mem_name;
            this.dob = data.dob;
            this.mem_no = data.mem_no;
            this.exclusion = data.exclusion;
            this.policyno = data.policyno;
            this.cidno = data.cidno;
            this.plan = data.plan;
            this.co_pay = data.co_pay;
            this.cardToShow = data.cardToShow;
            this.policyHolder = data.policyHolder;
            this.maternity = data.maternity;
            this.cardNo = data.cardNo;
            this.showCoPayDental = data.showCoPayDental;
            this.coPayDT = data.coPayDT;
            this.packageNumber = data.packageNumber;

        }

        public String getMaternity() {
            return maternity;
        }

        public void setMaternity(String maternity) {
            this.maternity = maternity;
        }

        public String getPolicyHolder() {
            return policyHolder;
        }

        public void setPolicyHolder(String policyHolder) {
            this.policyHolder = policyHolder;
        }

        public String getCardToShow() {
            return cardToShow;
        }

        public void setCardToShow(String cardToShow) {
            this.cardToShow = cardToShow;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public String getEnrolment() {
            return enrolment;
        }

        public void setEnrolment(String enrolment) {
            this.enrolment = enrolment;
        }

        public String getDeductable() {
            return deductable;
        }

        public void setDeductable(String deductable) {
            this.deductable = deductable;
        }

        public String getWaiting_p() {
            return waiting_p;
        }

        public void setWaiting_p(String waiting_p) {
            this.waiting_p = waiting_p;
        }

        public String getMem_name() {
            return mem_name;
        }

        public void setMem_name(String mem_name) {
            this.mem_name = mem_name;
        }

        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getMem_no() {
            return mem_no;
        }

        public void setMem_no(String mem_no) {
            this.mem_no = mem_no;
        }

        public String getExclusion() {
            return exclusion;
        }

        public void setExclusion(String exclusion) {
            this.exclusion = exclusion;
        }

        public String getPolicyno() {
            return policyno;
        }

        public void setPolicyno(String policyno) {
            this.policyno = policyno;
        }

        public String getCidno() {
            return cidno;
        }

        public void setCidno(String cidno) {
            this.cidno = cidno;
        }

        public String getPlan() {
            return plan;
        }

        public void setPlan(String plan) {
            this.plan = plan;
        }

        public String getCo_pay() {
            return co_pay;
        }

        public void setCo_pay(String co_pay) {
            this.co_pay = co_pay;
        }

        /**
         * The getter and the setter both use the name backSide, not isBackSide; setBackSide(true)
         * simply sets the field.
         */
        public boolean isBackSide() {
            return isBackSide;
        }

        public void setBackSide(boolean backSide) {
            isBackSide = backSide;
        }


        /**
         * Null when the card was built with the 15-argument constructor and never set.
         */
        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getShowCoPayDental() {
            return showCoPayDental;
        }

        public void setShowCoPayDental(String showCoPayDental) {
            this.showCoPayDental = showCoPayDental;
        }

        public String getCoPayDT() {
            return coPayDT;
        }

        public void setCoPayDT(String coPayDT) {
            this.coPayDT = coPayDT;
        }

        public String getPackageNumber() {
            return packageNumber;
        }

        public void setPackageNumber(String packageNumber) {
            this.packageNumber = packageNumber;
        }

    }


    /**
     * Static nested holder whose fields mirror CardValue's names; each is read from a lower-case
     * key that matches the field name, unlike several CardValue keys.
     */
    public static class Cardlabels {
        @SerializedName("expiryDate")
        @Expose
        public String expiryDate;
        /**
         * Read from "eff_date" into a field named eff; it has no getter or setter and the
         * constructor never sets it, so it is reached only by direct field access.
         */
        @SerializedName("eff_date")
        @Expose
        public String eff;
        @SerializedName("enrolment")
        @Expose
        public String enrolment;
        @SerializedName("deductable")
        @Expose
        public String deductable;
        @SerializedName("waiting_p")
        @Expose
        public String waiting_p;
        @SerializedName("mem_name")
        @Expose
        public String mem_name;
        @SerializedName("dob")
        @Expose
        public String dob;
        @SerializedName("mem_no")
        @Expose
        public String mem_no;
        @SerializedName("exclusion")
        @Expose
        public String exclusion;
        @SerializedName("policyno")
        @Expose
        public String policyno;
        @SerializedName("cidno")
        @Expose
        public String cidno;
        @SerializedName("plan")
        @Expose
        public String plan;
        @SerializedName("co_pay")
        @Expose
        public String co_pay;
        @SerializedName("policyHolder")
        @Expose
        public String policyHolder;


        @SerializedName("maternity")
        @Expose
        public String maternity;

        /**
         * Not set by the constructor, so it is null unless Gson fills it or setCardNo is called.
         */
        @SerializedName("cardNo")
        @Expose
        public String cardNo;


        /**
         * Like CardValue's constructor, maternity comes first and the parameter is named
         * PolicyHolder; eff and cardNo stay null.
         */
        public Cardlabels(String maternity, String expiryDate, String enrolment, String deductable,
                          String waiting_p, String mem_name, String dob, String mem_no,
                          String exclusion, String policyno, String cidno, String plan,
                          String co_pay, String PolicyHolder) {
            this.expiryDate = expiryDate;
            this.enrolment = enrolment;
            this.deductable = deductable;
            this.waiting_p = waiting_p;
            this.mem_name = mem_name;
            this.dob = dob;
            this.mem_no = mem_no;
            this.exclusion = exclusion;
            this.policyno = policyno;
            this.cidno = cidno;
            this.plan = plan;
            this.co_pay = co_pay;
            this.policyHolder = PolicyHolder;
            this.maternity = maternity;
        }

        public String getMaternity() {
            return maternity;
        }

        public void setMaternity(String maternity) {
            this.maternity = maternity;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public String getEnrolment() {
            return enrolment;
        }

        public void setEnrolment(String enrolment) {
            this.enrolment = enrolment;
        }

        public String getDeductable() {
            return deductable;
        }

        public void setDeductable(String deductable) {
            this.deductable = deductable;
        }

        public String getWaiting_p() {
            return waiting_p;
        }

        public void setWaiting_p(String waiting_p) {
            this.waiting_p = waiting_p;
        }

        public String getMem_name() {
            return mem_name;
        }

        public void setMem_name(String mem_name) {
            this.mem_name = mem_name;
        }

        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getMem_no() {
            return mem_no;
        }

        public void setMem_no(String mem_no) {
            this.mem_no = mem_no;
        }

        public String getExclusion() {
            return exclusion;
        }

        public void setExclusion(String exclusion) {
            this.exclusion = exclusion;
        }

        public String getPolicyno() {
            return policyno;
        }

        public void setPolicyno(String policyno) {
            this.policyno = policyno;
        }

        public String getCidno() {
            return cidno;
        }

        public void setCidno(String cidno) {
            this.cidno = cidno;
        }

        public String getPlan() {
            return plan;
        }

        public void setPlan(String plan) {
            this.plan = plan;
        }

        public String getCo_pay() {
            return co_pay;
        }

        public void setCo_pay(String co_pay) {
            this.co_pay = co_pay;
        }

        public String getPolicyHolder() {
            return policyHolder;
        }

        public void setPolicyHolder(String policyHolder) {
            this.policyHolder = policyHolder;
        }

        /**
         * The only way, besides direct access, to fill cardNo on a label object built in code.
         */
        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }
    }
}
