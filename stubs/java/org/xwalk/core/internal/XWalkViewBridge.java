/*
 * Stand-in for Crosswalk's internal view bridge, which GameWebview reaches by reflection for the
 * settings.
 */
package org.xwalk.core.internal;

public class XWalkViewBridge {
    private final XWalkSettings settings = new XWalkSettings();

    public XWalkSettings getSettings() {
        return settings;
    }
}
