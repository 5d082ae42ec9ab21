// Stand-in for Google Play services' AdvertisingIdClient: a random id made once per device and kept in preferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    /**
     * Never throws its declared exceptions, unlike the real call. The real one reads the id from
     * Google Play services.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        String id;
        synchronized (AdvertisingIdClient.class) {
            SharedPreferences prefs = context.getSharedPreferences("adid", Context.MODE_PRIVATE);
            id = prefs.getString("adid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("adid", id).commit();
            }
        }
        Log.i("AdvertisingIdClient", "advertising id " + id);
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
