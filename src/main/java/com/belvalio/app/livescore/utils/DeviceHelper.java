package com.belvalio.app.livescore.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device facts sent to the server and the screen size.
 */
public class DeviceHelper {
    private static DeviceHelper deviceHelper;
    private final Context context;

    private DeviceHelper(Context context) {
        // Only the application context is kept, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The context is used only on the first call; later calls ignore it.
     */
    public static synchronized DeviceHelper getInstance(Context context) {
        if (deviceHelper == null) {
            deviceHelper = new DeviceHelper(context);
        }
        return deviceHelper;
    }

    /**
     * The IMEI where the system still gives it out (not to ordinary apps since Android 10), else
     * the device id of getMacAddress.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIME() {
        try {
            // The call can also return null, for example on a device without telephony. A null
            // result and SecurityException both fall through to the stored id.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (imei != null)
                return imei;
        } catch (SecurityException e) {
            // expected without READ_PHONE_STATE or on Android 10 and later
        }
        return getMacAddress();
    }

    /**
     * A stable id of this device: the server knows the device by it and chat rows carrying it are
     * "mine". The Wi-Fi MAC is a constant on Android 6 and later, so a random id kept for the life
     * of the install stands in for it.
     */
    public synchronized String getMacAddress() {
        SharedPreferences preferences = context.getSharedPreferences("device_helper", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            // Made once per install. Clearing the app's data creates a new id, which the server
            // then sees as a new device.
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public String getVersionOS() {
        return Build.VERSION.RELEASE;
    }

    public int getWidthScreen() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeightScreen() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
