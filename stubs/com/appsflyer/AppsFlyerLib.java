// Stand-in for the AppsFlyer SDK's AppsFlyerLib: logs each call with android.util.Log.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private volatile String customerUserId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void waitForCustomerUserId(boolean wait) {
        Log.i(TAG, "waitForCustomerUserId " + wait);
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
        Log.i(TAG, "setCustomerUserId " + id);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init devKey=" + devKey + " listener=" + (listener != null));
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start customerUserId=" + customerUserId);
    }

    /**
     * Only writes the event to the log under the AppsFlyer tag. The real SDK sends it to
     * AppsFlyer.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i(TAG, "logEvent " + eventName + " " + values);
    }
}
