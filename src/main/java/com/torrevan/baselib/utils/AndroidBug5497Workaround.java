/*
 * Attaches a global-layout listener to the activity's content child. Each time the visible frame's
 * bottom edge moves, it sets the child's height to that edge or back to match_parent. The listener
 * keeps the instance alive, so assistActivity needs no stored reference.
 */
package com.torrevan.baselib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In full-screen activities the window does not shrink for the soft keyboard (adjustResize is
 * ignored), so a focused input in a web page ends up under the keyboard. This resizes the
 * content to the visible area whenever that area changes.
 */
public class AndroidBug5497Workaround {

    private final View childOfContent;
    private final FrameLayout.LayoutParams layoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        // Call after setContentView: with no content child yet, getChildAt(0) is null and the next
        // line throws.
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        layoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildOfContent();
            }
        });
    }

    private void resizeChildOfContent() {
        Rect visible = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(visible);
        int usableHeightNow = visible.bottom;
        // usableHeightPrevious starts at 0, so the first layout always applies; afterwards this
        // check stops the pass that requestLayout triggers from resizing again.
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = childOfContent.getRootView().getHeight();
            // More than a quarter of the screen hidden means the keyboard is up.
            if (fullHeight - usableHeightNow > fullHeight / 4) {
                layoutParams.height = usableHeightNow;
            } else {
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
