/*
 * Holds every endpoint the networking helpers call, as fixed strings. All but GET_CALL share the
 * origin held in ACTION_LINK, so GetResponse.apiUrl can redirect them together by swapping the
 * scheme and host while keeping each path. Callers either pass a constant straight to a
 * GetResponse method or append a query string or path to it, as PlayStoreUpdateCheck does with
 * GET_APPVERSION.
 */
package com.ba.gig.Constants;

/**
 * Only static final Strings initialised with literals, so each is a compile-time constant that
 * Java inlines into the classes using it; after changing a value, those classes must be recompiled
 * as well.
 */
public class Constants {

    public static final String GET_SEARCH_LOCATION_TYPES = "https://api.health-portal.example/api/Search/LocationTypes";

    public static final String GET_SEARCH_AREA = "https://api.health-portal.example/api/Search/Area";

    public static final String GET_NEAREST_LOCATION = "https://api.health-portal.example/api/Location/NearestLocation";

        //Search Module Constants
    public static final String GET_SPECIALITY_LIST =
            "https://api.health-portal.example/api/Search/Speciality";

    public static final String GET_REGIONS_LIST =
            "https://api.health-portal.example/api/Search/Regions";

    public static final String GET_PROVIDER_LIST = "https://api.health-portal.example/api/Search/ProviderType";


    public static final String GET_NETWORK_POLICY_LIST =
            "https://api.health-portal.example/api/Search/NetworkPolicy";

    public static final String GET_SEARCH_LIST =
            "https://api.health-portal.example/api/Search/SearchProvider";


    public static final String GET_Ads=
            "https://api.health-portal.example/api/Search/ADS";

    public static final String GET_SmsApplicable=
            "https://api.health-portal.example/api/Search/SmsApplicable";

    public static final String NOTIFICATION_SENT=
            "https://api.health-portal.example/api/Members/Notifications";



    //Claim


    public static final String GET_CLAIMS_LIST = "https://api.health-portal.example/api/Claims/AllClaims";

    /**
     * GET_REGIONS is a different endpoint from GET_REGIONS_LIST, under the Members path rather
     * than Search. GET_AREA and GET_SEARCH_AREA differ in the same way, so pick the constant by
     * path, not by how similar the names look.
     */
    public static final String GET_REGIONS = "https://api.health-portal.example/api/Members/GetRegions";

    public static final String GET_AREA ="https://api.health-portal.example/api/Members/GetArea";

    public static final String ADD_COMPLAINT_LIST="https://api.health-portal.example/api/Complaint/AddComplaint";

    public static final String GET_CAT_COMPLAINT_LIST="https://api.health-portal.example/api/Complaint/GetCategorieslist";
    //Register Module
    public static final String GET_REGISTER =
            "https://api.health-portal.example/api/Register/RegisterNewUser";

    public static final String GET_RESEND_OTP="https://api.health-portal.example/api/Register/ResendOtp";
    public static final String GET_REGISTER_COMPLETE ="https://api.health-portal.example/api/Register/RegisterComplete";
    /**
     * GET_FIRST_PASSWORD_CHANGE holds the same address as GET_RESET_PASSWORD, so both constants
     * reach one change-password endpoint. They are separate literals, so an edit to one does not
     * carry over to the other.
     */
    public static final String GET_FIRST_PASSWORD_CHANGE="https://api.health-portal.example/api/Members/ChangePassword";
    public static final String GET_ACTIVITE_POLICY_BY_CIVIL_ID="https://api.health-portal.example/api/Family/GetActivePolicyByCivilID";
    /**
     * The token endpoint sits at the origin root, outside the /api path. GetResponse.getlogin
     * posts its form parameters here.
     */
    public static final String GET_LOGIN = "https://api.health-portal.example/token";
    /**
     * PlayStoreUpdateCheck appends a query string that starts with "?Device=" to this value. The
     * constant must therefore carry no query string of its own.
     */
    public static  final String  GET_APPVERSION="https://api.health-portal.example/api/Search/AppVersion";


    public static  final String Get_Member_Card="https://api.health-portal.example/api/Members/GetMemberCard";


