package com.torrevan.login.third;

/**
 * Google sign-in for the web client: the same Google account sign-in; LoginManager sends its ID token
 * to the Google web login.
 */
public class GoogleWebLoginUtil extends GoogleLoginUtil {
}
