// Stand-in for the Facebook SDK's AppEventsLogger: logs each event with android.util.Log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Only logs the event. The real logger queues it for upload to Facebook.
     */
    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder sb = new StringBuilder(eventName).append(" {");
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                sb.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        Log.i("FacebookAppEvents", sb.append(" }").toString());
    }
}
