package com.milezo.bubbleshootergames.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;
import com.milezo.bubbleshootergames.R;
import com.milezo.bubbleshootergames.utils.Common;

/**
 * Throttles custom ads through a static deadline shared by every instance.
 */
public class AdManager {
    private static long timeoutTime = 0;

    public boolean adAvailable()
    {
        long now = System.currentTimeMillis();

        // The first call always passes, because the deadline starts at 0.
        if(now >= timeoutTime)
        {
            timeoutTime = now + (1000 * Common.CUSTOM_ADS_INTERVAL);
            return true;
        }

        return false;
    }

    /**
     * Shows the custom "new app" ad when it is on and the interval allows, otherwise the AdMob
     * interstitial when that placement is on.
     */
    public static void showAds(Activity activity, boolean newAppOn, boolean admobOn) {
        if (newAppOn && new AdManager().adAvailable()) {
            showNewAppAd(activity);
        } else if (admobOn) {
            AdmobManager.showInterstitial(activity);
        }
    }

    /**
     * A tap on the image opens the advertised app's page. The ad has a close button, and can be
     * cancelled, only when NEW_APP_CAN_CLOSE.
     */
    public static void showNewAppAd(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(Common.NEW_APP_CAN_CLOSE);
        dialog.setContentView(R.layout.dialog_ad);
        ImageView image = (ImageView) dialog.findViewById(R.id.ad_image);
        Ion.with(image).load(Common.NEW_APP_IMAGE_URL);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.gotoUrl(activity, Common.NEW_APP_URL);
                dialog.dismiss();
            }
        });
        View closeButton = dialog.findViewById(R.id.btn_close);
        closeButton.setVisibility(Common.NEW_APP_CAN_CLOSE ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
