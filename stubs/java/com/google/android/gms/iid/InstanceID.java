/*
 * Stand-in for Google Play Services' InstanceID: the token is issued here, from an id made once per
 * app process, the sender and the scope.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static InstanceID instance;
    private final String id = UUID.randomUUID().toString();

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    /**
     * This never throws or contacts a server, unlike Play Services.
     */
    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        return id + ":" + authorizedEntity + ":" + scope;
    }
}
