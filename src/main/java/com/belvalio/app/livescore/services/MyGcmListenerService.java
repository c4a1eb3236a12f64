/*
 * Turns incoming GCM pushes into in-app notifications, either at once or after fetching the match
 * they refer to. onMessageReceived normalises the payload, rewrites the text for the star-related
 * types 3 and 4, and routes by match id. A negative id records a news notification; any other id
 * queues the text in pendingMessages and requests that match's detail. onLoadDataComplete takes
 * the detail, pulls the oldest queued text for the same match, records it and shows it in the
 * status bar, so several pushes for one match keep their own texts.
 */
package com.belvalio.app.livescore.services;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.manager.NotificationManagerApp;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.DetailMatchSoccer;
import com.belvalio.app.livescore.models.NotificationMatch;
import com.belvalio.app.livescore.models.NotificationNews;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * my GCM LISTENER
 * 
 */

public class MyGcmListenerService extends GcmListenerService implements
		OnLoadDataCompleteListener {
	public static final String ACTION_NOTIFICATION = "com.belvalio.app.livescore.NOTIFICATION";
	private static final String TAG = "MyGcmListenerService";
	/**
	 * Text of the most recent push; it becomes the notification text when a detail reply finds no
	 * queued text for its match.
	 */
	private String message;
	/**
	 * Maps a trimmed match id to the texts still waiting for that match's detail reply, oldest
	 * first; every access locks the map itself.
	 */
	private final HashMap<String, ArrayDeque<String>> pendingMessages = new HashMap<>();

	/**
	 * on receiver push notification from server
	 */
	@Override
	public void onMessageReceived(String from, Bundle data) {
		Bundle subBundle = data.getBundle("notification");
		Bundle mBundle = null;
		String loaithongbao, matran;
		// When a push carries a nested notification bundle, its fields are read from there, with
		// any JSON in its body string copied in as extra keys; otherwise the top-level data is
		// read.
		if (subBundle == null) {
			mBundle = data;
		} else {
			mBundle = subBundle;
			convertJSONObjectToBundle(mBundle);
		}
		matran = mBundle.getString("matran", "");
		loaithongbao = mBundle.getString("loaithongbao", "");
		message = mBundle.getString("desc", "");

		OtherUtils otherUtils = OtherUtils.getInstance();
		Formatter formatter = Formatter.getInstance();
		String sao = mBundle.getString("sao", "0");
		switch (loaithongbao) {
		case "3":
			// dua ket qua xac định dung hay sai
			long star = otherUtils.convertStringToLong(sao);
			message = getString(R.string.text_msg_guessed_true_match) + " "
					+ otherUtils.setColorString(formatter.formatNumber(star),
							ContextCompat.getColor(this, R.color.colorYellowCountStart))
					+ " " + otherUtils.getIconStartHtml();

			break;
		case "4":
			// nhan star
			String user = mBundle.getString("username", "Live Soccer");
			long starReceive = otherUtils.convertStringToLong(sao);

			message = otherUtils.setColorString(user,
					ContextCompat.getColor(this, R.color.white))
					+ " "
					+ otherUtils
							.setColorString(
									getString(R.string.text_msg_you_recive_star),
									ContextCompat.getColor(this,
											R.color.colorText5))
					+ " "
					+ otherUtils
							.setColorString(
									formatter.formatNumber(starReceive),
									ContextCompat.getColor(this,
											R.color.colorYellowCountStart))
					+ " " + otherUtils.getIconStartHtml();
			// Setting the id to -1 sends a star receipt down the news path, since there is no
			// match to look up.
			matran = "-1";
			break;
		}

		if (message != null) {
			// Example: matran " 42 " is queued under the key "42" and its detail requested, while
			// "-1" goes straight to sendNotificationNews.
			if (otherUtils.convertStringToInteger(matran.trim()) < 0) {
				sendNotificationNews(message);
			} else {
				// send Notification
				synchronized (pendingMessages) {
					ArrayDeque<String> queue = pendingMessages.get(matran.trim());
					if (queue == null) {
						queue = new ArrayDeque<>();
						pendingMessages.put(matran.trim(), queue);
					}
					queue.add(message);
				}
				getDetailOfMatch(matran);
			}

		}

	}

	private void convertJSONObjectToBundle(Bundle mBundle) {
		try {
			// Each JSON value is stored as a string, so same-named keys already on the bundle are
			// overwritten; a missing body leaves the bundle unchanged, and bad JSON is logged and
			// ignored.
			String json = mBundle.getString("body", null);
			if (json == null) {
				return;
			}
			JSONObject js = new JSONObject(json);
			Iterator<String> keys = js.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				mBundle.putString(key, js.getString(key));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * send notification message
	 * 
	 * @param message
	 */
	private void sendNotificationNews(String message) {
		NotificationManagerApp appController = NotificationManagerApp
				.getInstance();
		NotificationNews newNews = new NotificationNews();
		newNews.setType(-1);
		newNews.setDesc(message);
		// The id is one more than genIDNotification's value; type -1 is used for these news
		// records, and -2 for the match records built below.
		newNews.setID(appController.genIDNotification() + 1);
		newNews.setTime(getTimeShowNotification());
		appController.putNotification(newNews);
	}

	/**
	 * get detail match
	 * 
	 * @param matran
	 */
	private void getDetailOfMatch(String matran) {
		DataManager dataManager = DataManager.getInstance();
		DataRequest dataRequest = new DataRequest();
		HashMap<String, String> params = new HashMap<>();
		params.put("iID_MaTran", matran);
		dataRequest.setMethodName(MethodRequest.wsFootBall_ChiTiet_Tran);
		dataRequest.setParamst(params);
		// The text for each match is queued when the push arrives and taken back when the
		// detail arrives.
		dataManager.setOnLoadDataCompleteListener(this);
		dataManager.loadDataSever(dataRequest);
	}

	@Override
	public void onLoadDataComplete(MethodRequest methodRequest,
			Object resultObject) {
		if (resultObject != null) {
			switch (methodRequest) {
			case wsFootBall_ChiTiet_Tran:
				DetailMatchSoccer detail = (DetailMatchSoccer) resultObject;
				// Falls back to the last push's text when no queue exists for this match.
				String desc = message;
				synchronized (pendingMessages) {
					// The key must print the same as the trimmed matran used when queuing, or the
					// queued text is not found and the fallback is used.
					String key = String.valueOf(detail.getMaTran()).trim();
					ArrayDeque<String> queue = pendingMessages.get(key);
					if (queue != null && !queue.isEmpty()) {
						desc = queue.poll();
					}
					// Removing an emptied queue keeps the map from holding keys for matches with
					// nothing pending.
					if (queue != null && queue.isEmpty()) {
						pendingMessages.remove(key);
					}
				}
				NotificationManagerApp appController = NotificationManagerApp
						.getInstance();
				NotificationMatch notificationMatch = new NotificationMatch();
				notificationMatch.setType(-2);
				notificationMatch.setID(appController.genIDNotification() + 1);
				notificationMatch.setMaTran(detail.getMaTran());
				notificationMatch.setDesc(desc);
				notificationMatch.setNameTeamA(detail.getTenDoiA());
				notificationMatch.setNameTeamB(detail.getTenDoiB());
				notificationMatch.setLogoDoiA(detail.getsLogoDoiNha());
				notificationMatch.setLogoDoiB(detail.getLogoDoiB());
				long time = getTimeShowNotification();

				notificationMatch.setTime(time);

				appController.putNotification(notificationMatch);
				// The status bar entry reuses the stored record's id, so both share it.
				appController.showStatusBarNotificationMatch(
						notificationMatch.getID(), desc, detail);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * get time show
	 * 
	 * @return milliseconds elapsed since 1970-01-01 in the local calendar
	 */
	public long getTimeShowNotification() {
		// The calendar uses the default time zone, so its start is local midnight. The result is
		// therefore epoch time plus the zone's offset at that date; for example, under UTC+7 it is
		// now plus 25,200,000 ms.
		Calendar calendar = new GregorianCalendar(1970, 0, 1);
		Date date1 = calendar.getTime();

		Date date2 = Calendar.getInstance().getTime();

		long diff = (date2.getTime() - date1.getTime());
		return diff;
	}

}
