/*
 * Shared literals for the whole app: preference keys, endpoint URLs ending in '?', query-parameter
 * fragments meant to be concatenated after them, short server codes for order modes, sides,
 * statuses and responses, response delimiters, display number formats and SQLite table and column
 * names. A request URL is built by appending the endpoint, then its first parameter (no leading
 * '&'), then '&'-prefixed ones. For example, FUTURETRADER_LOGIN + FUTURETRADER_LOGIN_ID + id +
 * FUTURETRADER_LOGIN_PASSWORD + pwd yields "...Logon.aspx?id=<id>&pwd=<pwd>".
 */
package com.evrolor.futtrader;

import android.provider.BaseColumns;

import java.text.DecimalFormat;

public class Constants {
    public static final String LOGTAG = "FutureTrade";
    /**
     * Keys under which the login values are kept in shared preferences.
     */
    public static final String PREF_USER_ID = "user_id";
    public static final String PREF_PASSWORD = "password";
    public static final String PREF_TRADE_USER_ID = "tradeUserId";
    
    /**
     * Every endpoint below embeds this path segment, except the promotion image base and the
     * forgot-password page, so changing it moves all the other endpoints together.
     */
    public static final String MOBILE_APP_API = "Mobile_App_API_v1_2_2";
    public static final String PROMOTION_IMAGE_URL = "http://www.market-feed.example/Mobile_App_API/PromoImage/";
    public static final String PROMOTION_LIST = "http://www.futures-portal.example/"+MOBILE_APP_API+"/PromotionList.aspx?";
    public static final String PROMOTION_LIST_CATEGORY_ID = "categoryID=";
    
    /**
     * The first parameter has no '&' because it follows the '?' of ADVERTISEMENT_LIST directly,
     * and device and apps then follow with '&'.
     */
    public static final String ALR_PLATFORM = "platform=";
    public static final String ALR_DEVICE = "&device=";
    public static final String ALR_APPS = "&apps=";
    public static final String ADVERTISEMENT_LIST = "http://www.ads-portal.example/"+MOBILE_APP_API+"/AdsList.aspx?";
    
    public static final String USER_PLATFORM_REGISTER = "http://www.ads-portal.example/"+MOBILE_APP_API+"/UserPlatformRegister.aspx?";
    /**
     * devicetoken comes first after the '?' of USER_PLATFORM_REGISTER, so it alone lacks the '&'
     * that the platform and version parameters carry.
     */
    public static final String UPRR_DEVICE_TOKEN = "devicetoken=";
    public static final String UPRR_PLATFORM = "&platform=";
    public static final String UPRR_PLATFORM_VER = "&platformver=";
    public static final String UPRR_APPS = "&apps=";
    public static final String UPRR_APP_VER = "&appsver=";
    
    public static final String ORDER_RETURN_CODE_DEFINITION = "https://www.futures-portal.example/"+MOBILE_APP_API+"/TradingErrorList.aspx?";
    public static final String ORDER_RESULT_STATUS_DEFINITION = "https://www.futures-portal.example/"+MOBILE_APP_API+"/TradingStatusList.aspx?";
    
    public static final String FUTURETRADER_LOGIN = "https://www.futures-portal.example/"+MOBILE_APP_API+"/Futures/Logon.aspx?";
    public static final String FUTURETRADER_LOGIN_ID = "id=";
    public static final String FUTURETRADER_LOGIN_PASSWORD = "&pwd=";
    public static final String FUTURETRADER_LOGIN_APPSNAME = "&apps=";
    public static final String FUTURETRADER_LOGIN_DEVICE = "&devices=";
    
    public static final String FUTURETRADER_LOGOUT = "https://www.futures-portal.example/"+MOBILE_APP_API+"/Futures/Logoff.aspx?";
    
    public static final String FUTURETRADER_BALANCE = "https://www.futures-portal.example/"+MOBILE_APP_API+"/Futures/CashBalance.aspx?";
    public static final String FUTURETRADER_SESSIONKEY = "&ssKey=";
    
    public static final String FUTURETRADER_POSITION_SUMMARY = "https://www.futures-portal.example/"+MOBILE_APP_API+"/Futures/PositionSummary.aspx?";
    
