/*
 * Holds the app's shared compile-time constants: relative server endpoint paths, a host format
 * string, tag strings paired with those endpoints, font asset paths and request codes. Endpoint
 * paths carry no scheme or host, and BASE_URL has a %1$s slot that takes such a path. Every field
 * is public static final and initialised with a literal, so Java inlines each value into the
 * classes that use it. After changing a value, recompile those classes as well, or they keep the
 * old one.
 */
package com.evvidor.seminarma.others.constant;

/**
 * Only static constants are declared here, so the class is used by name and never needs an
 * instance.
 */
public class C {

    // link
    public static final String ALL_COURSE = "api/category/viewMobile";
    /**
     * Each endpoint value is a path with no leading slash, so it can be dropped into BASE_URL's
     * "/%1$s" tail without doubling the separator.
     */
    public static final String CATEGORY = "api/category/mobileIndex";

    /**
     * The product, seminar and account paths below follow the same pattern: a first segment "api",
     * then a resource group, then an action name.
     */
    public static final String PRODUCT_COURSE = "api/user/product";
    public static final String GET_DETAIL_PRODUCT = "api/product/productDetail";
    public static final String SEND_INFO_PRODUCT = "api/cart/paynow";

    public static final String SEMINAR_COURSE = "api/user/seminar";
    public static final String GET_DETAIL_SEMINAR = "api/seminar/seminarDetail";
    public static final String REGISTER = "api/user/register";
    public static final String LOGIN = "api/user/login";
    public static final String VERIFICATION = "api/user/loginconfirm";
    /**
     * The action segments mix exact casing such as "episodeMobile" and "loginconfirm"; servers
     * usually match paths case-sensitively, so copy each value exactly.
     */
    public static final String GET_DETAIL_EPISODE = "api/course/episodeMobile";

    public static final String HOMESLIDE = "api/index/homeSlide";
    public static final String BALANCE = "api/accounting/balance";
    public static final String UPDATE = "api/user/updateMobile";
    public static final String PROFILE = "api/user/profileMobile";
    public static final String GET_DETAIL_COURSE = "api/course/courseDetailMobile";
    public static final String FREE_COURSE = "api/user/freeCourses";
    public static final String COMMERICAL_COURSE = "api/user/commercialCourses";

    /**
     * The accounting and cart paths share the "api/accounting" and "api/cart" prefixes; a new
     * action in either group follows the same two-segment shape.
     */
    public static final String UNPAID_Factors = "api/accounting/unPaidMobile";
    public static final String ALL_Factors = "api/accounting/transactionMobile";
    public static final String CHECKOUT_Factors = "api/accounting/checkOutMobile";
    public static final String ADD_MONEY = "api/accounting/addmoneyMobile";
    public static final String GET_BASKET = "api/cart/addToCartMobile";
    public static final String DETELE_PRODUCT = "api/cart/deleteMobile";
    public static final String GET_PRODUCT = "api/cart/basketMobile";
    /**
     * Unlike the others, this path does not start with "api", so it points outside the api segment
     * while still using BASE_URL.
     */
    public static final String RULSE = "page/terms";

    public static final String MY_COMMENT = "api/user/myComment";
    public static final String GET_LAST_NOTIFICATION = "api/user/lastNotification";
    public static final String POST_PONEY = "api/accounting/addponyMobile";
    public static final String GET_INFO = "api/index/aboutMobile";
    public static final String GET_MY_SUBSCRIPTION = "api/subscription/myMobile";
    public static final String GET_SUBSCRIPTION = "api/subscription/indexMobile";
    public static final String GET_GATEWAY = "api/accounting/bankList";
    public static final String LINK_CLUP = "api/category/clupMember";
    public static final String LINK_DOWNLOAD = "api/category/download";
    public static final String LINK_FREE = "api/category/freeMobile";
    public static final String LINK_SPESIVE = "api/category/specialUser";
    public static final String LINK_POST = "api/category/productMobile";
    public static final String LINK_SEMINAR = "api/category/seminarMobile";

