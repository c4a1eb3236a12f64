/*
 * Obtains a GCM registration token, registers it with the app's server and subscribes it to the
 * topics in TOPICS. onHandleIntent stores the token on the User singleton, sends it with the
 * wsFootBall_Push_Device request, subscribes, then records success or failure under
 * sentTokenToServer in the default preferences. It ends by sending the registrationComplete local
 * broadcast whether or not any step failed.
 */
package com.belvalio.app.livescore.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.DeviceHelper;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.io.IOException;
import java.util.HashMap;

public class RegistrationIntentService extends IntentService {

	private static final String TAG = "RegIntentService";
	private static final String[] TOPICS = { "global" };

	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		try {
			InstanceID instanceID = InstanceID.getInstance(this);
			// The sender id comes from the fcm_defaultSenderId resource; getToken blocks on
			// network work, so it runs here on the IntentService worker thread.
			String token = instanceID.getToken(
					getString(R.string.fcm_defaultSenderId),
					GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
			Log.i(TAG, "GCM Registration Token received");
			User.getInstance().setTokenGCM(token);
			sendRegistrationToServer(token);

			// Subscribe to topic channels
			subscribeTopics(token);

			// Remember whether the generated token has been sent to the server.
			sharedPreferences.edit().putBoolean("sentTokenToServer", true)
					.apply();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a failed topic subscription after the token was already sent,
			// stores false.
			Log.d(TAG, "Failed to complete token refresh", e);
			sharedPreferences.edit().putBoolean("sentTokenToServer", false)
					.apply();
		}
		// Notify UI that registration has completed.
		Intent registrationComplete = new Intent("registrationComplete");
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				registrationComplete);
	}

	/**
	 * send gcm code to server
	 * 
	 */
	private void sendRegistrationToServer(String token) {
		String mac = DeviceHelper.getInstance(this).getMacAddress();
		DataManager dataManager = DataManager.getInstance();
		DataRequest dataRequest = new DataRequest();
		HashMap<String, String> params = new HashMap<>();
		// device_id carries the GCM token, while token_id and mac both carry the MAC address from
		// DeviceHelper.
		params.put("device_id", token);
		params.put("token_id", mac);
		params.put("imei", "-2");
		params.put("iTypeOS", "2");
		params
				.put("mac", mac);
		dataRequest.setParamst(params);
		dataRequest.setMethodName(MethodRequest.wsFootBall_Push_Device);
		// With no listener set, this service does not handle the server's reply.
		dataManager.setOnLoadDataCompleteListener(null);
		dataManager.loadDataSever(dataRequest);
	}

	/**
	 * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
	 *
	 * @param token GCM token
	 * @throws IOException if unable to reach the GCM PubSub service
	 */
	private void subscribeTopics(String token) throws IOException {
		GcmPubSub pubSub = GcmPubSub.getInstance(this);
		for (String topic : TOPICS) {
			// Each topic is subscribed under the /topics/ prefix, so global becomes
			// /topics/global; an IOException stops the remaining topics and reaches the caller's
			// catch.
			pubSub.subscribe(token, "/topics/" + topic, null);
		}
	}

}
