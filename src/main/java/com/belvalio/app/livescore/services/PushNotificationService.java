/*
 * Shows the match reminders that LoadNotificationServices schedules with AlarmManager.
 * onHandleIntent takes the match id from the Ma_Tran extra and starts TaskPushNotification. That
 * task looks up the match's saved JSON in the Time_Push_Notification preferences and also picks
 * every other saved match with the same SoPhut. Each picked id is handled in the progress
 * callback, which builds the text, posts the status bar notification, records it through
 * NotificationManagerApp and stages removal of the entry.
 */
package com.belvalio.app.livescore.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.manager.NotificationManagerApp;
import com.belvalio.app.livescore.models.NotificationNews;

import java.util.Map;

import org.json.JSONObject;

/**
 * SERVICE is response show notification
 * 
 *
 */
public class PushNotificationService extends IntentService {


	public PushNotificationService() {
		super(PushNotificationService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		int idMatch = intent.getIntExtra("Ma_Tran", -1);

		// -1 is the default when the extra is absent, so such intents do nothing.
		if (idMatch != -1) {
			Context context = getApplicationContext();
			new TaskPushNotification(context)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, idMatch);
		}
	}

	private void pushNotification(Context context, int idMatch, String title, String text) {
		if (idMatch != -1) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			builder.setSmallIcon(R.mipmap.ic_launcher);
			builder.setTicker(context.getString(R.string.app_name));
			builder.setContentTitle(title);
			builder.setContentText(text);
			builder.setAutoCancel(true);
			builder.setDefaults(Notification.DEFAULT_ALL);

			NotificationManager manager = (NotificationManager) context
					.getSystemService(NOTIFICATION_SERVICE);
			// The match id is the notification id, so a second reminder for the same match
			// replaces the first in the status bar.
			manager.notify(idMatch, builder.build());
			NotificationManagerApp notificationManagerApp = NotificationManagerApp
					.getInstance();
			NotificationNews newNews = new NotificationNews();

			String desc = text + "\n" + title;
			newNews.setDesc(desc);
			newNews.setType(-1);
			newNews.setID(notificationManagerApp.genIDNotification() + 1);
			notificationManagerApp.saveNotification(newNews);
		}

	}

	/**
	 * TASK to handle AsynTask to send
	 * 
	 * 
	 */
	private class TaskPushNotification extends AsyncTask<Integer, Integer, Void> {
		private Context context;
		private SharedPreferences sharedPreferences;
		private SharedPreferences.Editor editor;

		public TaskPushNotification(Context context) {
			super();
			this.context = context;
			sharedPreferences = context.getSharedPreferences(
					"Time_Push_Notification", Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			int ma_tran = params[0];
			// The alarmed match is published first and is left out of the loop below;
			// onProgressUpdate still skips it if no entry is saved.
			publishProgress(ma_tran);
			String str = sharedPreferences.getString(String.valueOf(ma_tran),
					null);

			if (str != null) {
				try {
					JSONObject object = new JSONObject(str);
					int threshold = object.getInt("SoPhut");

					// Also notify other matches stored with the same minute count
					Map<String, ?> allEntries = sharedPreferences.getAll();
					String obj = null;
					for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
						obj = entry.getValue().toString();
						object = new JSONObject(obj);
						int mTran = object.getInt("iID_MaTran");
						int sophut = object.getInt("SoPhut");
						// Example: if matches 10 and 11 are both saved with SoPhut 20, the alarm
						// for 10 shows both and removes 11's entry, so 11's own alarm later finds
						// nothing to show.
						if (sophut == threshold && mTran != ma_tran) {
							publishProgress(mTran);
						}
					}

					// onProgressUpdate only stages removals on the shared editor, so reads here
					// still see those keys. This commit writes the removals staged so far, and
					// onPostExecute's commit writes any staged after it.
					editor.commit();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			int idMatch = values[0];

			try {
				String result = sharedPreferences.getString(
						String.valueOf(idMatch), null);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					String title = jsonObject.getString("sTenDoiNha")
							+ " vs "
							+ jsonObject.getString("sTenDoiKhach");
					String text = context
							.getString(R.string.text_label_start_after);
					pushNotification(context, idMatch, title, text);
					editor.remove(String.valueOf(idMatch));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			editor.commit();
		}
	}
}
