/*
 * Stand-in for Crosswalk's page settings: it keeps what it is given.
 */
package org.xwalk.core.internal;

public class XWalkSettings {
    boolean javaScriptEnabled;
    boolean domStorageEnabled;
    boolean supportMultipleWindows;

    public void setJavaScriptEnabled(boolean enabled) {
        javaScriptEnabled = enabled;
    }

    public void setDomStorageEnabled(boolean enabled) {
        domStorageEnabled = enabled;
    }

    public void setSupportMultipleWindows(boolean support) {
        supportMultipleWindows = support;
    }
}
