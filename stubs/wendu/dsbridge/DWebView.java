// Stand-in for dsbridge's WebView (wendu.dsbridge.DWebView): a WebView whose page can call methods of
// Java objects added with addJavascriptObject. The page calls _dsbridge.call("name" or
// "namespace.name", argument); the Java method must be marked @JavascriptInterface and take
// (Object) for a direct answer or (Object, CompletionHandler) for a later one, which is printed as
// "[dsbridge] name => value".
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context) {
        super(context);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** A null namespace is the default one, reached by the plain method name. */
    public void addJavascriptObject(Object object, String namespace) {
        synchronized (javascriptObjects) {
            javascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    public class Bridge {
        /** Returns the direct answer, "" for a method that answers later, or null when none is found. */
        @JavascriptInterface
        public String call(final String methodName, String arg) throws Exception {
            int dot = methodName.lastIndexOf('.');
            String namespace = dot < 0 ? "" : methodName.substring(0, dot);
            String name = methodName.substring(dot + 1);
            Object target;
            synchronized (javascriptObjects) {
                target = javascriptObjects.get(namespace);
            }
            if (target == null) {
                return null;
            }
            for (Method method : target.getClass().getMethods()) {
                if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    method.invoke(target, arg, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            // The result is only printed and never reaches the page, whereas
                            // dsbridge's handler passes it to the page's JavaScript callback.
                            System.out.println("[dsbridge] " + methodName + " => " + retValue);
                        }
                    });
                    return "";
                }
                if (types.length == 1) {
                    // The argument and the answer pass through as plain strings, whereas dsbridge
                    // reads the argument from a JSON object and wraps the answer in a JSON object
                    // with a status code.
                    return String.valueOf(method.invoke(target, arg));
                }
            }
            return null;
        }
    }
}
