// Stand-in for the Facebook SDK (com.facebook.CallbackManager): hands an activity result to the
// callback registered for its request code. RESULT_OK is success, RESULT_CANCELED a cancel.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    private final Map<Integer, Handler> handlers = new HashMap<>();

    /** What a registered dialog does with the result of its request. */
    public interface Handler {
        void onResult(int resultCode, Intent data);
    }

    public void register(int requestCode, Handler handler) {
        handlers.put(requestCode, handler);
    }

    /** Returns false when no callback is registered for the request code. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
