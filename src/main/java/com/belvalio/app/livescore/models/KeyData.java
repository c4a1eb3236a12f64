/*
 * Collects the string constants that other classes share as keys, action names and intent values,
 * grouped under short section comments. The class has no state and no methods. Each field is a
 * public static final String compile-time constant, so Java copies its value into every class that
 * uses it, and changing a value means recompiling those classes.
 */
package com.belvalio.app.livescore.models;

public class KeyData {
    /**
     * A key matches another string only when the two are exactly equal, case included, so the
     * value decides which entry a key reaches; the constant's name does not.
     */
    public static final String KEY_MA_DOI_A   = "Ma_Doi_A";
    public static final String KEY_MA_DOI_B   = "Ma_Doi_B";
    public static final String KEY_ID_DOI_A   = "ID_Doi_A";
    public static final String KEY_ID_DOI_B   = "ID_Doi_B";
    public static final String KEY_MA_DOI     = "Ma_Doi";
    public static final String KEY_LOGO_DOI_A = "logo_doiA";
    public static final String KEY_LOGO_DOI_B = "logo_doiB";
    /**
     * This value starts with a space, so it matches only strings that carry the same leading
     * space; KEY_TEN_DOI_B and KEY_TEN_DOI have none.
     */
    public static final String KEY_TEN_DOI_A  = " Ten_Doi_A";
    public static final String KEY_TEN_DOI_B  = "Ten_Doi_B";
    public static final String KEY_TEN_DOI    = "Ten_Doi";
    public static final String KEY_KEO_CHAU_A = "Keo_Chau_A";
    //channel
    public static final String KEY_LINK_REF = "Link_Ref";
    public static final String KEY_CO_QUOC_GIA  = "Co_Quoc_Gia";
    public static final String KEY_MA_QUOC_GIA  = "Ma_Quoc_Gia";
    public static final String KEY_TEN_QUOC_GIA = "Ten_Quoc_Gia";
    public static final String KEY_TITLE_BET = "Title_Bet";
    //user
    public static final String KEY_ID = "ID";
    public static final String KEY_USER_NAME = "User_Name";
    public static final String KEY_PASSWORD = "Password";
    //schedule
    public static final String KEY_MA_TRAN = "Ma_Tran";
    //tournament
    public static final String KEY_TEN_GIAI_DAU = "Ten_Giai_Dau";
    public static final String KEY_MA_GIAI_DAU = "Ma_Giai_Dau";
    public static final String KEY_LOGO_GIAI_DAU = "Logo_Giai_Dau";
    //news
    public static final String KEY_TITLE = "Title";
    public static final String KEY_DESC = "Desc";
    public static final String KEY_LOGO = "Logo";
    //quick menu
    public static final String KEY_QUICK_MENU = "Quick_Menu";

    public static final String KEY_BET = "Bet";
    public static final String KEY_COUNT_BET = "Count_Bet";
    /**
     * Code that compares against the ACTION_ constants sees their values, which can differ from
     * their names: ACTION_USER_CHANGE_STAR carries "action_add_star", and the two status constants
     * are "event_start" and "event_end".
     */
    public static final String  ACTION_LANGUAGE_CHANGE = "action_language_change";
    public static final String  ACTION_CHANGE_STATUS_EVENT_START = "event_start";
    public static final String  ACTION_CHANGE_STATUS_EVENT_END = "event_end";
    public static final String  ACTION_USER_CHANGE_STAR = "action_add_star";
    public static final String  ACTION_USER_LOGOUT = "action_logout";
    public static final String  FILE_TIME_PUSH_NOTIFICATION = "Time_Push_Notification";

    public static final String  KEY_MATCH_CHANGE_TYLE = "match_change_tyle";
    public static final String  KEY_MATCH_CHANGE_HAPPENT = "match_change_happent";
    public static final String  KEY_COUNT_PAGE_MATCH = "count_page_match";

    public static final String INTENT_NOTIFICATION = "Intent_Notification";
    public static final String INTENT_TYPE = "Intent_Type";
    /**
     * INTENT_NOTIFICATION_MATCH, INTENT_NOTIFICATION_NEWS and INTENT_SHOW_DETAIL_MATCH hold the
     * same string as INTENT_TYPE, so all four name one and the same entry, and a value stored
     * under one is read back under any of the others.
     */
    public static final String INTENT_NOTIFICATION_MATCH = "Intent_Type";
    public static final String INTENT_NOTIFICATION_NEWS = "Intent_Type";
    public static final String INTENT_SHOW_DETAIL_MATCH = "Intent_Type";

    public static final String LINK_URL_VIDEO = "Link_Url_Video";

    //tab selected
    public static final String FRAGMENT_SELECT = "fragment_select";
    public static final String KEY_DATA_ARRAY = "Data_Array";

    // Intent filter
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    //News
    public static final String KEY_DATA_NEWS = "Data_News";
    public static final String KEY_VIEW_SELECTED = "View_Selected";
    public static final String KEY_ID_FRAME_LAYOUT = "ID_Frame_Layout";

    //Search
    public static final String KEY_TEXT_SEARCH = "Text_Search";

    public static final String KEY_DATA = "Data";

    //live
    public static final String KEY_MAX_SU_KIEN_CURRENT = "max_su_kien";
    public static final String KEY_LIST_DATA_CURRENT = "Data_Current";
    public static final String KEY_DATA_LIVE_CURRENT = "Data_Live_Current";

    /**
     * The value here is the lowercase word "today", not the capitalised Data_ form its neighbours
     * use.
     */
    public static final String KEY_DATA_TODAY = "today";
    public static final String KEY_DATA_SELECTED = "Data_Selected";
    public static final String VIEW_QUICK_MENU_SELECT = "View_Quick_Menu_Selected";
	
}
