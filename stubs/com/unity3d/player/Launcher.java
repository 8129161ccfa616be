/*
 * Runs as one JUnit test under Robolectric. main hands the script path to run through a system
 * property, run starts MainActivity and feeds each script line to perform, and perform ends every
 * line with settle. settle pumps the main looper in step with the wall clock until the app is
 * quiet, launches the app's own started activities onto stack, closes finished ones, and prints
 * new toasts and screen changes. stack, the last intent aimed outside the app and the last printed
 * screen are the state these steps share, and lookups by id search the windows from the top down.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.solsavel.dpws.dny.gp.LYSDKHelper;
import com.solsavel.dpws.dny.gp.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for the Unity engine's side of the app: starts the app the way Android does (under
 * Robolectric as the host: the manifest's application, then MainActivity as launcher activity, with
 * the stand-in SDK server up), then plays the game. Each line of the script (a file, or standard
 * input for "-") is a game call - a MainActivity method by name and its arguments - or a screen
 * action on the top window: type ID TEXT (any text view), tap ID [N] (the N-th with that id; a list
 * row: its item click), drag ID X Y, back, shot FILE.png, js NAME.METHOD ARGS (the script of the
 * page shown: a call to the object the app added to its WebView as NAME); open [URI] (a link, by
 * default the last the app sent outside, opened as the browser would), pick FILE (the answer of the
 * picker the app opened last); or an outside event: push TITLE BODY (a push message), crash TEXT
 * (an uncaught error); "start" opens the app again. It prints what the game is sent, each return
 * value, and what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Launcher {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastScreen = "";
    private android.widget.Toast lastToast;
    private long lastAct;
    private Intent outside;
    private final java.util.Map<WebView, String> pages = new java.util.WeakHashMap<>(); // the URL each WebView loaded last
    private long clock = System.currentTimeMillis();

    public static void main(String[] args) {
        System.setProperty("launcher.script", args.length > 0 && !args[0].isEmpty() ? args[0] : "-");
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(f -> System.out.println("[launcher] " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startServer() {
        standin.SdkServer.start();
    }

    @Test
    public void run() throws Exception {
        String link = System.getProperty("launcher.deeplink", System.getenv("LAUNCHER_DEEPLINK"));
        Intent launch = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // LAUNCHER_PUSH_ID: the app is opened from a push notification, which carries its message id
        if (System.getenv("LAUNCHER_PUSH_ID") != null) launch.putExtra("google.message_id", System.getenv("LAUNCHER_PUSH_ID"));
        start(launch);
        String script = System.getProperty("launcher.script", "-");
        BufferedReader in = new BufferedReader("-".equals(script)
                ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                perform(line);
            } catch (Throwable e) {
                System.out.println("[launcher] failed: " + e);
            }
        }
    }

    /** Starts MainActivity as the launcher activity, with the given intent. */
    public MainActivity start(Intent launch) throws Exception {
        // the device lists this app's process as running, as Android does
        android.app.Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                java.util.Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                        application.getPackageName(), android.os.Process.myPid(), null)));
        stack.add(Robolectric.buildActivity(MainActivity.class, launch).setup());
        settle();
        return (MainActivity) stack.get(0).get();
    }

    /** One script line: a game call or a screen action; then the app runs until it is quiet. */
    public void perform(String line) throws Exception {
        String[] parts = line.split(" ", 3);
        if (!parts[0].equals("type") && !parts[0].equals("wait")) {
            // a player's pace: the SDK drops a login or pay call that comes within a second of another
            Thread.sleep(Math.max(0, lastAct + 1000 - System.currentTimeMillis()));
            lastAct = System.currentTimeMillis();
        }
        switch (parts[0]) {
            case "type":
                ((TextView) find(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "tap":
                // tap ID N: the N-th view with that id on screen (views added at run time share ids)
                View view = findAll(parts[1]).get(parts.length > 2 ? Integer.parseInt(parts[2]) - 1 : 0), target = view;
                // as a touch does, the tap goes to the nearest view around it that takes clicks,
                // or to the list the row belongs to, else to the view itself as a touch (the float button)
                while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) target = (View) target.getParent();
                if (!target.isClickable() && target.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                } else if (!target.isClickable()) {
                    touch(view, null);
                } else if (!target.performClick()) target.callOnClick();
                break;
            case "drag":
                String[] to = parts[2].split(" ");
                touch(find(parts[1]), new float[]{Float.parseFloat(to[0]), Float.parseFloat(to[1])});
                break;
            case "back":
                back();
                break;
            case "shot":
                shot(parts[1]);
                break;
            case "grant":
            case "deny":
                answerPermissions(parts[0].equals("grant"));
                break;
            case "network":
                network(parts[1]);
                break;
            case "push":
                push(parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
                break;
            case "crash":
                // an error nothing catches, on one of the app's threads: the app's crash handler ends the run
                new Thread(() -> { throw new IllegalStateException(line); }).start();
                Thread.sleep(500);
                break;
            case "start":
                // the player opens the app again: another MainActivity, over what the app saved
                start(new Intent(Intent.ACTION_MAIN));
                break;
            case "wait":
                Thread.sleep(Long.parseLong(parts[1]));
                break;
            case "open":
                open(parts.length > 1 ? parts[1] : outside.getDataString());
                break;
            case "pick":
                Shadows.shadowOf(stack.get(stack.size() - 1).get()).receiveResult(outside, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new java.io.File(parts[1]))));
                break;
            case "js":
                page(parts[1], parts.length > 2 ? parts[2] : "");
                break;
            default:
                call(line);
        }
        settle();
    }

    /** The device's connection changes to wifi, 4g or none: the system's state, then its broadcast. */
    private void network(String kind) {
        Activity activity = stack.get(0).get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean none = kind.equals("none");
        // Any kind but wifi or none becomes a mobile connection, and only 4g gets a subtype (LTE);
        // 3g, for example, reports subtype 0, which is unknown.
        NetworkInfo info = ShadowNetworkInfo.newInstance(none ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED,
                kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                kind.equals("4g") ? TelephonyManager.NETWORK_TYPE_LTE : 0, !none,
                none ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED);
        Shadows.shadowOf(cm).setNetworkInfo(info.getType(), info);
        Shadows.shadowOf(cm).setActiveNetworkInfo(none ? null : info);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    }

    /** A finger down on the view, moved to the screen point "to" if given, and lifted there. */
    private void touch(View view, float[] to) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float[] from = {at[0] + 1, at[1] + 1};
        long t = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        if (to != null) {
            // two moves, with a layout pass between, as a finger passes over the screen
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to == null ? from[0] : to[0], to == null ? from[1] : to[1], 0));
    }

    /** Answers the last permission request of the top activity, as the user would in the system dialog. */
    private void answerPermissions(boolean grant) {
        Activity activity = stack.get(stack.size() - 1).get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        if (grant) Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        else Shadows.shadowOf(activity.getApplication()).denyPermissions(request.requestedPermissions);
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        System.out.println("[launcher] " + (grant ? "granted " : "denied ") + java.util.Arrays.toString(request.requestedPermissions));
    }

    /** A push message (title, body) from the cloud: the app's messaging service gets it; a notification it posts is shown. */
    private void push(String title, String body) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        com.google.firebase.messaging.FirebaseMessagingService service = (com.google.firebase.messaging.FirebaseMessagingService)
                Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), event).create().get();
        // The message carries a notification part and goes straight to onMessageReceived whether
        // or not the app is on screen. With Firebase, such a message that arrives while the app is
        // in the background is shown by the system and does not reach onMessageReceived.
        service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(null,
                new com.google.firebase.messaging.RemoteMessage.Notification(title, body, null)));
        List<android.app.Notification> posted = Shadows.shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        if (posted.isEmpty()) return;
        android.app.Notification n = posted.get(posted.size() - 1);
        android.app.PendingIntent open = n.contentIntent != null ? n.contentIntent : n.fullScreenIntent;
        System.out.println("[notification] " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": "
                + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)
                + (open == null ? "" : " (opens " + Shadows.shadowOf(open).getSavedIntent().getComponent().getShortClassName() + ")"));
    }

    /** A game call: MainActivity's method (or LYSDKHelper's static one) by name; the words after it are its arguments, the last takes the rest; a Context is the game's activity (any word). */
    private void call(String line) throws Exception {
        String name = line.split(" ", 2)[0];
        String rest = line.length() > name.length() ? line.substring(name.length() + 1) : "";
        List<Method> methods = new ArrayList<>(java.util.Arrays.asList(MainActivity.class.getMethods()));
        methods.addAll(java.util.Arrays.asList(LYSDKHelper.class.getMethods()));
        for (Method m : methods) {
            // MainActivity's own methods and the static ones: not what Activity or Object inherit, nor LYSDKHelper's instance ones
            if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != MainActivity.class) continue;
            Class<?>[] types = m.getParameterTypes();
            String[] words = types.length == 0 ? new String[0] : rest.split(" ", types.length);
            if (words.length != types.length) continue;
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) values[i] = Context.class.isAssignableFrom(types[i]) ? stack.get(0).get() : convert(types[i], words[i]);
            Object target = Modifier.isStatic(m.getModifiers()) ? null : stack.get(0).get();
            Object result = m.invoke(target, values);
            if (m.getReturnType() != void.class) {
                System.out.println("[game] returned: " + (result instanceof byte[]
                        ? ((byte[]) result).length + " bytes" : result));
            }
            return;
        }
        System.out.println("[launcher] no MainActivity method " + name + " with those arguments");
    }

    private static Object convert(Class<?> type, String word) {
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == double.class) return Double.parseDouble(word);
        return word;
    }

    /** Runs the main looper until the app has been quiet for a while (server replies come from other threads). */
    private void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        // After 15 s of steady work, settle gives up and the script goes on. Quiet means 400 ms
        // with no looper work, no page load, no activity change and no running AsyncTask.
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
            boolean busy = !looper.isIdle();
            // the app's clock runs with the wall clock, so its delayed tasks and timers run too
            long now = System.currentTimeMillis();
            looper.idleFor(Duration.ofMillis(Math.max(0, now - clock)));
            clock = now;
            for (View w : windows()) busy |= loadPages(w);
            busy |= startNextActivity() || closeFinished() || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
            if (busy) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > 400) break;
            Thread.sleep(20);
        }
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) System.out.println("[toast] " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        lastToast = toast;
        String screen = describe(topWindow(false));
        if (!screen.equals(lastScreen)) {
            System.out.println("[screen] " + screen);
            lastScreen = screen;
        }
    }

    /** Activities the app starts: its own are launched, others (a browser, the settings) are shown as intents. */
    private boolean startNextActivity() {
        Activity top = stack.get(stack.size() - 1).get();
        Intent next = Shadows.shadowOf(top.getApplication()).getNextStartedActivity();
        if (next == null) {
            for (ActivityController<? extends Activity> c : stack) {
                next = Shadows.shadowOf(c.get()).getNextStartedActivity();
                if (next != null) break;
            }
        }
        if (next == null) return false;
        try {
            Class<?> cls = next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName());
            if (cls == null || !Activity.class.isAssignableFrom(cls)) throw new ClassNotFoundException();
            System.out.println("[launcher] starts " + cls.getSimpleName() + " " + next.toUri(0));
            stack.add(Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup());
        } catch (Throwable e) {
            System.out.println("[launcher] intent outside the app: " + next.toUri(0));
            outside = next;
        }
        return true;
    }

    /** A link opened as the device's browser would: a web page's redirect is followed, a link the app handles starts its activity. */
    private void open(String uri) throws Exception {
        // HttpURLConnection follows http redirects itself by default, so a Location header is left
        // only where it does not, such as a jump to another scheme. Unlike a browser, open takes
        // only that one hop.
        if (uri.startsWith("http")) {
            java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(uri).openConnection();
            System.out.println("[launcher] browser shows " + uri + " -> HTTP " + page.getResponseCode());
            if (page.getHeaderField("Location") == null) return;
            uri = page.getHeaderField("Location");
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        android.content.pm.ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        if (handler != null) view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        stack.get(stack.size() - 1).get().startActivity(view);
    }

    /** The back key as Android delivers it: DOWN then UP through the key dispatch of the top shown window that takes key focus, activities' included. */
    private void back() {
        View top = topWindow(true);
        if (top == null) top = stack.get(stack.size() - 1).get().getWindow().getDecorView();
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Activities the app has finished are destroyed, and the windows they leave open closed, as Android does. */
    private boolean closeFinished() {
        // Index 0, the first MainActivity, is never closed here even while it is finishing, unlike
        // Android, which destroys any finishing activity. Only activities above it leave the
        // stack, one per call.
        for (int i = stack.size() - 1; i > 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            stack.remove(i);
            c.pause().stop().destroy();
            WindowManagerGlobal.getInstance().closeAll(c.get().getActivityToken(), c.get().getClass().getName(), "Activity");
            if (i == stack.size()) stack.get(i - 1).resume();
            System.out.println("[launcher] closed " + c.get().getClass().getSimpleName());
            return true;
        }
        return false;
    }

    /** The device's web engine (Robolectric has none): each page the app loads finishes loading and goes into the history. */
    private boolean loadPages(View v) {
        boolean loaded = false;
        if (v instanceof WebView) {
            WebView web = (WebView) v;
            ShadowWebView page = Shadows.shadowOf(web);
            String url = page.getLastLoadedUrl();
            if (!pages.containsKey(web)) {
                // the first load ran before the launcher saw the view; the later ones report as they load
                page.performSuccessfulPageLoadClientCallbacks();
                if (url != null && page.getWebChromeClient() != null) page.getWebChromeClient().onProgressChanged(web, 100);
                if (url != null && page.getWebViewClient() != null) page.getWebViewClient().onPageFinished(web, url);
                pages.put(web, null);
                loaded = true;
            }
            if (url != null && !url.equals(pages.put(web, url))) {
                page.pushEntryToHistory(url);
                loaded = true;
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            loaded |= loadPages(((ViewGroup) v).getChildAt(i));
        }
        return loaded;
    }

    /** The page's script: js NAME.METHOD ARGS calls a method of the object the app added as NAME to the top shown WebView that has one. */
    public Object page(String target, String rest) throws Exception {
        String name = target.substring(0, target.lastIndexOf('.'));
        List<View> all = windows();
        Object bridge = null;
        for (int i = all.size() - 1; i >= 0 && bridge == null; i--) bridge = bridge(all.get(i), name);
        for (Method m : bridge == null ? new Method[0] : bridge.getClass().getMethods()) {
            if (!m.getName().equals(target.substring(name.length() + 1)) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
            Object result = m.invoke(bridge, (Object[]) (m.getParameterCount() == 0 ? new String[0] : rest.split(" ", m.getParameterCount())));
            System.out.println("[page] returned: " + result);
            return result;
        }
        throw new IllegalArgumentException("no page object " + target + " on screen");
    }

    private static Object bridge(View v, String name) {
        if (v instanceof WebView) return v.isShown() ? Shadows.shadowOf((WebView) v).getJavascriptInterface(name) : null;
        Object found = null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount() && found == null; i++) {
            found = bridge(((ViewGroup) v).getChildAt(i), name);
        }
        return found;
    }

    /** The activity on top. */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** The top shown window; with keyFocus, the top one that can take key focus (not FLAG_NOT_FOCUSABLE, such as the float button's). */
    private static View topWindow(boolean keyFocus) {
        List<View> all = windows();
        for (int i = all.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams params = all.get(i).getLayoutParams();
            boolean notFocusable = params instanceof WindowManager.LayoutParams && (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0;
            if (all.get(i).isShown() && !(keyFocus && notFocusable)) return all.get(i);
        }
        return null;
    }

    /** The view of that id on the top window that shows one (tests read it too). */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(String idName) {
        return (T) findAll(idName).get(0);
    }

    /** The app's id of that name, else Android's own (the buttons of an AlertDialog: button1, button2). */
    private static int idOf(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id != 0 ? id : activity.getResources().getIdentifier(idName, "id", "android");
    }

    /** Every shown view with that id, in the top window that has any. */
    private List<View> findAll(String idName) {
        Activity activity = stack.get(stack.size() - 1).get();
        int id = idOf(activity, idName);
        List<View> all = windows();
        for (int i = all.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            if (all.get(i).isShown()) collectById(all.get(i), id, found);
            if (!found.isEmpty()) return found;
        }
        throw new IllegalArgumentException("no view " + idName + " on screen");
    }

    private static void collectById(View v, int id, List<View> found) {
        if (!v.isShown()) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectById(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** What the top window shows, as the launcher prints it. */
    public String screen() {
        return describe(topWindow(false));
    }

    private String describe(View root) {
        if (root == null) return "(nothing)";
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.length() == 0 ? "(no text)" : sb.toString().trim();
    }

    private void collect(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            String shown = text != null && text.length() > 0 ? text.toString()
                    : hint != null ? "(" + hint + ")" : "";
            String id = v.getId() > 0 ? idName(v) : "";
            if (!shown.isEmpty() || !id.isEmpty()) sb.append(" [").append(id).append(id.isEmpty() ? "" : ": ").append(shown.replace('\n', ' ')).append("]");
        } else if ((v.isClickable() || v instanceof android.widget.ImageView) && v.getId() > 0) {
            sb.append(" [").append(idName(v)).append("]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private void shot(String file) throws Exception {
        View root = topWindow(false);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launcher] screenshot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
