// Stand-in for the store's in-app review library (com.google.android.play.core.review): makes the
// review manager for a context.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager(context.getApplicationContext());
    }
}