    public static  final String GET_FAMILY_DETAILS="https://api.health-portal.example/api/Family/GetFamilyDetails";

    public static  final String GET_RegistrationFailEmailCRM="https://api.health-portal.example/api/Register/RegistrationFailEmailCRM";

    public static  final String GET_FORGOT_PASSWORD="https://api.health-portal.example/api/Register/ForgotPassword";

    /**
     * Same address as GET_FIRST_PASSWORD_CHANGE; keep the two aligned by hand if the endpoint
     * moves.
     */
    public static  final String GET_RESET_PASSWORD="https://api.health-portal.example/api/Members/ChangePassword";

    public static  final String GET_COVEREGE_BALANCE="https://api.health-portal.example/api/Search/CoveregeBalance";

    //Claim Request

    public static final String GET_CLAIM_LIST_URL = "https://api.health-portal.example/api/Claims/ListClaimStatus";

    /**
     * Same address as GET_CAT_COMPLAINT_LIST, so GetResponse.getClaimRequest sends its GET to the
     * complaint-categories endpoint.
     */
    public static final String GET_CLAIM_REQUEST_URL = "https://api.health-portal.example/api/Complaint/GetCategorieslist";


    public static final String GET_BENEFITS_DETAILS = "https://api.health-portal.example/api/Family/GetBenefitsDetails";
    public static final String GET_PROFILE="https://api.health-portal.example/api/Members/GetProfile";

    public static final String UPDATE_PROFILE="https://api.health-portal.example/api/Members/UpdateProfileAddress";

    //Request Card
    public static final String GET_CARD_DELIVERY_REQUEST="https://api.health-portal.example/api/RequestCard/CardDeliveryRequestOnline";

    public static final String GET_CARD_REPRINT_REQUEST="https://api.health-portal.example/api/RequestCard/CardReprintRequestOnline";

    public static final String GET_CALL = "http://192.168.200.165/api/values";
    //Family and Profile update

    public static final String GET_ADDRESS_UPDATE_ALLOWED="https://api.health-portal.example/api/Members/IsAddressUpdateAllowed";


    public static final String GET_SMS_VISIBILITY= "https://api.health-portal.example/api/Search/SmsVisibility";
    public static final String DeleteMemberProfile= "https://api.health-portal.example/api/Members/DeleteMemberProfile";

    public static final String GET_NetworkListCardPickup ="https://api.health-portal.example/api/Search/GetNetworkListCardPickup";



    public static final String GET_TERMS_AND_CONDITIONS = "https://api.health-portal.example/api/Travel/GetTermsAndConditions";

    public static final String GET_QUESTIONS_AND_ANSWERS = "https://api.health-portal.example/api/Travel/GetQuestionsAndAnswers";

    public static final String GET_PLANS = "https://api.health-portal.example/api/Search/Plans";


    //Check Card Received
    public static final String POST_CHECK_CARD_RECEIVED = "https://api.health-portal.example/api/Travel/CheckCardReceived";

    public static final String POST_GENERATE_CERTIFICATE = "https://api.health-portal.example/api/Travel/GenerateCertificate";

    public static final String POST_MEMBER_CERTIFICATE_EXIST = "https://api.health-portal.example/api/Travel/MemberCertificateExist";

    public static final String POST_SEND_MAIL = "https://api.health-portal.example/api/Travel/SendEmail";


    public static final String POST_GET_CERTIFICATE_DETAILS = "https://api.health-portal.example/api/Travel/GetCertificateDetails";


    public static final String POST_PRINT_CERTIFICATE = "https://api.health-portal.example/api/Travel/PrintCertificate";

    public static final String GET_LIMITS_LIST="https://api.health-portal.example/api/Limits/GetBenfitsView";

    /**
     * The bare origin with a trailing slash, so callers append a path without a leading slash. For
     * example, getClaimList adds api/Claims/ListClaimStatus and gets exactly the address in
     * GET_CLAIM_LIST_URL. Passed through apiUrl, the trailing slash survives, giving the override
     * origin followed by "/".
     */
    public static final String ACTION_LINK="https://api.health-portal.example/";
    public static final String GET_DISCOUNT="https://api.health-portal.example/api/Search/Discount";

}
