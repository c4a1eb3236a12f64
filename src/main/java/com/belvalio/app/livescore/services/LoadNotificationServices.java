/*
 * Fetches upcoming match reminders from the server when the service is started and turns each one
 * into an alarm. loadData sends the wsFootBall_TranPush request through the DataManager singleton
 * with this service as listener. onLoadDataComplete passes the string reply to parseDataResult,
 * which saves each qualifying match's JSON in the Time_Push_Notification preferences under its
 * match id and schedules PushNotificationService for it. PushNotificationService later reads those
 * same entries to build its text.
 */
package com.belvalio.app.livescore.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadNotificationServices extends IntentService implements
		OnLoadDataCompleteListener {
	private static final String TAG = "LoadNotificationServices";

	public LoadNotificationServices() {
		super("LoadNotificationServices");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		loadData();
	}

	private void loadData() {
		// load data

		DataManager dataManager = DataManager.getInstance();
		DataRequest dataRequest = new DataRequest();
		HashMap<String, String> params = new HashMap<>();
		dataRequest.setParamst(params);
		dataRequest.setMethodName(MethodRequest.wsFootBall_TranPush);

		dataManager.setOnLoadDataCompleteListener(this);
		dataManager.loadDataSever(dataRequest);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

	@Override
	public void onLoadDataComplete(MethodRequest methodRequest, Object resultObject) {
		if (resultObject != null) {
			String source = (String) resultObject;
			parseDataResult(source);
		}

	}

	private void parseDataResult(String source) {
		try {

			Intent intent = new Intent(this, PushNotificationService.class);
			Context context = getApplicationContext();
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"Time_Push_Notification", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			Map<String, ?> allData = sharedPreferences.getAll();

			// The reply must be a JSON array; a parse error, or a missing iID_MaTran or SoPhut in
			// any entry, goes to the catch and ends the loop, while entries already saved and
			// scheduled stay in place.
			JSONArray jsonList = new JSONArray(source);
			int len = jsonList.length();
			if (len == 0) {
				return;
			}
			JSONObject jsonObject = null;
			for (int i = 0; i < len; i++) {
				jsonObject = jsonList.getJSONObject(i);
				int idMatch = jsonObject.getInt("iID_MaTran");
				int sophut = jsonObject.getInt("SoPhut");

				String id = String.valueOf(idMatch);
				Object obj = allData.get(id);
				// A SoPhut below 5 would put the alarm in the past, so such matches are skipped.
				if (sophut >= 5) {
					edit.putString(id, jsonObject.toString());
					// Committing before the alarm is set makes the entry readable by
					// PushNotificationService however soon the alarm fires.
					edit.commit();
					intent.putExtra("Ma_Tran", idMatch);
					alarmNotification(context, intent, sophut, idMatch);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Schedules the notification five minutes before the match starts
	private void alarmNotification(Context context, Intent intent,
			int sophut, int idMatch) {
		// The match id is the request code, so each match gets its own PendingIntent; with
		// FLAG_UPDATE_CURRENT, a repeated id updates the existing one and replaces its earlier
		// alarm.
		PendingIntent pIntent = PendingIntent.getService(context, idMatch, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		// Example: SoPhut 20 schedules the alarm 15 minutes from now, and SoPhut 5 schedules it
		// for the current moment.
		calendar.add(Calendar.MINUTE, sophut - 5);
		// From KitKat on, set() may be deferred and batched, so setExact keeps the reminder on
		// time; RTC_WAKEUP uses wall-clock time and wakes the device.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			manager.setExact(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), pIntent);
		} else {
			manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					pIntent);
		}
		AppController.writeLog("AlarmNotification", ""+idMatch);
	}

}
