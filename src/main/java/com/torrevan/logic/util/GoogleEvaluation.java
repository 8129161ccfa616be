/*
 * Runs the Play in-app review as two chained tasks: requestReviewFlow obtains a ReviewInfo, and
 * launchReviewFlow then uses it to show the review over the activity. The callback receives either
 * a single failure state, or launched followed by finished. Finished is reported whether or not
 * the launch task succeeded.
 */
package com.torrevan.logic.util;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * 应用内评价：向商店请求评价流程，成功后在当前界面拉起。商店不告知玩家是否评价，
 * 所以流程结束只说明评价窗口已关闭。
 */
public class GoogleEvaluation {
    /**
     * 商店无法提供评价流程
     */
    public static final int STATE_REQUEST_FAILED = -1;
    /**
     * 评价流程已拉起
     */
    public static final int STATE_LAUNCHED = 1;
    /**
     * 评价流程已结束
     */
    public static final int STATE_FINISHED = 2;

    public interface GoogleEvaInterface {
        void onEvaluationStateChange(int state);
    }

    public void show(final Activity activity, final GoogleEvaInterface callback) {
        // Final, so the inner listener can call launchReviewFlow on this same manager instance.
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (!task.isSuccessful()) {
                    callback.onEvaluationStateChange(STATE_REQUEST_FAILED);
                    return;
                }
                // Launched is reported before launchReviewFlow is called, so it arrives ahead of
                // any review window.
                callback.onEvaluationStateChange(STATE_LAUNCHED);
                manager.launchReviewFlow(activity, task.getResult()).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> flow) {
                        callback.onEvaluationStateChange(STATE_FINISHED);
                    }
                });
            }
        });
    }
}
