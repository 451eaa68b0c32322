/*
 * Holds process-wide static values that screens share without passing them along. Nothing here is
 * persisted or synchronised, so the values last only while the process lives. Several fields hold
 * the same values as SessionManager keys, for example isSmsClaimRegisterApplicable, and callers
 * must update both themselves, as SmsApplicable does. The boxed Boolean fields start null and must
 * be set before code tests them as booleans.
 */
package com.ba.gig.Constants;

import com.ba.gig.Constants.Pojo.GetLimits_Result;
import com.ba.gig.Constants.Pojo.GetLocationTypes;
import com.ba.gig.Constants.Pojo.GetNetworkListCardPickup;
import com.ba.gig.Constants.Pojo.GetSearchNetworkPolicy;
import com.ba.gig.Constants.Pojo.GetSearchPlans;
import com.ba.gig.Constants.Pojo.GetSearch_areas;
import com.ba.gig.Constants.Pojo.GetSearch_provider;
import com.ba.gig.Constants.Pojo.GetSearch_regions;
import com.ba.gig.Constants.Pojo.GetSearch_speciality;
import com.ba.gig.Constants.Pojo.Get_Claims_Result;
import com.ba.gig.Constants.Pojo.Get_Search_Result;
import com.ba.gig.Constants.Pojo.MedicalCard;

import java.util.ArrayList;

public class SharingData {
    /**
     * These result holders start null and stay null until a screen stores a result in them.
     */
    public static Get_Search_Result get_search_result_from_sharing = null;
    public static Get_Claims_Result get_claims_result_from_sharing = null;
    public static Get_Claims_Result get_claims_result_from_sharing_not_static = null;
    public static GetLimits_Result get_limits_result_from_sharing = null;
    public static String NO_record_found;
    public static String Update_allowed;
    /**
     * The app starts in English until this field is changed.
     */
    public static String languageFlag = "en";


    public static String font = "fonts/Roboto-Regular.ttf";

    public static String getCategoryAccordingtoLocale = "getCa";

    /**
     * The lookup arrays here and below start null; readers must check for null before using them.
     */
    public static GetLocationTypes.DataLocationTypes[] array_LocationTypes_Sharing = null;

    public static Boolean IsMoreThanOneActivePolicy;
    public static String isDiscountOptionApplicable;
    public static Boolean IsCheckCardReceived;

    public static Boolean isSmsClaimRegisterApplicable;
    public static Boolean isClaimRegisterSmsVisibility;

    /**
     * SmsApplicable passes this value to CreateDialog.showProgressDialog when it shows its
     * progress spinner.
     */
    public static int Theme = 0;


    public static ArrayList<MedicalCard.CardValue>  cardValues;

    /**
     * Holds a JSON field name, not a message: SmsApplicable reads the error text from the failure
     * response under this name. The next field names the Arabic text field.
     */
    public static String Error_description = "description";
    public static String Error_description_Ar = "descriptionArabic";

    public static String Notification_description;
    public static String languagePrevious;

    public static GetSearchPlans.Data[] array_plans_Sharing = null;

    public static GetSearch_regions.DataRegions[] array_region_Sharing = null;

    public static GetSearch_speciality.Data[] array_special_Sharing = null;

    public static GetSearch_areas.DataArea[] array_area_Sharing= null;

    public static GetSearch_provider.Data[] array_provider_Sharing= null;

    public static GetSearchNetworkPolicy.Data[] array_network_policy_Sharing= null;

    public static GetNetworkListCardPickup.Data[] array_policy_network_card_pickup_Sharing= null;

    public static String PackageNumber;




    public static String NetworkId;

    public static String Member_Number;

    public static String Policy_Number;

    public static String IsPrincipleMember;


    public static String RelationshipDesc;

    public static String PrincipleMemberName;


    public static boolean isPolicyUpdate = false;

    public static String civil_id_from_data;

    /**
     * Sent as the bearer credential in SmsApplicable's request, so it must be set before that
     * request is made.
     */
    public static String device_token_for_registration;

    /**
     * Both are set once, when the class is loaded, to the clock reading at that moment.
     */
    public static long first = System.currentTimeMillis();
    public static long second = System.currentTimeMillis();
}
