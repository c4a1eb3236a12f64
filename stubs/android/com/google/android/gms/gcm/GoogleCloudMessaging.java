// Stand-in for play-services-gcm's GoogleCloudMessaging: only the token scope name.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
