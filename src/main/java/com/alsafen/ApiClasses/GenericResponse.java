/*
 * Holds the status string returned by the registration call.
 */
package com.alsafen.ApiClasses;

public class GenericResponse {
    public String status;
}
