/*
 * Wraps one UserAge; the field is null until setUserAge is called.
 */
package com.torrevan.logic.login.bean.request;

/**
 * Body of /login/antiAddict/userAgeHandle.
 */
public class JpPrivacyApplyBean {
    private UserAge userAge;

    public void setUserAge(UserAge userAge) {
        this.userAge = userAge;
    }
}
