package com.torrevan.login.third;

/**
 * Google sign-in through the credential manager: the same Google account sign-in; LoginManager sends
 * its ID token to the Google credential login.
 */
public class GoogleCredentialLoginUtil extends GoogleLoginUtil {
}
