/*
 * Stand-in for Crosswalk's XWalkView, a web renderer that these machines lack. It is a View that
 * keeps what it is given and draws no page: a load is kept as the url and reported as finished to
 * the resource client, a page's calls are made on the interfaces it keeps, and its timer and
 * visibility calls do nothing. When the runtime is not available, making one throws, as Crosswalk
 * does when its library cannot load.
 */
package org.xwalk.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.xwalk.core.internal.XWalkViewBridge;

import java.util.HashMap;
import java.util.Map;

public class XWalkView extends View {
    public static boolean runtimeAvailable = true;
    private final XWalkViewBridge bridge = new XWalkViewBridge();
    private final Map<String, Object> javascriptInterfaces = new HashMap<>();
    private XWalkResourceClient resourceClient;
    private String url;

    public XWalkView(Context context, Activity activity) {
        super(context);
        if (!runtimeAvailable) {
            throw new UnsatisfiedLinkError("Crosswalk runtime not available");
        }
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
    }

    public Object getJavascriptInterface(String name) {
        return javascriptInterfaces.get(name);
    }

    /**
     * content is ignored, and both events fire inside this call, where Crosswalk loads
     * asynchronously.
     */
    public void load(String url, String content) {
        this.url = url;
        if (resourceClient != null) {
            resourceClient.onProgressChanged(this, 100);
            resourceClient.onLoadFinished(this, url);
        }
    }

    public String getUrl() {
        return url;
    }

    public void pauseTimers() {
    }

    public void resumeTimers() {
    }

    public void onHide() {
    }

    public void onShow() {
    }

    public void onDestroy() {
    }

    private XWalkViewBridge getBridge() {
        return bridge;
    }
}