    /**
     * The card and comment paths keep the same relative form, so they join to BASE_URL in the same
     * way as the rest.
     */
    public static final String GET_CARD_INFO = "api/accounting/getcardMobile";
    public static final String UPDATE_CARD_INFO = "api/accounting/updatecardMobile";
    public static final String SEND_COMMENT = "api/comment/addcommentMobile";

    /**
     * The address and state paths group under "api/user" and "api/statecity".
     */
    public static final String GET_USER_ADDRESS = "api/user/addressList";
    public static final String DELETE_ADDRESS = "api/user/deleteAddress";
    public static final String INSERT_ADDRESS = "api/user/addAddress";
    public static final String GET_STATE = "api/statecity/listState";
    public static final String SEND_INFO_USER_TICKET = "api/cart/changeplacaddress";


    public static final String SEND_IMAGE_USER = "api/user/uploadMobile";
    public static final String NOTIFICATION = "api/user/notification";
    public static final String SEARCH = "api/search/indexMobile";
    public static final String POST_STATE_NOTIFICATION = "api/user/notificationviewMobile";

    public static final String WEB_URL = "seminar.example";
    /**
     * Formatting with one argument fills the %1$s slot. For example, String.format(BASE_URL,
     * LOGIN) gives the base host followed by "/api/user/login".
     */
    public static final String BASE_URL = "https://seminar.example/%1$s";
    public static final String WELCOME = "api/welcome";

    public static final String MOBILEINDEX = "api/index/moblieIndex";

    public static final String MASTER_LINK = "http://developer.example";
    public static final String PHONE_SUPORT = "02100000000";
    /**
     * LINK_SHARE takes one argument in its %1$s slot, which becomes the last path segment after
     * "/course/".
     */
    public static final String LINK_SHARE = "http://seminar-share.example/course/%1$s";

    public static final String TELGRAM = "telegram.me/example_support";
    /**
     * The single argument fills the reagentcode query parameter, so a code containing reserved URL
     * characters would need encoding first.
     */
    public static final String LINK_INVITATION = "http://www.seminar.example/register?reagentcode=%1$s";
    // TAG_________________________________________________

    public static final String TAG_MOBILEINDEX = "MOBILEINDEX";
    /**
     * Tag values are plain identifiers with no structure of their own. Any code that compares them
     * needs the exact string, including spelling.
     */
    public static final String TAG_WELCOME = "WELCOME";
    public static final String TAG_ALL_COURSE = "ALL_COURSE";
    public static final String TAG_CATEGORYY = "CATEGORY";
    public static final String TAG_PRODUCT_COURSE = "PRODUCT_COURSE";

    public static final String TAG_GET_DETAIL_PRODUCT = "TAG_GET_DETAIL_PRODUCT";
    public static final String TAG_SEND_INFO_PRODUCT = "TAG_SEND_INFO_PRODUCT";
    public static final String TAG_SEMINAR_COURSE = "SEMINAR_COURSE";
    public static final String TAG_GET_DETAIL_SEMINAR = "TAG_GET_DETAIL_SEMINAR";
    public static final String TAG_REGISTERY = "REGISTERY";
    public static final String TAG_LOGIN = "LOGIN";
    public static final String TAG_VERYFICATIONN = "VERYFICATION";
    /**
     * This value ends with a trailing space, so an exact comparison against "DETAIL_EPISODE"
     * without the space would not match.
     */
    public static final String TAG_DETAIL_EPISODE = "DETAIL_EPISODE ";

    public static final String TAG_HOMESLIDE = "HOMESLIDE";
    /**
     * The value here is spelled "BALANCCE", not the constant's name, so matching must use the
     * value itself.
     */
    public static final String TAG_BALANCE = "BALANCCE";

