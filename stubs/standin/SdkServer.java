/*
 * Stand-in for the SDK's backend server (the game's server side of the SDK). A small HTTPS server on
 * 127.0.0.1:443 that answers every path the client sends (ApiPaths / HwApiClient, LoginRequests,
 * RequestTool's /component/*, the center host's /pay/order/pre) from its own state: the accounts and
 * passwords it registered, the tokens it issued, the verify codes it sent, the orders it created and
 * the receipts it verified. Bodies are encrypted and decrypted with the project's own SE / LocalSE.
 * Any other GET is answered with a plain HTML page (agreements, account center, notices, images).
 * The clients reach it through -Djdk.net.hosts.file (every *.example host is 127.0.0.1) and a trust
 * store holding its test certificate; nothing in the code points at this machine.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.torrevan.baselib.encrypt.SE;
import com.torrevan.toolsv2.tool.LocalSE;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Settings (system properties, or environment variables such as STANDIN_LOGINTYPE; read on each
 * request): standin.loginType (1 login view, 2 dialogs;
 * default 1), standin.silentLogin (visitor login without UI when there is no history; default false),
 * standin.payType (4 Google, 5 Huawei, 13 OneStore, 21 DMM;
 * default 4), standin.chargeArea (default JP), standin.forceAgreement (privacy dialog on first run;
 * default true), standin.announcements (off: no notices or face photos; default on), standin.live
 * (live entry switch 0/1; default 1), standin.rateLimit (requests one path takes in 10 seconds before it
 * answers HTTP 429; default 120), standin.refundedOrders (fee point ids, comma separated: each new
 * account starts with a paid order of each that the store refunded; default none),
 * standin.keystore (default target/server-key.jks), standin.reportInterval
 * (seconds between play-time reports; default 120), standin.playLimit / standin.playTip (daily play
 * seconds at which a not verified player is sent off / warned; default 0: no limit, no warning), standin.loginMethods
 * (the login ways offered, in order; default all), standin.signIn (the account signing in on Twitter's authorize
 * page, as at the other sign-ins: standin.SignIn; "cancel": none), standin.rateLimitPath
 * (the only path limited; default every path), standin.timeout (a path answered only after the
 * client's 8 s timeout; default none).
 */
public final class SdkServer {

