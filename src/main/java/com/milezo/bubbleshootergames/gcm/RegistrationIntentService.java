package com.milezo.bubbleshootergames.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.koushikdutta.ion.Ion;
import com.milezo.bubbleshootergames.utils.Common;

/**
 * Gets a push token for Common.GOOGLE_PROJECT_ID and sends it to Common.APP_SERVER_URL. A failure
 * is logged and the app goes on without push messages.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        // The tag also names the service's worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Blocks until the token comes back, which is allowed only because onHandleIntent runs
            // off the main thread.
            String token = instanceID.getToken(Common.GOOGLE_PROJECT_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // Runs on the service's worker thread, so waiting for the answer blocks no screen.
            Ion.with(this)
                    .load(Common.APP_SERVER_URL)
                    .setBodyParameter("token", token)
                    .asString()
                    .get();
        } catch (Exception e) {
            // Catches token and upload errors alike. Nothing retries here, so the next
            // registration waits for the next start of the service.
            Log.d(TAG, "Failed to complete token registration", e);
        }
    }
}