    public static final String TAG_UPDATE = "UPDATE";
    public static final String TAG_PROFILE = "PROFILE";
    public static final String TAG_COMMERICAL_COURSE = "COMMERICAL_COURSE";
    public static final String TAG_GET_DETAIL_COURSE = "DETAIL_COURSE";
    public static final String TAG_FREE_COURSE = "FREE_COURSE";
    public static final String TAG_UNPAID_FACTOR = "UNPAID_FACTOR";
    public static final String TAG_ALL_FACTOR = "ALL_FACTOR";
    public static final String TAG_CHECKOUT = "CHECKOUT_FACTOR";
    public static final String TAG_ADD_MONEY = "TAG_ADD_MONEY";

    public static final String TAG_GET_MY_SUBSCRIPTION = "GET_MY_SUBSCRIPTION";

    public static final String TAG_POST_PONEY = "TAG_POST_PONEY";
    public static final String TAG_GET_INFO = "TAG_GET_INFO";
    /**
     * This value also ends with a trailing space, which counts in any equals comparison.
     */
    public static final String TAG_GET_SUBSCRIPTION = "GET_SUBSCRIPTION ";
    public static final String TAG_GET_GATEWAY = "TAG_GET_GATEWAY";
    public static final String TAG_UPDATE_CARD_INFO = "TAG_UPDATE_CARD_INFO";

    public static final String TAG_GET_CARD_INFO = "TAG_GET_CARD_INFO";
    public static final String TAG_SEND_COMMENT = "TAG_SEND_COMMENT";

    public static final String TAG_GET_USER_ADDRESS = "TAG_GET_USER_ADDRESS";
    public static final String TAG_DELETE_ADDRESS = "TAG_DELETE_ADDRESS";
    public static final String TAG_INSERT_ADDRESS = "TAG_GET_STATE";
    public static final String TAG_GET_STATE = "TAG_GET_STATE";
    public static final String TAG_SEND_INFO_USER_TICKET = "TAG_SEND_INFO_USER_TICKET";

    public static final String TAG_SEND_IMAGE_USER = "SEND_IMAGE_USER";
    public static final String TAG_NOTIFICATION = "TAG_NOTIFICATION";
    public static final String TAG_MY_COMMENT = "MY_COMMENT";
    public static final String TAG_LAST_NOTIFICATION = "TAG_LAST_NOTIFICATION";
    public static final String TAG_DETELE_PRODUCT = "TAG_DETELE_PRODUCT";
    public static final String TAG_GET_BASKET = "GET_MY_SUBSCRIPTION";
    public static final String TAG_GET_PRODUCT = "TAG_GET_PRODUCT";
    public static final String TAG_POST_STATE_NOTIFICATION = "TAG_POST_STATE_NOTIFICATION";

    /**
     * The search tag has no "TAG_" prefix in its value, like several others above. The prefix
     * appears only in some values.
     */
    public static final String TAG_SEARCH="SEARCH";

    //  Extra
    public static final String font_aw = "fonts/aw.ttf";
    /**
     * Font paths are relative, with no leading slash. The normal, medium and bold entries share
     * the "irsans_" prefix plus a one-letter weight suffix.
     */
    public static final String defaultNormalFont = "fonts/irsans_n.ttf";
    public static final String defaultMediumFont = "fonts/irsans_m.ttf";
    public static final String defaultBoldFont = "fonts/irsans_b.ttf";
    public static final String font_icon_moon = "fonts/ic_moon.ttf";


    // Request codes
    public static final int FILTER_ACTIVITY_REQUEST_CODE = 1006;
    /**
     * Request codes are distinct values (1000, 1005–1010 and 1033), so a result or permission
     * callback can tell which request it answers by comparing this integer.
     */
    public static final int VOICE_SEARCH_REQUEST_CODE = 1005;
    public static final int IMAGE_PICKER_ACTIVITY_REQUEST_CODE = 1007;
    public static final int REQUEST_CODE_CHOOSE = 1008;
    public static final int REQUEST_PERMISSION_CODE = 1000;
    public static final int PERMISSION_REQUEST_STORAGE = 1010;
    public static final int LINK_ACTIVITY_REQUEST_CODE = 1009;
    public static final int PERMISSION_READ_REQUEST_CODE = 1033;
}
