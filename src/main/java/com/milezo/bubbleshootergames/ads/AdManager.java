package com.milezo.bubbleshootergames.ads;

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
}
