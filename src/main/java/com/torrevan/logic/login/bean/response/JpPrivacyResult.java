/*
 * Carries one flag from the age-handling answer. It has only a getter, so callers read the flag as
 * it was filled in and cannot change it.
 */
package com.torrevan.logic.login.bean.response;

/**
 * Answer of /login/antiAddict/userAgeHandle: whether the player still has to give a birth month.
 */
public class JpPrivacyResult {
    private boolean shouldReportAge;

    public boolean isShouldReportAge() {
        return shouldReportAge;
    }
}