    private static final String BASE = "https://sdkapi.example";
    private static final String CDN = "https://cdn.example";
    private static final String KEEPER = "[standin] server keeper";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] BIND_TYPES = {"CUSTOMER", "EMAIL", "GOOGLE", "FACEBOOK", "LINE", "TWITTER", "HUAWEI", "DMM"};
    private static final Map<String, String> THIRD_PARTY = Map.ofEntries(
            Map.entry("/login/user/login/google", "GOOGLE"), Map.entry("/login/user/login/googleWeb", "GOOGLE"),
            Map.entry("/login/user/login/third/google_credential", "GOOGLE"), Map.entry("/login/user/login/facebook", "FACEBOOK"),
            Map.entry("/login/user/login/line", "LINE"), Map.entry("/login/user/login/twitter", "TWITTER"),
            Map.entry("/login/user/login/huawei", "HUAWEI"), Map.entry("/login/user/login/third/dmm", "DMM"),
            Map.entry("/login/user/login/wechat", "WECHAT"), Map.entry("/login/user/login/qq", "QQ"),
            Map.entry("/login/user/login/onekey", "ONE_KEY"), Map.entry("/login/user/login/mobile", "MOBILE"));

    /** One account: its login names, password, bindings and what it did. */
    public static final class Account {
        public final long userId;
        public String account;
        public String password;
        public String email;
        public String visitorUuid;
        public final TreeSet<String> bound = new TreeSet<>();
        String birthday = "";
        boolean emailPush;
        int wrongPasswords;
        boolean buoyClicked;
        long totalSeconds;
        long daySeconds;
        LocalDate day = LocalDate.now();

        Account(long userId) {
            this.userId = userId;
        }
    }

    /** An order made by preOrder or reorder; status is created, paid or refunded. */
    public static final class Order {
        public final String orderId;
        public final long userId;
        public final FeePoint feePoint;
        public String status = "created";
        public String receipt;
        String refundedFrom;
        boolean repaid;
        final YearMonth month = YearMonth.now();

        Order(String orderId, long userId, FeePoint feePoint) {
            this.orderId = orderId;
            this.userId = userId;
            this.feePoint = feePoint;
        }
    }

    /** A fee point of the catalogue: the store product it is sold as and its price. */
    public static final class FeePoint {
        final int id;
        final String payAppId;
        final long price;
        final String currency;
        final boolean subscribe;

        FeePoint(int id, String payAppId, long price, String currency, boolean subscribe) {
            this.id = id;
            this.payAppId = payAppId;
            this.price = price;
            this.currency = currency;
            this.subscribe = subscribe;
        }
    }

    private static HttpsServer server;
    private static KeyPair storeKeys;
    private static final String secret = UUID.randomUUID().toString();
    private static final Map<Long, Account> accounts = new LinkedHashMap<>();
    /** Lower-case account name or email, "VISITOR:uuid" and "TYPE:id" of third-party logins. */
    private static final Map<String, Account> logins = new HashMap<>();
    private static final Map<String, Account> tokens = new HashMap<>();
    private static final Map<String, String> verifyCodes = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, String> usedReceipts = new HashMap<>();
    private static final Map<String, JsonObject> centerOrders = new HashMap<>();
    private static final Map<String, String> uniqueAppIds = new HashMap<>();
    /** Twitter's authorization codes: code -> {PKCE challenge, account}. */
    private static final Map<String, String[]> twitterCodes = new HashMap<>();
    private static final Map<Integer, FeePoint> feePoints = new TreeMap<>();
    private static final List<JsonObject> notices = new ArrayList<>();
    private static final List<JsonObject> advertisements = new ArrayList<>();
    private static final Map<String, Deque<Long>> hits = new HashMap<>();
    private static String lastOrderId;

    private SdkServer() {
    }

    /**
     * Starts the server once per class loader. A server that another class loader (another
     * Robolectric sandbox) started in this JVM is stopped first, so the one that answers is the one
     * whose state the caller sees.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (KEEPER.equals(t.getName())) {
                    t.interrupt();
                    t.join();
                }
            }
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance(new File(System.getProperty("standin.keystore", "target/server-key.jks")), pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            // the first provider's TLS: the JDK's, or Conscrypt where Robolectric installs it first
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("sdkapi.example"), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "[standin] server");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", SdkServer::handle);
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            storeKeys = gen.generateKeyPair();
            reset();
            s.start();
            Thread keeper = new Thread(() -> {
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    s.stop(0);
                }
            }, KEEPER);
            keeper.setDaemon(true);
            keeper.start();
            server = s;
            System.out.println("[server] listening on https://" + InetAddress.getByName("sdkapi.example").getHostAddress() + ":443");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    /** Forgets every account, token, code and order; the catalogue, notices and face photos are set up anew. */
    public static synchronized void reset() {
        accounts.clear();
        logins.clear();
        tokens.clear();
        verifyCodes.clear();
        orders.clear();
        usedReceipts.clear();
        centerOrders.clear();
        uniqueAppIds.clear();
        twitterCodes.clear();
        hits.clear();
        feePoints.clear();
        addFeePoint(1, "gem_60", 160, "JPY", false);
        addFeePoint(2, "gem_300", 800, "JPY", false);
        addFeePoint(3, "gem_980", 2440, "JPY", false);
        addFeePoint(4, "monthly_pass", 610, "JPY", true);
        addFeePoint(5, "gem_6500", 9800, "JPY", false);
        notices.clear();
        advertisements.clear();
        addNotice("1", "Maintenance notice", "Scheduled maintenance on Sunday 02:00-04:00.");
        addNotice("2", "Welcome back", "Daily login rewards are waiting in your mailbox.");
        addAdvertisement("0", "Launch campaign", 1);
        addAdvertisement("1", "Weekly pack", 2);
    }

    // ---- test hooks: the state a test adds or reads ----

    /** Registers an account as /login/user/register/customer does; returns its user id. */
    public static synchronized long registerAccount(String account, String password) {
        Account a = newAccount();
        a.account = account;
        a.password = password;
        a.bound.add("CUSTOMER");
        logins.put(account.toLowerCase(), a);
        return a.userId;
    }

    /** Binds an email (and its password) to an account, as the account center's bind page does. */
    public static synchronized void bindEmail(long userId, String email, String password) {
        Account a = accounts.get(userId);
        a.email = email;
        a.password = password;
        a.bound.add("EMAIL");
        logins.put(email.toLowerCase(), a);
    }

    public static synchronized Account account(long userId) {
        return accounts.get(userId);
    }

    /** The user a token was issued to, or null. */
    public static synchronized Account accountOfToken(String token) {
        return tokens.get(token);
    }

    /** The last verify code sent to an email, or null. */
    public static synchronized String verifyCode(String email) {
        return verifyCodes.get(email.toLowerCase());
    }

    public static synchronized void addFeePoint(int feePointId, String payAppId, long price, String currency, boolean subscribe) {
        feePoints.put(feePointId, new FeePoint(feePointId, payAppId, price, currency, subscribe));
    }

    /** The key that signs store purchases whose public half the server hands out at preOrder. */
    public static synchronized PrivateKey storeSigningKey() {
        return storeKeys.getPrivate();
    }

    public static synchronized String storePublicKey() {
        return Base64.getEncoder().encodeToString(storeKeys.getPublic().getEncoded());
    }

    public static synchronized String lastOrderId() {
        return lastOrderId;
    }

    public static synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    /** The store refunded a paid order: it shows in the user's refund list until it is paid again. */
    public static synchronized void refundOrder(String orderId) {
        orders.get(orderId).status = "refunded";
    }

    /** A notice for location "1" (before login) or "2" (after login). */
    public static synchronized void addNotice(String location, String title, String content) {
        JsonObject n = obj("id", "N" + (notices.size() + 1), "location", location, "title", title, "content", content);
        notices.add(n);
    }

    /** A face photo for location "0" (before login) or "1" (after login); showRule 0 always, 1 once, 2 once a day. */
    public static synchronized void addAdvertisement(String location, String name, int showRule) {
        String id = "A" + (advertisements.size() + 1);
        advertisements.add(obj("advertisementId", id, "location", location, "name", name,
                "mainImageUrl", CDN + "/ads/" + id + ".png", "allowCloseSwitch", 1,
                "closeButtonImage", CDN + "/ads/close.png", "jumpLink", BASE + "/ads/" + id + ".html", "showRule", showRule));
    }

    public static synchronized void clearAnnouncements() {
        notices.clear();
        advertisements.clear();
    }

    // ---- transport ----

    private static boolean isApi(String path) {
        return path.startsWith("/login/") || path.startsWith("/charge/") || path.startsWith("/pay/") || path.startsWith("/component/");
    }

    private static void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        String where = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!isApi(path)) {
                servePage(ex, where, path);
                return;
            }
            if (path.equals(setting("timeout", ""))) {
                Thread.sleep(9_000);
                ex.close();
                System.out.println("[server] " + where + " -> no answer within the client's timeout");
                return;
            }
            if (tooManyRequests(path)) {
                send(ex, 429, "application/json", obj("code", 429, "message", "too many requests, try again later").toString().getBytes(StandardCharsets.UTF_8));
                System.out.println("[server] " + where + " -> HTTP 429");
                return;
            }
            // Bodies come encrypted with the path's key: LocalSE for /component/*, SE CENTERMODE for
            // the center order, SE LOCALMODE for the rest; uploads (UPOST) and GETs come in plain
            // text and are answered in plain text.
            int mode = path.startsWith("/component/") ? 2 : path.startsWith("/pay/order/") ? 1 : 0;
            boolean plain = ex.getRequestMethod().equals("GET");
            String text = "";
            if (body.length > 0) {
                text = new String(body, StandardCharsets.UTF_8).trim();
                plain = parse(text) != null;
                if (!plain) {
                    text = mode == 2 ? LocalSE.DO_DECRYPT(body) : SE.DO_DECRYPT(mode == 1 ? SE.MODETYPE.CENTERMODE : SE.MODETYPE.LOCALMODE, body);
                }
            }
            JsonObject req = parse(text);
            JsonObject reply;
            if (req == null) {
                reply = err(9009, "request body could not be read");
            } else {
                synchronized (SdkServer.class) {
                    reply = dispatch(path, req, ex.getRequestHeaders().getFirst("Authorization"));
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                System.out.println("[server] " + where + " -> HTTP 404");
                return;
            }
            String json = reply.toString();
            byte[] out = plain ? json.getBytes(StandardCharsets.UTF_8) : mode == 2 ? LocalSE.DO_ENCRYPT(json)
                    : SE.DO_ENCRYPT(mode == 1 ? SE.MODETYPE.CENTERMODE : SE.MODETYPE.LOCALMODE, json);
            send(ex, 200, plain ? "application/json" : "application/octet-stream", out);
            System.out.println("[server] " + where + " -> " + reply.get("code"));
        } catch (Throwable e) {
            System.out.println("[server] " + where + " -> HTTP 500 " + e);
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    /** Requests to one path past standin.rateLimit within 10 seconds are refused with HTTP 429. */
    private static synchronized boolean tooManyRequests(String path) {
        if (!setting("rateLimitPath", path).equals(path)) {
            return false;
        }
        long now = System.currentTimeMillis();
        Deque<Long> times = hits.computeIfAbsent(path, k -> new ArrayDeque<>());
        while (!times.isEmpty() && now - times.peekFirst() > 10_000) {
            times.pollFirst();
        }
        times.addLast(now);
        return times.size() > Integer.parseInt(setting("rateLimit", "120"));
    }

    private static void servePage(HttpExchange ex, String where, String path) throws Exception {
        Map<String, String> q = new HashMap<>();
        for (String p : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            q.put(p.replaceAll("=.*", ""), java.net.URLDecoder.decode(p.replaceAll("^[^=]*=?", ""), StandardCharsets.UTF_8));
        }
        String account = SignIn.account();
        // Twitter's own authorize endpoint shows a sign-in and consent page and checks client_id
        // and redirect_uri; this one checks neither and shows no page. It redirects at once as the
        // name SignIn.account() returns, and only when code_challenge_method is S256. Any other
        // request to this path gets the plain HTML page below.
        if (path.equals("/oauth/twitter/authorize") && "S256".equals(q.get("code_challenge_method"))) {
            // Twitter's authorize page: the person signs in and is sent back to the app with a code bound to the PKCE challenge
            // (or cancels, and is sent back with the state and an error instead)
            String code = hex(16);
            synchronized (SdkServer.class) {
                twitterCodes.put(code, new String[]{q.get("code_challenge"), account});
            }
            ex.getResponseHeaders().set("Location", q.get("redirect_uri") + "?state=" + q.get("state")
                    + ("cancel".equals(account) ? "&error=access_denied" : "&code=" + code));
            send(ex, 302, "text/plain", new byte[0]);
            System.out.println("[server] " + where + " -> HTTP 302 " + q.get("redirect_uri") + " (signed in as " + account + ")");
            return;
        }
        if (path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Color color = new Color(0x3060C0 + Math.floorMod(path.hashCode(), 0x9F9F3F));
            for (int x = 0; x < 96; x++) {
                for (int y = 0; y < 96; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } else {
            String name = path.replaceAll("^.*/", "").replaceAll("\\.html?$", "");
            String title = switch (name) {
                case "user" -> "User agreement";
                case "privacy" -> "Privacy policy";
                case "index" -> path.contains("userCenter") ? "Account center" : path.contains("notice") ? "Notices" : "Home";
                case "bind" -> "Bind account";
                case "bindEmail" -> "Bind email";
                case "retrievePassword" -> "Retrieve password";
                default -> name.isEmpty() ? ex.getRequestHeaders().getFirst("Host") : name;
            };
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + ex.getRequestHeaders().getFirst("Host") + path + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("[server] " + where + " -> HTTP 200 (page)");
    }

    // ---- JSON helpers ----

    private static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text.isEmpty() ? "{}" : text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** The string at a path of keys ("" when absent). */
    private static String str(JsonObject o, String... keys) {
        JsonElement e = o;
        for (String k : keys) {
            if (e == null || !e.isJsonObject()) {
                return "";
            }
            e = e.getAsJsonObject().get(k);
        }
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject ok(Object data) {
        return obj("code", 200, "msg", "success", "data", data);
    }

    private static JsonObject err(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static String setting(String name, String fallback) {
        String env = System.getenv("STANDIN_" + name.toUpperCase());
        return System.getProperty("standin." + name, env != null ? env : fallback);
    }

    // ---- the API ----

    private static JsonObject dispatch(String path, JsonObject req, String token) {
        Account user = token == null ? null : tokens.get(token);
        if (THIRD_PARTY.containsKey(path)) {
            return thirdPartyLogin(THIRD_PARTY.get(path), req);
        }
        switch (path) {
            case "/login/user/init":
                return ok(initConfig(req));
            case "/login/user/activation/report":
                return ok(null);
            case "/login/user/getTipsAgreement":
                return ok(obj("agreement", "<p>Please read the <a href=\"" + BASE + "/agreement/user.html\">User agreement</a> and the <a href=\""
                                + BASE + "/agreement/privacy.html\">Privacy policy</a> before you play.</p>",
                        "userAgreementUrl", BASE + "/agreement/user.html", "privacyAgreementUrl", BASE + "/agreement/privacy.html",
                        "childRuleUrl", BASE + "/agreement/child.html", "forceAgreementAlert", Boolean.parseBoolean(setting("forceAgreement", "true")),
                        "showAgeConfirmationButton", "JP".equals(setting("chargeArea", "JP")), "ageConfirmationButtonStatus", false,
                        "clickAgreement", false, "showLogo", true));
            case "/login/user/register/customer":
                return registerCustomer(str(req, "customerAccountParams", "account"), str(req, "customerAccountParams", "password"));
            case "/login/user/login/customer":
                return customerLogin(req);
            case "/login/verifyCode/send":
                return sendVerifyCode(str(req, "email"), str(req, "smsType"));
            case "/login/user/register/email":
                return registerEmail(req);
            case "/login/user/login/visitor":
                return visitorLogin(str(req, "visitorAccountParams", "uuid"));
            case "/login/token/login":
                return user == null ? err(1101, "login expired, please log in again") : ok(loginBean(user, token, false));
            case "/login/device/android/report":
            case "/login/roleInfo/event/report":
                return ok(true);
            case "/login/click/user":
                if (user != null) {
                    user.buoyClicked = true;
                }
                return ok(null);
            case "/login/other/slsToken":
                return ok(obj("accessKeyId", "STS." + hex(8), "accessKeySecret", hex(16), "token", hex(32),
                        "expiration", System.currentTimeMillis() + 3_600_000L));
            case "/login/antiAddict/reportTime":
                return timestamp(user, req);
            case "/login/antiAddict/userAgeHandle":
                return userAge(user, str(req, "userAge", "birthday"));
            case "/charge/pay/listRedeemCode":
                return ok(new JsonArray());
            case "/component/channel/config/init":
                return channelConfig();
            case "/component/notice/list":
                return ok(filter(notices, str(req, "location")));
            case "/component/advertisement/list":
                return ok(filter(advertisements, str(req, "location")));
            case "/charge/pay/listProductId":
                return listProducts(req, false);
            case "/charge/pay/listProductIdDetail":
                return listProducts(req, true);
        }
        if (!path.startsWith("/login/userCenter/") && !path.startsWith("/login/other/") && !path.startsWith("/charge/")
                && !path.startsWith("/pay/")) {
            return null;
        }
        // everything below belongs to a logged-in user
        if (user == null) {
            return err(1101, "login expired, please log in again");
        }
        switch (path) {
            case "/login/userCenter/bind/getBindStatus":
                return ok(obj("visitorNeedBind", needsBind(user), "bindList", bindList(user)));
            case "/login/userCenter/bind/list":
                return ok(bindList(user));
            case "/login/other/buoy":
                return ok(obj("mainIcon", CDN + "/buoy/icon.png", "mainUrl", BASE + "/userCenter/index.html",
                        "buoys", List.of(obj("type", 1, "msgId", 1, "hotTip", !user.buoyClicked))));
            case "/login/other/live":
                return ok(obj("switched", Integer.parseInt(setting("live", "1")), "url", CDN + "/live/index.html"));
            case "/charge/pay/payInit":
                return payInit(user);
            case "/charge/pay/preOrder":
                return preOrder(user, req);
            case "/charge/pay/verifyReceipt":
                return verifyReceipt(user, req);
            case "/charge/pay/queryResult": {
                Order o = orders.get(str(req, "orderId"));
                return o == null || o.userId != user.userId ? err(3002, "order not found") : ok("paid".equals(o.status) ? 1 : 0);
            }
            case "/charge/orderRefundSnapshot/list":
                return refundList(str(req, "productUserId"));
            case "/charge/orderRefundSnapshot/reorder":
                return reorder(user, str(req, "orderId"));
            case "/pay/order/pre": {
                String id = "CO" + (100001 + centerOrders.size());
                centerOrders.put(id, req);
                return ok(obj("orderId", id));
            }
            default:
                return null;
        }
    }

    private static JsonObject initConfig(JsonObject req) {
        String device = str(req, "common", "uuid");
        String uniqueAppId = uniqueAppIds.computeIfAbsent(device, k -> "UA" + hex(12));
        JsonObject loginConfig = obj("customerOpen", true, "loginMethods", setting("loginMethods", "CUSTOMER|EMAIL|VISITOR|GOOGLE|FACEBOOK|LINE|TWITTER|HUAWEI|DMM|GOOGLE_WEB"),
                "mainLoginMethod", "CUSTOMER", "silentLoginSwitch", Boolean.parseBoolean(setting("silentLogin", "false")),
                "openRetrievePassword", true,
                "twitterConfig", obj("clientId", "standin-twitter", "authUrl", BASE + "/oauth/twitter/authorize?response_type=code&client_id=standin-twitter"
                        + "&redirect_uri=com.solsavel.dpws.dny.gp%3A%2F%2Ftwitter&scope=users.read&code_challenge_method=S256"),
                "lineConfig", obj("appId", "standin-line", "link", BASE + "/oauth/line.html"),
                "googleWebConfig", obj("clientId", "standin-google-web", "authUrl", BASE + "/oauth/google.html"),
                "googleCredentialConfig", obj("clientId", "standin-google-credential"));
        JsonObject ui = obj("showAgreement", true, "showBindMobile", false, "clickAgreement", false, "buoySwitch", true,
                "userAgreementUrl", BASE + "/agreement/user.html", "privacyAgreementUrl", BASE + "/agreement/privacy.html",
                "serviceUrl", "https://support.example/service/index.html", "retrievePasswordUrl", BASE + "/userCenter/retrievePassword.html",
                "userCenterUrl", BASE + "/userCenter/index.html", "tipsTextVersion", "1",
                "forceAgreementAlert", Boolean.parseBoolean(setting("forceAgreement", "true")),
                "logoType", Integer.parseInt(setting("loginType", "1")), "showLogo", true,
                "showEmailNotify", true, "defaultEmailNotifyStatus", false);
        int limit = Integer.parseInt(setting("playLimit", "0")), tip = Integer.parseInt(setting("playTip", "0"));
        JsonObject realName = obj("openLoginRealName", false, "openChargeRealName", false, "openGameTimeLimit", limit > 0,
                "noAuthLimitGameTime", limit, "openPreTipsGame", tip > 0, "preTipsGameTime", tip, "resetNoAuthLimit", true,
                "openManMachine", false, "reportingInterval", Integer.parseInt(setting("reportInterval", "120")), "openShowFloat", false);
        return obj("deviceId", device, "uniqueAppId", uniqueAppId, "ebuTokenSecretKey", secret.substring(0, 16),
                "loginMethodConfig", loginConfig, "realNameConfig", realName,
                "payConfig", obj("openRedeemCode", false, "chargeArea", setting("chargeArea", "JP")),
                "serverEnvironmentConfig", obj("openDebugPanel", false), "dataReportConfig", obj("deepLink", true),
                "uiConfig", ui, "thirdPartySdkConfig", obj("captchaAppId", "standin-captcha", "sdks", new JsonObject()));
    }

    // ---- accounts and logins ----

    private static Account newAccount() {
        Account a = new Account(10_000_001L + accounts.size());
        accounts.put(a.userId, a);
        for (String id : setting("refundedOrders", "").split(",")) {
            if (!id.isBlank()) {
                newOrder(a, feePoints.get(Integer.parseInt(id.trim()))).status = "refunded";
            }
        }
        return a;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (byte x : d) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** PKCE's S256 code challenge of a code verifier. */
    private static String s256(String verifier) {
        try {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The login answer (AccountPsdLoginBean); a new token unless one is given. */
    private static JsonObject loginBean(Account a, String token, boolean newUser) {
        if (token == null) {
            token = hex(20);
            tokens.put(token, a);
        }
        long loginTime = System.currentTimeMillis();
        boolean refund = false;
        for (Order o : orders.values()) {
            refund |= o.userId == a.userId && "refunded".equals(o.status) && !o.repaid;
        }
        return obj("userId", a.userId, "userToken", token, "loginTime", loginTime, "email", a.email, "mobile", null,
                "sign", sha256(a.userId + ":" + token + ":" + loginTime + ":" + secret),
                "guestNeedLoginBind", needsBind(a), "newProductUser", newUser, "refundUser", refund);
    }

    private static boolean needsBind(Account a) {
        return a.visitorUuid != null && a.bound.size() == 1;
    }

    private static JsonArray bindList(Account a) {
        JsonArray list = new JsonArray();
        for (String type : BIND_TYPES) {
            list.add(obj("accountTypeEnum", type, "bind", a.bound.contains(type)));
        }
        return list;
    }

    private static JsonObject registerCustomer(String account, String password) {
        if (!account.matches("[A-Za-z0-9_]{4,32}") || password.length() < 6) {
            return err(2006, "account must be 4-32 letters or digits and the password at least 6 characters");
        }
        if (logins.containsKey(account.toLowerCase())) {
            return err(2001, "this account is already registered");
        }
        return ok(loginBean(accounts.get(registerAccount(account, password)), null, true));
    }

    private static JsonObject customerLogin(JsonObject req) {
        String name = str(req, "customerAccountParams", "account");
        Account a = logins.get(name.toLowerCase());
        if (a == null || a.password == null) {
            return err(2002, "account does not exist");
        }
        // After three wrong passwords the account asks for a captcha (6001); the captcha page's
        // ticket comes back in common.requestLimit.
        if (a.wrongPasswords >= 3) {
            if (str(req, "common", "requestLimit", "ticket").isEmpty()) {
                return err(6001, "please complete the captcha");
            }
            a.wrongPasswords = 0;
        }
        if (!a.password.equals(str(req, "customerAccountParams", "password"))) {
            a.wrongPasswords++;
            return err(2003, "wrong password");
        }
        a.wrongPasswords = 0;
        return ok(loginBean(a, null, false));
    }

    private static JsonObject sendVerifyCode(String email, String type) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return err(2007, "invalid email address");
        }
        if ("EMAIL_REGISTER".equals(type) && logins.containsKey(email.toLowerCase())) {
            return err(2004, "this email is already registered");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        verifyCodes.put(email.toLowerCase(), code);
        System.out.println("[server] verify code for " + email + ": " + code);
        return ok(null);
    }

    private static JsonObject registerEmail(JsonObject req) {
        String email = str(req, "emailAccountParams", "email");
        String password = str(req, "customerAccountParams", "password");
        String code = verifyCodes.get(email.toLowerCase());
        if (code == null || !code.equals(str(req, "emailAccountParams", "verifyCode"))) {
            return err(2154, "wrong verify code");
        }
        if (logins.containsKey(email.toLowerCase())) {
            return err(2004, "this email is already registered");
        }
        if (password.length() < 6) {
            return err(2006, "the password must have at least 6 characters");
        }
        verifyCodes.remove(email.toLowerCase());
        Account a = newAccount();
        a.emailPush = "1".equals(str(req, "emailAccountParams", "emailPush"));
        bindEmail(a.userId, email, password);
        return ok(loginBean(a, null, true));
    }

    /** A returning visitor sends its user id; "" (or an id the server does not know) makes a new visitor. */
    private static JsonObject visitorLogin(String uuid) {
        Account a = logins.get("VISITOR:" + uuid);
        boolean created = a == null;
        if (created) {
            a = newAccount();
            a.visitorUuid = String.valueOf(a.userId);
            a.bound.add("VISITOR");
            logins.put("VISITOR:" + a.userId, a);
        } else if (a.bound.size() > 1) {
            // a bound visitor logs in with the account it was bound to
            return err(2013, "this guest account has been bound, please log in with the bound account");
        }
        return ok(loginBean(a, null, created));
    }

    /** The third-party user is the token's subject (a JWT's "sub", Facebook's user id, else the token). */
    private static JsonObject thirdPartyLogin(String type, JsonObject req) {
        JsonObject params = null;
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (e.getKey().endsWith("AccountParams") && e.getValue().isJsonObject()) {
                params = e.getValue().getAsJsonObject();
            }
        }
        if (params == null) {
            return err(2006, "missing " + type.toLowerCase() + " credentials");
        }
        String id = str(params, "userId");
        for (String k : new String[]{"idToken", "accessToken", "token"}) {
            id = id.isEmpty() ? str(params, k) : id;
        }
        if (type.equals("TWITTER")) {
            // Twitter's code, redeemed once with the verifier of the challenge it was issued for
            JsonObject grant = parse(id);
            String[] issued = grant == null ? null : twitterCodes.remove(str(grant, "code"));
            id = issued != null && issued[0].equals(s256(str(grant, "codeVerifier"))) ? issued[1] : "";
        }
        if (id.isEmpty()) {
            return err(2008, type.toLowerCase() + " sign-in failed");
        }
        String[] jwt = id.split("\\.", -1);
        if (jwt.length == 3) {
            try {
                String sub = str(parse(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)), "sub");
                id = sub.isEmpty() ? id : sub;
            } catch (Exception ignored) {
                // not a JWT: the token itself names the user
            }
        }
        Account a = logins.get(type + ":" + id);
        boolean created = a == null;
        if (created) {
            a = newAccount();
            a.bound.add(type);
            logins.put(type + ":" + id, a);
        }
        return ok(loginBean(a, null, created));
    }

    private static JsonObject timestamp(Account user, JsonObject req) {
        if (user != null) {
            if (!user.day.equals(LocalDate.now())) {
                user.day = LocalDate.now();
                user.daySeconds = 0;
            }
            long played = req.has("intervalTs") ? Math.max(0, req.get("intervalTs").getAsLong()) : 0;
            user.daySeconds += played;
            user.totalSeconds += played;
        }
        return ok(obj("currentTime", System.currentTimeMillis(), "curDayDuration", user == null ? 0 : user.daySeconds,
                "totalDuration", user == null ? 0 : user.totalSeconds));
    }

    private static JsonObject userAge(Account user, String birthday) {
        if (user == null) {
            return err(1101, "login expired, please log in again");
        }
        if (!birthday.isEmpty()) {
            if (!birthday.matches("\\d{4}-\\d{2}")) {
                return err(2006, "birthday must be yyyy-MM");
            }
            user.birthday = birthday;
        }
        return ok(obj("shouldReportAge", user.birthday.isEmpty()));
    }

    // ---- announcements ----

    private static JsonObject channelConfig() {
        int on = "off".equals(setting("announcements", "on")) ? 0 : 1;
        return ok(obj("notice", obj("showBeforeLogin", on, "showAfterLogin", on, "pageUrl", BASE + "/notice/index.html"),
                "facePhoto", obj("showBeforeLogin", on, "showAfterLogin", on)));
    }

    private static JsonArray filter(List<JsonObject> list, String location) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            if (!"off".equals(setting("announcements", "on")) && str(o, "location").equals(location)) {
                out.add(o);
            }
        }
        return out;
    }

    // ---- pay ----

    private static JsonObject listProducts(JsonObject req, boolean detail) {
        JsonArray out = new JsonArray();
        JsonElement ids = req.get("feepointIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                FeePoint f = feePoints.get(id.getAsInt());
                if (f != null) {
                    out.add(detail ? obj("feepointId", f.id, "productId", f.payAppId, "price_currency_code", f.currency)
                            : obj("feepointId", f.id, "payAppId", f.payAppId, "subscribe", f.subscribe ? 1 : 0));
                }
            }
        }
        return ok(detail ? out : obj("payAppIds", out));
    }

    private static long paidThisMonth(Account user) {
        long sum = 0;
        for (Order o : orders.values()) {
            sum += o.userId == user.userId && "paid".equals(o.status) && o.month.equals(YearMonth.now()) ? o.feePoint.price : 0;
        }
        return sum;
    }

    /** The JP monthly limit for the user's age: 5000 under 16, 10000 from 16 to 19, none else or unknown. */
    private static long monthLimit(Account user) {
        if (!"JP".equals(setting("chargeArea", "JP")) || user.birthday.isEmpty()) {
            return -1;
        }
        YearMonth born = YearMonth.parse(user.birthday);
        long age = born.until(YearMonth.now(), java.time.temporal.ChronoUnit.YEARS);
        return age < 16 ? 5000 : age < 20 ? 10000 : -1;
    }

    private static JsonObject payInit(Account user) {
        long limit = monthLimit(user);
        long month = paidThisMonth(user);
        return ok(obj("payType", Integer.parseInt(setting("payType", "4")), "money", month,
                "monthMoneyLimit", limit < 0 ? null : limit, "paymentTermsSwitch", "JP".equals(setting("chargeArea", "JP")),
                "antiAddictInfo", obj("monthMoney", String.valueOf(month)), "domainUrl", BASE, "h5Url", null));
    }

    private static JsonObject storeInfo(Order o) {
        FeePoint f = o.feePoint;
        String key = storePublicKey();
        return obj("orderId", o.orderId, "currency", f.currency, "zfMn", f.price,
                "googlePlayInfo", obj("feePointId", f.id, "publicKey", key, "payAppId", f.payAppId, "subscribe", f.subscribe),
                "huaweiPayInfo", obj("feePointId", f.id, "publicKey", key, "payAppId", f.payAppId),
                "oneStorePayInfo", obj("payAppId", f.payAppId),
                "dmmPayInfo", obj("payAppId", f.payAppId, "apiKey", "standin-dmm-" + f.id));
    }

    private static Order newOrder(Account user, FeePoint f) {
        Order o = new Order("SO" + (100001 + orders.size()), user.userId, f);
        orders.put(o.orderId, o);
        lastOrderId = o.orderId;
        return o;
    }

    private static JsonObject preOrder(Account user, JsonObject req) {
        FeePoint f = null;
        try {
            f = feePoints.get(Integer.parseInt(str(req, "feePointId")));
        } catch (NumberFormatException e) {
            for (FeePoint p : feePoints.values()) {
                f = p.payAppId.equals(str(req, "goodId")) ? p : f;
            }
        }
        if (f == null) {
            return err(3001, "unknown fee point " + str(req, "feePointId"));
        }
        long limit = monthLimit(user);
        if (limit >= 0 && paidThisMonth(user) + f.price > limit) {
            return err(limit == 5000 ? 4420 : 4421, "Players under " + (limit == 5000 ? 16 : 20)
                    + " can spend up to " + limit + " JPY a month. This purchase is over that limit.");
        }
        Order o = newOrder(user, f);
        System.out.println("[server] order " + o.orderId + " for user " + user.userId + ": " + f.payAppId + " " + f.price + " " + f.currency);
        return ok(storeInfo(o));
    }

    private static JsonObject verifyReceipt(Account user, JsonObject req) {
        Order o = orders.get(str(req, "orderId"));
        if (o == null || o.userId != user.userId) {
            return err(3002, "order not found");
        }
        String receipt = "";
        for (String k : new String[]{"googleReceipt", "huaweiReceipt", "oneStoreReceipt", "dmmReceipt"}) {
            receipt = receipt.isEmpty() ? str(req, k, "receipt") : receipt;
        }
        if (receipt.isEmpty() && !str(req, "clientStatus").matches("0?")) {
            // the client reports a purchase flow that ended without a purchase (cancelled, failed)
            System.out.println("[server] order " + o.orderId + ": the store answered " + str(req, "clientStatus"));
            return ok("success");
        }
        if (receipt.isEmpty()) {
            return err(3003, "missing receipt");
        }
        JsonObject purchase = parse(receipt);
        String product = purchase == null ? "" : str(purchase, "productId");
        if (!product.isEmpty() && !product.equals(o.feePoint.payAppId)) {
            return err(3003, "the receipt is for " + product + ", not " + o.feePoint.payAppId);
        }
        String key = purchase == null || str(purchase, "purchaseToken").isEmpty() ? receipt : str(purchase, "purchaseToken");
        String usedBy = usedReceipts.get(key);
        if (usedBy != null && !usedBy.equals(o.orderId)) {
            return err(3004, "this receipt was already used for order " + usedBy);
        }
        usedReceipts.put(key, o.orderId);
        if ("created".equals(o.status)) {
            o.status = "paid";
            o.receipt = receipt;
            if (o.refundedFrom != null) {
                orders.get(o.refundedFrom).repaid = true;
            }
            System.out.println("[server] order " + o.orderId + " paid");
        }
        return ok("success");
    }

    private static JsonObject refundList(String userId) {
        JsonArray out = new JsonArray();
        for (Order o : orders.values()) {
            if ("refunded".equals(o.status) && String.valueOf(o.userId).equals(userId)) {
                out.add(obj("id", o.orderId, "displayOrderId", o.orderId, "amountStr", o.feePoint.price + " " + o.feePoint.currency,
                        "payStatus", o.repaid ? "2" : "3"));
            }
        }
        return ok(out);
    }

    private static JsonObject reorder(Account user, String refundedId) {
        Order refunded = orders.get(refundedId);
        if (refunded == null || refunded.userId != user.userId || !"refunded".equals(refunded.status)) {
            return err(3002, "no refunded order " + refundedId);
        }
        if (refunded.repaid) {
            return err(3005, "order " + refundedId + " was already paid again");
        }
        Order o = newOrder(user, refunded.feePoint);
        o.refundedFrom = refundedId;
        JsonObject info = storeInfo(o);
        return ok(obj("orderId", o.orderId, "zfMn", String.valueOf(o.feePoint.price), "currency", o.feePoint.currency,
                "googlePlayInfo", info.get("googlePlayInfo")));
    }
}
