/*
 * Stand-in for Google Play Services' availability check: the stand-in service in these stubs is
 * always present.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    /**
     * This is true even for SUCCESS, unlike Play Services.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Every error here would be a missing or old service, which the user can install. */
    public static boolean isUserRecoverableError(int errorCode) {
        return true;
    }
}
