/*
 * Pairs an app name with a messaging token for registration.
 */
package com.alsafen.ApiClasses;

public class RegisterTokenRequest {
    public String appName;
    public  String RegId;
}
