// Stand-in for the store's in-app review library (com.google.android.play.core.review.ReviewManager).
// There is no store here: a request yields a review ticket, and launching it prints
// "[review] in-app review shown for <package>" and finishes. Like the real store it never says
// whether the player rated.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        System.out.println("[review] in-app review shown for " + context.getPackageName());
        return Tasks.forResult(null);
    }
}