    public static final String FUTURETRADER_POSITION = "https://www.futures-portal.example/"+MOBILE_APP_API+"/Futures/Position.aspx?";
    
    public static final String FUTURETRADER_NEW_ORDER = "https://www.futures-portal.example/"+MOBILE_APP_API+"/Futures/NewOrder.aspx?";
    /**
     * Parameters specific to a new order. They join the shared order parameters further down
     * (trade password, mode, quantity, product code, market, price).
     */
    public static final String FUTURETRADER_NEW_ORDER_CALLPUT = "&callPut=";
    public static final String FUTURETRADER_NEW_ORDER_BUYSELL = "&buySell=";
    public static final String FUTURETRADER_NEW_ORDER_OUTCRY = "&outCry=";
    public static final String FUTURETRADER_NEW_ORDER_WATCH_PRICE = "&watchPrice=";
    public static final String FUTURETRADER_NEW_ORDER_ORDER_FUNCTION = "&orderFunction=";
    public static final String FUTURETRADER_NEW_ORDER_SPECIFIC_PRICE = "&specificPrice=";
    public static final String FUTURETRADER_NEW_ORDER_T1 = "&T1=";
    public static final String FUTURETRADER_NEW_ORDER_FILL_KILL = "&fillKill=";
    public static final String FUTURETRADER_NEW_ORDER_FKLMT = "&fkLmt=";
    public static final String FUTURETRADER_NEW_ORDER_PREMIUM = "&premium=";

    public static final String FUTURETRADER_CHANGE_ORDER = "https://www.futures-portal.example/"+MOBILE_APP_API+"/Futures/ChangeOrder.aspx?";
    /**
     * Run number parameter for a change-order request.
     */
    public static final String FUTURETRADER_CHANGE_ORDER_RUNNO = "&runNum=";
    
    public static final String FUTURETRADER_ORDER_STATUS = "https://www.futures-portal.example/"+MOBILE_APP_API+"/Futures/OrderStatus.aspx?";
    public static final String FUTURETRADER_ORDER_STATUS_ORDERNO = "&orderNo=";
    public static final String FUTURETRADER_ORDER_STATUS_SUMMARY = "https://www.futures-portal.example/"+MOBILE_APP_API+"/Futures/OrderStatusSummary.aspx?";
    public static final String FUTURETRADER_ORDER_STATUS_SUMMARY_ENTITY = "fos";
    public static final String FUTURETRADER_ORDER_STATUS_SUMMARY_TOP = "&top=";
    
    public static final String FUTURETRADER_ORDER_TRADE_PASSWORD = "&tradePassword=";
    public static final String FUTURETRADER_ORDER_MODE = "&mode=";
    public static final String FUTURETRADER_ORDER_QTY = "&qty=";
    public static final String FUTURETRADER_ORDER_PRODUCT_CODE = "&pcde=";
    public static final String FUTURETRADER_ORDER_MARKET = "&market=";
    public static final String FUTURETRADER_ORDER_ORDER_PRICE = "&orderPrice=";
    
    /**
     * Values sent for market and fill types, as opposed to parameter names.
     */
    public static final String FUTURETRADER_ORDER_MARKETTYPE_MARKET_ORDER = "MKT";
    public static final String FUTURETRADER_ORDER_MARKETTYPE_AUCTION_ORDER = "AO";
    public static final String FUTURETRADER_ORDER_FILLTYPE_FILL_AND_KILL = "FAK";
    public static final String FUTURETRADER_ORDER_FILLTYPE_FILL_OR_KILL = "FOK";
    
    public static final String SERVICE_UNAVAILABLE = "SU";
    public static final String API_PARTY_NAME = "evrolor";
    
