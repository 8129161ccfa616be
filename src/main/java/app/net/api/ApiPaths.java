/*
 * Holds the server hosts and the path suffixes that HwApiClient joins into full request URLs: the
 * host is picked by DEBUG_MODE, the suffix names the endpoint, and the common query string is
 * appended directly after the suffix. Most suffixes end in "?" so the appended query string
 * follows it at once; for example PAY_INIT becomes "/charge/pay/payInit?" followed by the v, r and
 * p pairs. The constants are read by the client and by payment channels such as the Huawei billing
 * manager.
 */
package app.net.api;

/**
 * BASE_URL is fixed once from HwApiClient.DEBUG_MODE, while the request methods in HwApiClient
 * make the same test-or-production choice inline on each call.
 */
public class ApiPaths {
    // 测试 URL
    public static final String TEST_BASE_URL = "https://sdkapi-test.example";//测试版域名
    // 正式 URL
    public static final String PROD_BASE_URL = "https://sdkapi.example";//正式版域名

    // HwApiClient 选用的域名
    public static final String BASE_URL = HwApiClient.DEBUG_MODE ? TEST_BASE_URL : PROD_BASE_URL;

    // 静态的 urlSuffix
    public static String cachedSuffix = "";

    //key登录
    public static final String TOKEN_LOGIN = "/login/token/login?";

    // 上报设备信息
    public static final String DEVICE_REPORT = "/login/device/android/report?";

    // 上报角色信息
    public static final String ROLE_EVENT_REPORT = "/login/roleInfo/event/report?";

    // 初始化SDK
    public static final String INIT = "/login/user/init?";

    // 浮标上报
    public static final String BUOY = "/login/other/buoy?";

    /**
     * Like BUOY above, this ends with "?" so the common query string can follow it directly.
     */
    public static final String LIVE = "/login/other/live?";

    // 游戏点击上报
    public static final String CLICK_USER = "/login/click/user?";

    // 获取alisls token
    public static final String SLS_TOKEN = "/login/other/slsToken?";

    // 临时账号登录
    public static final String VISITOR_LOGIN = "/login/user/login/visitor?";

    // Facebook 登录
    public static final String FACEBOOK_LOGIN = "/login/user/login/facebook?";

    // 华为账号登录
    public static final String HUAWEI_LOGIN = "/login/user/login/huawei?";

    // 微信账号登录
    public static final String WECHAT_LOGIN = "/login/user/login/wechat?";

    // 一键登录
    public static final String ONEKEY_LOGIN = "/login/user/login/onekey?";

    // Google 登录
    public static final String GOOGLE_LOGIN = "/login/user/login/google?";

    // GoogleWeb 登录
    public static final String GOOGLE_WEB_LOGIN = "/login/user/login/googleWeb?";

    // Google 登录
    public static final String GOOGLE_CREDENTIAL_LOGIN = "/login/user/login/third/google_credential?";

    // 手机登录
    public static final String MOBILE_LOGIN = "/login/user/login/mobile?";

    // LINE 登录
    public static final String LINE_LOGIN = "/login/user/login/line?";

    // QQ 登录
    public static final String QQ_LOGIN = "/login/user/login/qq?";

    // Twitter 登录
    public static final String TWITTER_LOGIN = "/login/user/login/twitter?";

    // 平台账号登录
    public static final String THIRD_DMM_LOGIN = "/login/user/login/third/dmm?";

    // 用户中心-注册
    public static final String CUSTOMER_REGISTER = "/login/user/register/customer?";

    // 用户中心-邮箱注册
    public static final String EMAIL_REGISTER = "/login/user/register/email?";

    // 用户中心-用户登录
    public static final String CUSTOMER_LOGIN = "/login/user/login/customer?";

    // 用户中心-发送手机验证码
    public static final String VERIFY_CODE_SEND = "/login/verifyCode/send?";

    // 用户中心-绑定手机号
    public static final String BIND_MOBILE = "/login/user/bind/mobile?";

    // 用户中心-获取账号绑定关系
    public static final String BIND_LIST = "/login/userCenter/bind/list?";

    // 用户中心-获取账号绑定关系
    public static final String BIND_STATUS = "/login/userCenter/bind/getBindStatus?";

    // 获取服务端协议
    public static final String TIPS_AGREEMENT = "/login/user/getTipsAgreement?";

    // 查询商品列表
    public static final String PRODUCT_ID_LIST = "/charge/pay/listProductId?";

    // 获取商品详情
    public static final String PRODUCT_ID_LIST_DETAIL = "/charge/pay/listProductIdDetail?";

    // 预下单
    public static final String PRE_ORDER = "/charge/pay/preOrder?";

    // 查询支付兑换码信息
    public static final String LIST_REDEEM_CODE = "/charge/pay/listRedeemCode?";

    //新版本预下单
    public static final String ORDER_PRE = "/pay/order/pre?";

    /**
     * Used by HwApiClient.payInit, which posts a PayParams body whose nested preOrderParam object
     * also carries payNotifyUrl.
     */
    public static final String PAY_INIT = "/charge/pay/payInit?";

    /**
     * Used by HwApiClient.listRefundSnapshots with a body of the form {"productUserId": userId},
     * and no request is sent when userId is empty.
     */
    public static final String REFUND_SNAPSHOT_LIST = "/charge/orderRefundSnapshot/list?";

    /**
     * Used by HwApiClient.reorder, which sends a ReOrderBean built from the order id and the
     * integer pay token.
     */
    public static final String REORDER_PATH = "/charge/orderRefundSnapshot/reorder?";

    public static final String VERIFY_RECEIPT = "/charge/pay/verifyReceipt?"; // 校验支付结果

    /**
     * Posted by HwApiClient.queryPayResult through postWithToken, so it goes out as an UPOST
     * request rather than a plain POST.
     */
    public static final String QUERY_RESULT = "/charge/pay/queryResult?"; // 主动查询支付结果

    public static final String PAY_NOTIFY = "/pay/notify/sdk"; // 支付结果通知

    public static final String ANTI_ADDICT_AGE = "/login/antiAddict/userAgeHandle?"; //实名认证上传用户年龄

    public static final String ACTIVATION_REPORT = "/login/user/activation/report?";//激活上报

    /**
     * Holds the same host string as DEFAULT_CENTER_URL below.
     */
    public static final String CENTER_BASE_URL = "https://mp.example";

    /**
     * Fallback host for HwApiClient.postToCenter when the caller's baseUrl is null or empty, and
     * those requests are built in CENTERMODE rather than LOCALMODE.
     */
    public static final String  DEFAULT_CENTER_URL = "https://mp.example";
}
