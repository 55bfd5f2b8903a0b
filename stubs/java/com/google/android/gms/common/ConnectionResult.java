/*
 * Stand-in for Google Play Services' ConnectionResult: Play Services is a device service that these
 * machines lack. Only the member that the app calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