    /**
     * Letter codes for order modes. The int groups below are separate index schemes, not positions
     * in this list.
     */
    public static final String FUTURE_ORDER_MODE_N = "N";
    public static final String FUTURE_ORDER_MODE_K = "K";
    public static final String FUTURE_ORDER_MODE_C = "C";
    public static final String FUTURE_ORDER_MODE_U = "U";
    public static final String FUTURE_ORDER_MODE_L = "L";
    public static final int FUTURE_ORDER_MODE_NEW = 0;
    public static final int FUTURE_ORDER_MODE_UPDATE = 1;
    public static final int FUTURE_ORDER_MODE_CANCEL = 2;
    public static final int FUTURE_ORDER_MODE_CLOSE_OUT = 3;
    /**
     * N maps to 0, L to 1 and K to 2, which differs from the declaration order. Any conversion
     * between letter and index must use these constants rather than position.
     */
    public static final int FUTURE_ORDER_MODE_TYPE_N = 0;
    public static final int FUTURE_ORDER_MODE_TYPE_K = 2;
    public static final int FUTURE_ORDER_MODE_TYPE_L = 1;
    
    /**
     * Each side has a letter for the server and an index: B with 0, S with 1.
     */
    public static final String FUTURE_ORDER_TYPE_BUY = "B";
    public static final int FUTURE_ORDER_BSTYPE_BUY = 0;
    public static final String FUTURE_ORDER_TYPE_SELL = "S";
    public static final int FUTURE_ORDER_BSTYPE_SELL = 1;
    
    /**
     * T1 is sent as a Y or N flag.
     */
    public static final String FUTURE_ORDER_T1_N = "N";
    public static final String FUTURE_ORDER_T1_Y = "Y";
    public static final String FUTURE_ORDER_MARKET = "101";
    /**
     * Order defaults: quantity 1, fill-and-kill limit 5, and a blank fill-kill value, so appending
     * FUTURETRADER_NEW_ORDER_FILL_KILL with it sends "&fillKill=" with nothing after it.
     */
    public static final int FUTURE_ORDER_QTY_DEFAULT = 1;
    public static final String FUTURE_ORDER_FILL_KILL_DEFAULT = "";
    public static final String FUTURE_ORDER_FILL_KILL_FAK = "FAK";
    public static final int FUTURE_ORDER_FKLMT_DEFAULT = 5;
    
    /**
     * Order function letters for gain and loss, followed by four price-type indices numbered 0 to
     * 3.
     */
    public static final String FUTURE_ORDER_FUNCTION_GAIN = "G";
    public static final String FUTURE_ORDER_FUNCTION_LOSS = "L";
    public static final int FUTURE_ORDER_PRICE_TYPE_MARKET_PRICE = 0;
    public static final int FUTURE_ORDER_PRICE_TYPE_LIMIT_PRICE = 1;
    public static final int FUTURE_ORDER_PRICE_TYPE_STOP_LOSS = 2;
    public static final int FUTURE_ORDER_PRICE_TYPE_EARN = 3;
    
    public static final String FUTURE_ORDER_NEW_RETURN_STATUS_SUCCESS = "88888";
    public static final String FUTURE_ORDER_NEW_RETURN_STATUS_OTHER = "88889";
    
    /**
     * Device-family category ids, used as values for PROMOTION_LIST_CATEGORY_ID.
     */
    public static final int CATEGORY_ID_IPAD = 0;
    public static final int CATEGORY_ID_IPHONE = 1;
    public static final int CATEGORY_ID_ANDROID = 2;
    
    public static final int ACTIVITY_CHECK_UPDATE_INTERVAL = 200;

    /**
     * Version and name for the local SQLite store whose tables are defined at the end of this
     * class.
     */
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "FUTTRADER_ORDER_STATUS_CODE";

    /**
     * Compile-time boolean constants, so javac drops code guarded by them while they are false.
     */
    public static final boolean CUSTOM_TEST = false;
    public static final boolean SCROLL_MENU = false;
    /**
     * Sentinel response strings. Within this group every value is distinct: DATA_NULL, DE,
     * DEFAULT, A, U, E, M, S and TO.
     */
    public static final String DATA_NULL = "DATA_NULL";
    public static final String DATA_EXCEPTION = "DE";
    public static final String RESPONSE_DEFAULT = "DEFAULT";
    public static final String RESPONSE_SUCCESS = "A";
    public static final String RESPONSE_UNSUCCESSFUL = "U";
    public static final String RESPONSE_SESSION_EXPIRE = "E";
    public static final String RESPONSE_MISSING_INFO = "M";
    public static final String RESPONSE_LOGOUT_SUCCESS = "S";
    public static final String RESPONSE_NETWORK_TIMEOUT = "TO";

