/*
 * Shows, stores and counts notifications that come from the server, and shows custom match
 * notifications. A server notification raises the unread count, is broadcast inside the app, and
 * is saved as JSON in a private preferences file under its ID. The unread count and the
 * download-tip flag live in that same file. Saves, deletes and loads each run on a single-use
 * AsyncTask on the shared thread pool, and loaded lists come back through a listener. Match
 * notifications download both team logos in the background and post an expanded custom layout.
 * Notification IDs come from a counter kept in a separate file.
 */
package com.belvalio.app.livescore.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.models.DetailMatchSoccer;
import com.belvalio.app.livescore.models.NotificationMatch;
import com.belvalio.app.livescore.models.NotificationNews;
import com.belvalio.app.livescore.models.NotificationSever;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NotificationManagerApp {
    private static NotificationManagerApp notificationManagerApp;
    private Context context;
    /**
     * Holds saved notifications keyed by ID, plus the unread count and the download-tip flag.
     */
    private static final String FILE_NOTIFICATION = "File_Notification";
    private static final String COUNT_NOTIFICATION_NOT_YET_WATCH = "Count_Notification_Not_Yet_Watch";
    private static final String NOTIFICATION_DOWNLOAD_APP = "Notification_Download_App";
    /**
     * Kept apart from FILE_NOTIFICATION so that clearing saved notifications does not reset the ID
     * counter.
     */
    private static final String FILE_NOTIFICATION_ID = "File_Notification_Id";
    private static final String LAST_ID_NOTIFICATION = "Last_Id_Notification";

    /**
     * Lazily created once; the stored context is taken from the application when the instance is
     * first made.
     */
    public static synchronized NotificationManagerApp getInstance(){
        if(notificationManagerApp == null){
            notificationManagerApp = new NotificationManagerApp();
        }
        return notificationManagerApp;
    }

    private NotificationManagerApp(){
        context = AppController.getInstance().getContext();
    }


    /**
     * Raises the unread count before broadcasting, so receivers that read the count see the new
     * value; the save runs in the background and may finish after this returns.
     */
    public void putNotification(NotificationSever notificationSever){
        int countAll = getCountNotificationNotYetWatch() + 1;
        setNotificationNotYetWatch(countAll);
        sendBroadcastNotification(notificationSever);
        saveNotification(notificationSever);
    }

    // Gửi broadcast để gửi thông báo
    private void sendBroadcastNotification(NotificationSever notificationSever){
        Intent intent = new Intent("com.belvalio.app.livescore.NOTIFICATION");
        // Type -1 is news and type -2 is a match; any other type is broadcast without a
        // notification extra and shows nothing in the status bar.
        switch (notificationSever.getType()){
            case -1:
                NotificationNews notificationNews = (NotificationNews) notificationSever;
                intent.putExtra("Intent_Type", "Intent_Type");
                intent.putExtra("Intent_Type", notificationNews);
                // News notifications also go to the status bar, with "-1" passed as the match code
                // because they belong to no match.
                showStatusBarNotificationFormServer(notificationNews.getID(), "Live Score", notificationNews.getDesc(), "-1");
                break;
            case -2:
                NotificationMatch notificationMatch = (NotificationMatch)notificationSever;
                intent.putExtra("Intent_Type", "Intent_Type");
                intent.putExtra("Intent_Type", notificationMatch);
                break;
        }
        // The local broadcast only reaches receivers registered in this app process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Removes the stored entry whose key is the notification's ID as a string; the unread count is
     * left as it is.
     */
    public void deleteNotification(NotificationSever notificationSever){
        NotificationManagerAction notificationManagerAction = new NotificationManagerAction(context);
        notificationManagerAction.setNotificationSever(notificationSever);
        notificationManagerAction.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NotificationAction.DELETE);
    }

    /**
     * The DELETE_ALL task clears the whole file, so it also removes the unread count and the
     * download-tip flag, and later reads return their defaults of 0 and false.
     */
    public void deleteAllNotification(){
        setNotificationNotYetWatch(0);
        NotificationManagerAction notificationManagerAction = new NotificationManagerAction(context);
        notificationManagerAction.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NotificationAction.DELETE_ALL);
    }

    public void saveNotification(NotificationSever notificationSever){
        NotificationManagerAction notificationManagerAction = new NotificationManagerAction(context);
        notificationManagerAction.setNotificationSever(notificationSever);
        notificationManagerAction.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NotificationAction.SAVE);
    }

    /**
     * The listener runs on the main thread with the stored notifications, sorted.
     */
    public void getListNotification(OnLoadNotificationsCompleteListener onLoadNotificationsCompleteListener){
        NotificationManagerAction notificationManagerAction = new NotificationManagerAction(context);
        notificationManagerAction.setOnLoadNotificationsCompleteListener(onLoadNotificationsCompleteListener);
        notificationManagerAction.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NotificationAction.LOAD);
    }


    /**
     * Returns 0 when nothing is stored or after the file has been cleared.
     */
    public int getCountNotificationNotYetWatch() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NOTIFICATION, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(COUNT_NOTIFICATION_NOT_YET_WATCH, 0);
    }

    public void setNotificationNotYetWatch(int count) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NOTIFICATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(COUNT_NOTIFICATION_NOT_YET_WATCH, count);
        // commit writes synchronously, so a read right after this sees the new count.
        editor.commit();
    }

    public void setWatchNotificationDownloadTipApp(boolean isWatched) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NOTIFICATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(NOTIFICATION_DOWNLOAD_APP, isWatched);
        editor.commit();
    }

    public boolean isWatchedNotificationDownloadTipApp() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NOTIFICATION, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(NOTIFICATION_DOWNLOAD_APP, false);
    }

    /**
     * ID is both the notification ID and the PendingIntent request code, so a later call with the
     * same ID replaces the notification and, through FLAG_UPDATE_CURRENT, its intent extras.
     */
    private void showStatusBarNotificationFormServer(int ID, String arrTitle, String arrDesc, String maTran){
        // Tạo đối tượng NotificationCompat.Builder
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setTicker(context.getString(R.string.app_name));
        // Html.fromHtml(...).toString() strips markup, leaving plain text for the title and body.
        mBuilder.setContentTitle(Html.fromHtml(arrTitle).toString());
        mBuilder.setContentText(Html.fromHtml(arrDesc).toString());
        mBuilder.setAutoCancel(true);
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        // Tạo Intent
        Intent resultIntent = new Intent();
        // Cung cấp context và activity class
        resultIntent.setClass(context, MainActivity.class);
        resultIntent.putExtra("Intent_Type",
                "Intent_Notification");
        resultIntent.putExtra("Ma_Tran", maTran);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP reuses an
        // existing MainActivity and removes the activities above it.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Thêm vào Notification
        mBuilder.setContentIntent(PendingIntent.getActivity(context, ID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Khởi tạo và gởi thong bao.
        NotificationManager mNotificationManager =
                (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(ID, mBuilder.build());
    }

    /**
     * The logos have to be fetched over the network, so the notification is built on a background
     * thread and posted afterwards.
     */
    public void showStatusBarNotificationMatch(int idNotification, String strTimeGoal, DetailMatchSoccer detailMatchSoccer) {
        NotificationMatchTask notificationMatchTask = new NotificationMatchTask(context);
        notificationMatchTask.setIdNotification(idNotification);
        notificationMatchTask.setMsg(strTimeGoal);
        notificationMatchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, detailMatchSoccer);
    }


    // Tạo notification có nội dung trận đấu
    private class NotificationMatchTask extends AsyncTask<DetailMatchSoccer, Void, Notification>{

        /**
         * Shadows the outer context; both hold the same object because the caller passes the outer
         * one.
         */
        private Context context;
        private String msg;
        private int idNotification;

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setIdNotification(int idNotification) {
            this.idNotification = idNotification;
        }

        public NotificationMatchTask(Context context) {
            this.context = context;
        }

        @Override
        protected Notification doInBackground(DetailMatchSoccer... params) {
            DetailMatchSoccer detailMatchSoccer = params[0];

            Bitmap bitmapLogoA, bitmapLogoB;

            // Both logos are read from the URLs given by the match detail; a null result from
            // decoding is replaced by the launcher icon just below.
            try {
                URLConnection connection =
                        new URL((detailMatchSoccer.getsLogoDoiNha())).openConnection();
                InputStream is = connection.getInputStream();
                bitmapLogoA = BitmapFactory.decodeStream(is);

                connection =
                        new URL((detailMatchSoccer.getLogoDoiB())).openConnection();
                is = connection.getInputStream();
                bitmapLogoB = BitmapFactory.decodeStream(is);

                if(bitmapLogoA == null)
                    bitmapLogoA = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                if(bitmapLogoB == null)
                    bitmapLogoB = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            } catch (Exception e) {
                e.printStackTrace();
                bitmapLogoA = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                bitmapLogoB = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            }

            // Tạo viewNotification có Rmote View
            RemoteViews viewNotification =
                    new RemoteViews(context.getPackageName(),
                            R.layout.view_notification_match_statustbar);
            // Gán data vào viewNotification
            // Logo đội A
            viewNotification.setImageViewBitmap(R.id.view_notification_match_imvLogoDoiA,
                    bitmapLogoA);
            // Logo đội B
            viewNotification.setImageViewBitmap(R.id.view_notification_match_imvLogoDoiB,
                    bitmapLogoB);
            // Tên đội A
            viewNotification.setTextViewText(R.id.view_notification_match_tvTenDoiA,
                    detailMatchSoccer.getTenDoiA());
            // Tên đội B
            viewNotification.setTextViewText(R.id.view_notification_match_tvTenDoiB,
                    detailMatchSoccer.getTenDoiB());
            // Thời gian trận đấu
            viewNotification.setTextViewText(R.id.view_notification_match_tvThoiGianTranDau,
                    detailMatchSoccer.getThoiGianTranDau());
            // Tỷ số trận đấu
            viewNotification.setTextViewText(R.id.view_notification_match_tvTySo,
                    detailMatchSoccer.getTySo());
            // Tỷ số hiệp một
            viewNotification.setTextViewText(R.id.view_notification_match_tvHT,
                    detailMatchSoccer.getTySoHT());
            // Tỷ số pen
            viewNotification.setTextViewText(R.id.view_notification_match_tvPEN,
                    detailMatchSoccer.getTySoPEN());
            // The values from the match detail are passed as view visibility values for the clock
            // icon and the penalty text.
            viewNotification.setViewVisibility(R.id.view_notification_match_imvClock,
                    detailMatchSoccer.getVisablyClock());
            viewNotification.setViewVisibility(R.id.view_notification_match_tvPEN,
                    detailMatchSoccer.getVisablyPEN());

            // Tạo đối tượng NotificationCompat.Builder
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContentTitle("Live Score");
            mBuilder.setContentText(Html.fromHtml(msg).toString());
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            // Tạo Intent
            Intent resultIntent = new Intent();
            // Cung cấp context và activity class
            resultIntent.setClass(context, MainActivity.class);
            resultIntent.putExtra("Intent_Type",
                    "Intent_Notification");
            resultIntent.putExtra("Ma_Tran", detailMatchSoccer.getMaTran());
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Thêm vào Notification
            mBuilder.setContentIntent(PendingIntent.getActivity(context, idNotification, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));


            // The collapsed view shows the standard title and text; the custom team layout is
            // attached below as the expanded view.
            Notification notification = mBuilder.build();
            // Gán giao diện cho thông báo
            notification.bigContentView = viewNotification;

            return notification;
        }

        @Override
        protected void onPostExecute(Notification o) {
            super.onPostExecute(o);
            NotificationManager mNotificationManager =
                    (NotificationManager)
                            context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs on the main thread; idNotification is also the PendingIntent request code, so
            // reposting a match's ID replaces its earlier notification.
            mNotificationManager.notify(idNotification, o);
        }
    }

    /**
     * Each instance runs one action, because an AsyncTask can run only once; the notification must
     * be set before DELETE or SAVE.
     */
    private class NotificationManagerAction extends AsyncTask<NotificationAction, Void, List<NotificationSever>>{
        private SharedPreferences sharedPreferences;
        private NotificationSever notificationSever;
        private OnLoadNotificationsCompleteListener onLoadNotificationsCompleteListener;

        public void setOnLoadNotificationsCompleteListener(OnLoadNotificationsCompleteListener onLoadNotificationsCompleteListener) {
            this.onLoadNotificationsCompleteListener = onLoadNotificationsCompleteListener;
        }

        public NotificationManagerAction(Context context) {
            sharedPreferences = context.getSharedPreferences(FILE_NOTIFICATION, Context.MODE_PRIVATE);
        }

        public void setNotificationSever(NotificationSever notificationSever) {
            this.notificationSever = notificationSever;
        }


        @Override
        protected List<NotificationSever> doInBackground(NotificationAction... params) {
            // Only the first action passed is run.
            NotificationAction action = params[0];
            switch (action){
                case DELETE:
                    // Uses the same string key that saveNotification writes, which is the ID
                    // turned into a string.
                    String key = notificationSever.getID() + "";
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove(key);
                    editor.commit();
                    break;
                case SAVE:
                    // This calls the inner class's own saveNotification, which writes directly,
                    // not the outer method, which would start another task.
                    saveNotification(notificationSever);
                    break;
                case DELETE_ALL:
                    editor = sharedPreferences.edit();
                    editor.clear();
                    editor.commit();
                    break;
                case LOAD:
                    return getListNotification();
            }

            // Every action other than LOAD returns null, and onPostExecute passes that to the
            // listener if one is set.
            return null;
        }

        @Override
        protected void onPostExecute(List<NotificationSever> lstNotificationSevers) {
            super.onPostExecute(lstNotificationSevers);
            if(onLoadNotificationsCompleteListener != null){
                onLoadNotificationsCompleteListener.onLoadNotificationsComplete(lstNotificationSevers);
            }
        }

        private void saveNotification(NotificationSever notificationSever){
            String data = "";
            Gson gson = new Gson();
            switch (notificationSever.getType()){
                case -1:
                    data = gson.toJson((NotificationNews) notificationSever);
                    break;
                case -2:
                    data = gson.toJson((NotificationMatch) notificationSever);
                    break;
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Saving an ID that already exists overwrites the earlier entry.
            editor.putString(String.valueOf(notificationSever.getID()), data);
            editor.commit();
        }

        private List<NotificationSever> getListNotification(){
            List<NotificationSever> lstNotificationSevers = new ArrayList<>();
            Gson gson = new Gson();
            // The file also holds the int unread count and the boolean tip flag; the String check
            // below skips both.
            Map<String, ?> keys = sharedPreferences.getAll();
            for(Map.Entry<String, ?> entry : keys.entrySet()) {
                if(entry.getValue() instanceof String) {
                    String chitietNotification = entry.getValue().toString();
                    // Parsed once as the base type only to read its type, then parsed again as the
                    // matching subclass; other types are dropped.
                    NotificationSever notificationSever = gson.fromJson(chitietNotification, NotificationSever.class);
                    switch (notificationSever.getType()){
                        case -1:
                            lstNotificationSevers.add((NotificationSever) gson.fromJson(chitietNotification, NotificationNews.class));
                            break;
                        case -2:
                            lstNotificationSevers.add((NotificationSever) gson.fromJson(chitietNotification, NotificationMatch.class));
                            break;
                    }
                }
            }
            // The order comes from NotificationSever's own compareTo.
            Collections.sort(lstNotificationSevers);
            return lstNotificationSevers;
        }
    }

    /**
     * Called once per LOAD, on the main thread.
     */
    public interface OnLoadNotificationsCompleteListener{
        void onLoadNotificationsComplete(List<NotificationSever> lstNotificationSevers);
    }

    private enum NotificationAction{
        DELETE, SAVE, LOAD, DELETE_ALL
    }

    /**
     * A counter kept in its own file, so deletes and Clear all never make it repeat an id.
     */
    public int genIDNotification(){
        // On the first call nothing is stored, so 0 + 1 gives 1; the next call reads 1 and returns
        // 2.
        SharedPreferences ids = context.getSharedPreferences(FILE_NOTIFICATION_ID, Context.MODE_PRIVATE);
        int id = ids.getInt(LAST_ID_NOTIFICATION, 0) + 1;
        ids.edit().putInt(LAST_ID_NOTIFICATION, id).commit();
        return id;
    }
}
