// Stand-in for the store's in-app review library (com.google.android.play.core.review.ReviewInfo):
// the ticket of one requested review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