    /**
     * Empty value used to mean no status filter.
     */
    public static final String FUTURETRADER_STATUS_ALL = "";
    
    public static final long PERIOD = 3000;
    
    public static final String HTML_LABEL = "html";
    
    /**
     * These are regular expressions. The escaped pipes match a literal "||", since an unescaped |
     * means alternation, so "a||b".split(ITEM_DELIMITER) gives ["a", "b"]. "##" contains no
     * metacharacters, so it behaves the same as a regex or as plain text.
     */
    public static final String ITEM_DELIMITER = "\\|\\|";
    public static final String DATA_DELIMITER = "##";

    public static final String PREF_TRADE_PASSWORD = "tradePassword";
    /**
     * Keys for stored order preferences and UI settings.
     */
    public static final String PREF_FKLMT = "fkLmt";
    public static final String PREF_QTY = "qty";
    public static final String SHOW_PASSWORD = "showPassword";
    public static final String PREF_LANGUAGE_KEY = "language";
    /**
     * The default equals the traditional code, so a missing language preference behaves exactly
     * like choosing "TW".
     */
    public static final String PREF_LANGUAGE_DEFAULT = "TW";
    public static final String PREF_LANGUAGE_SIMPLIFIED = "CN";
    public static final String PREF_LANGUAGE_TRADITIONAL = "TW";

    public static final String FORGOT_PASSWORD_PAGE_CHI = "https://www.futures-portal.example/3g/Securities_iPhone/ForgetPassword.asp?lng=C";
    
    /**
     * Quote endpoints. Their first parameters (actionq, party, futIndex) carry no '&' prefix, so
     * any '&' between them must be added by the caller.
     */
    public static final String FUTURE_QUOTE_REQUEST_URL = "http://quote.market-feed.example/"+MOBILE_APP_API+"/FutureQuote.aspx?";
    public static final String FUTURE_INDEX_PROPERTY_REQUEST_URL = "http://quote.market-feed.example/"+MOBILE_APP_API+"/FutureIndexProperty.aspx?";
    /**
     * Futures index codes passed as quote request values.
     */
    public static final String FUTURE_QUOTE_HSI = "HSI";
    public static final String FUTURE_QUOTE_HHI = "HHI";
    public static final String FUTURE_QUOTE_MHI = "MHI";
    public static final String FUTURE_QUOTE_MCH = "MCH";
    public static final String REQUESTED_PARAMETER_NAME = "actionq=";
    public static final String REQUESTED_PREFIX_PARTY = "party=";
    public static final String REQUESTED_PREFIX_FUTURE_INDEX = "futIndex=";

    /**
     * Each pattern is "positive;negative". Only the prefix and suffix of the negative part apply,
     * so hsiFormat gives "1,234.50" for 1234.5 and "(1,234.50)" for -1234.5. hsiChangeFormat wraps
     * both signs: 12.3 becomes "(+12.30)".
     */
    public static final DecimalFormat hsiFormat = new DecimalFormat("#,##0.00;(#)");
    public static final DecimalFormat hsiChangeFormat = new DecimalFormat("(+#,##0.00);(-#,##0.00)");
    public static final DecimalFormat stockChangeFormat = new DecimalFormat("+#,##0.000;-#,##0.000");
    public static final DecimalFormat futureValueFormat = new DecimalFormat("#,##0");
    /**
     * futureChangeFormat always shows a sign, for example 250 becomes "+250". The percent pattern
     * multiplies by 100, so 0.0123 becomes "+1.23%".
     */
    public static final DecimalFormat futureChangeFormat = new DecimalFormat("+#,##0;-#,##0");
    public static final DecimalFormat futureChangePercentFormat = new DecimalFormat("+#0.00%;-#0.00%");
    /**
     * "#,##0.0#" keeps one or two decimals: 22000.5 becomes "22,000.5" and 22000.25 becomes
     * "22,000.25". "#,##0.###" allows up to three decimals and drops trailing zeros.
     */
    public static final DecimalFormat futureCurrentSpotFormat = new DecimalFormat("#,##0.0#");
    public static final DecimalFormat futureAveragePriceFormat = new DecimalFormat("#,##0.0#");
    public static final DecimalFormat futureWatchPriceFormat = new DecimalFormat("#,##0.###");
    public static final DecimalFormat futureMarginFormat = new DecimalFormat("#,##0");
    /**
     * A bare "#" means no grouping and no decimals, so 1234567.8 becomes "1234568".
     */
    public static final DecimalFormat futureTurnoverFormat = new DecimalFormat("#");
    
