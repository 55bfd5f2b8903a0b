/*
 * Stand-in for Google Play Services' GCM client: only the token scope that the app asks for.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