    /**
     * Order status codes. The item N, U and C codes use the same letters as the order mode codes
     * above.
     */
    public static final String FUTURETRADER_ORDER_STATUS_DAYENDED = "Z";
    public static final String FUTURETRADER_ORDER_STATUS_QUEUING = "Q";
    public static final String FUTURETRADER_ORDER_STATUS_SENDING = "S";
    public static final String FUTURETRADER_ORDER_STATUS_SENDING1 = "F";
    public static final String FUTURETRADER_ORDER_STATUS_CANCELLING_ORDER = "SC";
    public static final String FUTURETRADER_ORDER_STATUS_CANCELLING1_ORDER = "FC";
    public static final String FUTURETRADER_ORDER_STATUS_PROCESSING = "P";
    public static final String FUTURETRADER_ORDER_STATUS_WATCHING = "T";
    public static final String FUTURETRADER_ORDER_STATUS_MODIFING_ORDER = "SU";
    public static final String FUTURETRADER_ORDER_STATUS_MODIFING1_ORDER = "FU";
    public static final String FUTURETRADER_ORDER_STATUS_COMPLETED = "D";
    public static final String FUTURETRADER_ORDER_STATUS_EXECUTED = "E";
    public static final String FUTURETRADER_ORDER_STATUS_CANCELLED = "X";
    public static final String FUTURETRADER_ORDER_STATUS_ALLS = "A";
    public static final String FUTURETRADER_ORDER_STATUS_ITEM_NEW = "N";
    public static final String FUTURETRADER_ORDER_STATUS_ITEM_UPDATE = "U";
    public static final String FUTURETRADER_ORDER_STATUS_ITEM_CANCEL = "C";
    /**
     * ISO 4217 currency codes for balance entries.
     */
    public static final String BALANCE_CURRENCY_CNY= "CNY";//人民币
    public static final String BALANCE_CURRENCY_USD= "USD";//美元
    public static final String BALANCE_CURRENCY_HKD= "HKD";//港币
    
    /**
     * Compile-time flag, so javac drops code guarded by it while it is false.
     */
    public static final boolean CUSTOM_CHINA_MOBILE = false;
    
    // Database table definitions
    public static final class orderCodeDefinitionTable implements BaseColumns {
        /**
         * Through BaseColumns this table also inherits the _ID and _COUNT column names. Each row
         * holds a code, a date and the code's text in three language columns.
         */
        public static final String ORDER_CODE_DEFINITION_TABLE_NAME = "ORDER_CODE_DEFINITION";
        public static final String ORDER_CODE_DEFINITION_CODE = "CODE";
        public static final String ORDER_CODE_DEFINITION_DATE = "date";
        public static final String ORDER_CODE_DEFINITION_EN = "EN";
        public static final String ORDER_CODE_DEFINITION_ZHHK = "ZHHK";
        public static final String ORDER_CODE_DEFINITION_ZHCN = "ZHCN";
    }
    /**
     * Same layout as the code table: _ID from BaseColumns, plus a code, a date and three language
     * texts.
     */
    public static final class orderStatusDefinitionTable implements BaseColumns {
        public static final String ORDER_STATUS_DEFINITION_TABLE_NAME = "ORDER_STATUS_DEFINITION";
        public static final String ORDER_STATUS_DEFINITION_CODE = "CODE";
        public static final String ORDER_STATUS_DEFINITION_DATE = "date";
        public static final String ORDER_STATUS_DEFINITION_EN = "EN";
        public static final String ORDER_STATUS_DEFINITION_ZHHK = "ZHHK";
        public static final String ORDER_STATUS_DEFINITION_ZHCN = "ZHCN";
    }
}
