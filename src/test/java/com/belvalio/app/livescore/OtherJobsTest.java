/*
 * Robolectric tests that drive the live-score app from its splash or main screen through news,
 * in-app and push notifications, push registration, match reminders, COVID-19 statistics, rating,
 * the fan page and exit, and check each result against the test backend's data. Tests start the
 * app through AppHost, act by clicking views or sending key events, wait with AppHost.runUntil,
 * then read the screen back through helpers that lay out a RecyclerView and collect its row texts.
 * Expected values come from the backend's HTTP calls, the RSS feed named by a system property, or
 * static members of backend.Football read by reflection. Push messages go in as Intents to
 * MyGcmListenerService. Notifications, alarms and started activities are read back from
 * Robolectric shadows.
 */
package com.belvalio.app.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.activities.Covid19Activity;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.activities.SplashActivity;
import com.belvalio.app.livescore.dialogs.NotificationDialog;
import com.belvalio.app.livescore.manager.NotificationManagerApp;
import com.belvalio.app.livescore.fragments.content.DetailNewsFragment;
import com.belvalio.app.livescore.fragments.content.NewsFragment;
import com.belvalio.app.livescore.fragments.main.AccountInfoFragment;
import com.belvalio.app.livescore.fragments.main.NewsMainFragment;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.services.LoadNotificationServices;
import com.belvalio.app.livescore.services.MyGcmListenerService;
import com.belvalio.app.livescore.services.MyInstanceIDListenerService;
import com.belvalio.app.livescore.services.RegistrationIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs J41-J49 (jobs.md §6): news, in-app and push notifications, push registration, match
 * reminders, COVID-19 statistics, rating, fan page and exit; each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once, before any test in the class, because the app's HTTP calls and the tests'
        // expected data all depend on the backend.
        AppHost.startBackend();
    }

    // The drawer: MainActivity handles its items (here Hot news, which opens the news list) and
    // closes it. Nothing draws here, so the test runs the drawer's slide (computeScroll).
    @Test
    public void drawerItemsReachMainActivity() throws Exception {
        MainActivity main = AppHost.startMain();
        DrawerLayout drawer = main.findViewById(R.id.activity_main_dlMain);
        drawer.openDrawer(GravityCompat.START);
        // openDrawer only starts the slide, so computeScroll is called on each poll to advance it;
        // the test fails if the drawer is not open within one second.
        assertTrue(AppHost.runUntil(1000, () -> { drawer.computeScroll(); return drawer.isDrawerOpen(GravityCompat.START); }));
        main.findViewById(R.id.fragment_navigation_drawer_btNews).performClick();
        // Clicking the item must also close the drawer, so the same polling is used until the
        // drawer reports closed.
        assertTrue(AppHost.runUntil(1000, () -> { drawer.computeScroll(); return !drawer.isDrawerOpen(GravityCompat.START); }));
        NewsFragment news = (NewsFragment) AppHost.fragmentIn(main, R.id.activity_main_flContent);
        // The list must show the English feed's item titles in the same order.
        assertEquals(feedTitles("en"), newsTitles(news));
    }

    // J41: the bottom News tab and More features → News list the stand-in's feed; a row opens it.
    @Test
    public void readsFootballNewsFromBothPaths() throws Exception {
        MainActivity main = AppHost.startMain();
        List<String> titles = feedTitles("en");
        // An empty feed would make every title comparison below pass with empty lists, so the feed
        // must have at least one item.
        assertFalse(titles.isEmpty());

        click(main, R.id.activity_main_ibtNews);
        Fragment tab = AppHost.fragmentIn(main, R.id.activity_main_flContent);
        assertTrue(tab instanceof NewsMainFragment);
        // The News tab holds the list as a child fragment, so it is looked up in the tab's own
        // fragment manager, not the activity's.
        NewsFragment nested = (NewsFragment) tab.getChildFragmentManager().findFragmentById(R.id.fragment_news_main_fmNews);
        assertEquals(titles, newsTitles(nested));

        openMoreFeatures(main, R.id.view_dialog_more_vNews);
        Fragment content = AppHost.fragmentIn(main, R.id.activity_main_flContent);
        assertTrue(content instanceof NewsFragment);
        assertEquals(titles, newsTitles((NewsFragment) content));

        // Row 1, the second item, is opened so that the detail's title and URL must match index 1
        // of the feed and cannot pass by matching the first item.
        row(list(content.getView(), R.id.fragment_news_rcvContent), 1).findViewById(R.id.row_recycler_view_news_vMain).performClick();
        // The wait's result is not checked here; the next lines fail if the detail fragment did
        // not appear.
        AppHost.runUntil(2000, () -> AppHost.fragmentIn(main, R.id.activity_main_flContent) instanceof DetailNewsFragment);
        View detail = AppHost.fragmentIn(main, R.id.activity_main_flContent).getView();
        assertEquals(titles.get(1), ((TextView) detail.findViewById(R.id.fragment_detail_news_tvTitle)).getText().toString());
        WebView web = detail.findViewById(R.id.fragment_detail_news_wwContent);
        // The WebView must have loaded the link of the same feed item whose title is shown.
        assertEquals(feedLinks("en").get(1), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Closing the detail must bring back the news list in the same content container.
        detail.findViewById(R.id.fragment_detail_news_ibtClose).performClick();
        AppHost.runUntil(2000, () -> AppHost.fragmentIn(main, R.id.activity_main_flContent) instanceof NewsFragment);
        assertTrue(AppHost.fragmentIn(main, R.id.activity_main_flContent) instanceof NewsFragment);
    }

    // J42: the first start lists the download tip behind a badge of 1; pushes land behind the badge; one is deleted, a live one appears, all are cleared.
    @Test
    public void managesInAppNotifications() throws Exception {
        // A first start: no notification store is left from an earlier test's app.
        java.lang.reflect.Field store = NotificationManagerApp.class.getDeclaredField("notificationManagerApp");
        // The private static field is cleared so that NotificationManagerApp builds a new store on
        // first use, as on a fresh install.
        store.setAccessible(true);
        store.set(null, null);
        MainActivity main = AppHost.startMain();
        TextView badge = main.findViewById(R.id.fragment_actionbar_live_score_tvCountNotification);
        // A badge of 1 counts only the download tip that a first start adds.
        assertEquals("1", badge.getText().toString());
        // The tip's row shows its title and message joined by a newline, so that joined text is
        // what the list must contain.
        String tip = main.getString(R.string.text_title_notification_download_tip) + "\n" + main.getString(R.string.text_msg_notification_download_tip);
        push(newsPush("-1", "First note"));
        push(newsPush("-1", "Second note"));
        // The tip plus two pushes gives 3; the wait allows the pushes' handling to reach the
        // badge.
        assertTrue(AppHost.runUntil(3000, () -> "3".equals(badge.getText().toString())));
        assertEquals(View.VISIBLE, badge.getVisibility());

        click(main, R.id.fragment_actionbar_live_score_ibtNotification);
        // Opening the notification dialog hides the badge.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        NotificationDialog dialog = notificationDialog(main);
        RecyclerView rows = list(dialog.getView(), R.id.fragment_dialog_notifcations_rcvContent);
        // Rows are newest first, so the tip, added before both pushes, is last.
        assertEquals(List.of("Second note", "First note", tip), notificationTexts(rows));
        // The tip's delete button is invisible, so the tip cannot be removed on its own.
        assertEquals(View.INVISIBLE, row(rows, 2).findViewById(R.id.row_recycler_view_notification_news_ibtDelete).getVisibility());
        // Deleting row 1 removes "First note" and leaves the other two rows in order.
        row(rows, 1).findViewById(R.id.row_recycler_view_notification_news_ibtDelete).performClick();
        assertEquals(List.of("Second note", tip), notificationTexts(rows));
        push(newsPush("-1", "Live note"));
        // A push that arrives while the dialog is open appears at the top without reopening it.
        assertEquals(List.of("Live note", "Second note", tip), notificationTexts(rows));
        dialog.dismiss();
        // Reopening the dialog shows the same three texts, so the deletion and the live push were
        // kept after dismissal.
        assertEquals(List.of("Live note", "Second note", tip), storedNotifications(main));

        click(main, R.id.fragment_actionbar_live_score_ibtNotification);
        dialog = notificationDialog(main);
        // Clear all removes every row, including the tip that could not be deleted by itself.
        dialog.getView().findViewById(R.id.fragment_dialog_notifcations_tvClearAll).performClick();
        assertEquals(List.of(), notificationTexts(list(dialog.getView(), R.id.fragment_dialog_notifcations_rcvContent)));
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.fragment_dialog_notifcations_tvNoNotification).getVisibility());
        dialog.dismiss();
        // The empty list is kept, so reopening the dialog lists nothing.
        assertEquals(List.of(), storedNotifications(main));
    }

    // J43: the server pushes goals for two matches: the app fetches each match, posts and saves its notification, whose tap opens that match.
    @Test
    public void receivesAMatchPushNotification() throws Exception {
        MainActivity main = AppHost.startMain();
        // Page 1 of the backend's matches supplies two real match ids, the first two in its order.
        JSONArray page = new JSONArray(AppHost.post("wsFootBall_Tran_Page", "page", "1"));
        String id = page.getJSONObject(0).getString("iID_MaTran"), other = page.getJSONObject(1).getString("iID_MaTran");
        push(newsPush(id, "Goal! 1-0"));
        // The wait's result is ignored; the call only lets two seconds pass between the two
        // pushes.
        AppHost.runUntil(2000, () -> false);
        push(newsPush(other, "Goal! 0-1"));

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each of the two pushes must end up as its own posted notification; the long wait covers
        // the match fetch that happens before posting.
        assertTrue(AppHost.runUntil(10000, () -> shadowOf(manager).getAllNotifications().size() == 2));
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            String text = shadowOf(notification).getContentText().toString();
            // Each notification must carry an expanded content view.
            assertNotNull(notification.bigContentView);
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals("Intent_Notification", tap.getStringExtra("Intent_Type"));
            // The content text tells which push a notification came from, so its tap intent must
            // carry that push's match id; the first argument is only the assertion message.
            assertEquals(text, text.equals("Goal! 1-0") ? id : other, tap.getStringExtra("Ma_Tran"));
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        }
        // containsAll is used because the stored list may also hold other entries, such as the
        // download tip.
        assertTrue(storedNotifications(main).containsAll(List.of("Goal! 1-0", "Goal! 0-1")));
    }

    // J44: Splash registers only when Play Services are reported; here they are missing, so only a token refresh runs it.
    @Test
    public void registersTheDeviceForPush() throws Exception {
        SplashActivity splash = AppHost.launch();
        List<String> started = new ArrayList<>();
        Intent intent;
        // Drains the shadow application's queue of started services; an intent with no component
        // is recorded by its action instead.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        // Play Services report SERVICE_INVALID in this environment, which is why the splash's
        // registration branch is not taken.
        assertEquals(ConnectionResult.SERVICE_INVALID, GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(splash));
        assertTrue(started.contains(LoadNotificationServices.class.getName()));
        assertFalse(started.contains(RegistrationIntentService.class.getName()));

        // The stand-in's InstanceIDListenerService is what Play Services would call on a token refresh.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        // Runs the services that the refresh started, so registration actually proceeds.
        AppHost.runStartedServices();
        // The token starts empty and must become non-empty once registration finishes.
        assertTrue(AppHost.runUntil(10000, () -> !User.getInstance().getTokenGCM().isEmpty()));
        String token = User.getInstance().getTokenGCM();
        // The backend's device map is keyed by token, so the app's token must appear among its
        // keys.
        assertTrue(AppHost.runUntil(10000, () -> backendDevices().containsKey(token)));
        // Registration must also record in the default shared preferences that the token reached
        // the server.
        assertTrue(AppHost.runUntil(5000, () -> android.preference.PreferenceManager.getDefaultSharedPreferences(splash)
                .getBoolean("sentTokenToServer", false)));
    }

    // J45: the server's upcoming matches become exact alarms; one fires and posts "A vs B — starts soon".
    @Test
    public void remindsWhenAMatchStartsSoon() throws Exception {
        // The gate (J17): this device follows a match that starts in 10 min to 23 h.
        String follow = null;
        // iC0 is compared as epoch seconds, so the window runs from now plus 600 s (10 min) to now
        // plus 82800 s (23 h).
        long now = System.currentTimeMillis() / 1000;
        // Each element's toString is parsed as a JSON object; when several matches qualify, the
        // last one in the list is followed.
        for (Object row : (List<?>) backend("matches")) {
            JSONObject match = new JSONObject(row.toString());
            // Only matches whose iTrangThai is 1 are considered.
            if (match.getInt("iTrangThai") == 1 && match.getLong("iC0") > now + 600 && match.getLong("iC0") < now + 82800) {
                follow = match.getString("iID_MaTran");
            }
        }
        assertNotNull("no upcoming match in the stand-in", follow);
        String device = User.getInstance().getTokenGCM();
        // Type 1 follows the match for this device's token.
        AppHost.post("wsFootBall_Device_Like", "device_id", device, "matran", follow, "type", "1");
        try {
            remindOf(Integer.parseInt(follow));
        } finally {
            // Type 0 unfollows it in the finally block, so the follow does not carry over into
            // later tests even when the assertions fail.
            AppHost.post("wsFootBall_Device_Like", "device_id", device, "matran", follow, "type", "0");
        }
    }

    /**
     * Checks that the app schedules one exact alarm per upcoming match, that the followed match's
     * alarm fires at the right time, and that it posts and stores the reminder.
     */
    private void remindOf(int followed) throws Exception {
        MainActivity main = AppHost.startMain();
        Application app = RuntimeEnvironment.getApplication();
        // The app's reminders must match this list of upcoming matches from the same backend call.
        JSONArray upcoming = new JSONArray(AppHost.post("wsFootBall_TranPush"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        int due = 0;
        for (int i = 0; i < upcoming.length(); i++) {
            // Only matches with SoPhut of at least 5 count; for example SoPhut values 3, 5 and 30
            // give two expected alarms.
            due += upcoming.getJSONObject(i).getInt("SoPhut") >= 5 ? 1 : 0;
        }
        // Copied into a final local so the lambda below can read it.
        int expected = due;
        assertTrue(AppHost.runUntil(10000, () -> alarms.getScheduledAlarms().size() == expected));

        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            // The alarm's PendingIntent carries the match id in Ma_Tran, and -1 is the default
            // when it is absent; the last matching alarm is kept.
            if (shadowOf(scheduled.operation).getSavedIntent().getIntExtra("Ma_Tran", -1) == followed) {
                alarm = scheduled;
            }
        }
        assertNotNull(alarm);
        // The reminder must be an RTC_WAKEUP alarm, so it fires by wall-clock time even while the
        // device sleeps.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Copied into a final local for the lambdas below.
        int id = followed;
        JSONObject game = null;
        for (int i = 0; i < upcoming.length(); i++) {
            if (upcoming.getJSONObject(i).getInt("iID_MaTran") == id) {
                game = upcoming.getJSONObject(i);
            }
        }
        assertNotNull(game);
        // Integer division truncates to whole minutes, so a match with SoPhut 30 expects a trigger
        // about 25 minutes ahead, and the tolerance of 1 accepts 24 to 26.
        long minutes = (alarm.triggerAtTime - System.currentTimeMillis()) / 60000;
        assertTrue(Math.abs(minutes - (game.getInt("SoPhut") - 5)) <= 1);

        // Firing the alarm sends its PendingIntent, and running the started services lets the
        // resulting service post the notification.
        alarms.fireAlarm(alarm);
        AppHost.runStartedServices();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the match id as its notification id.
        assertTrue(AppHost.runUntil(5000, () -> shadowOf(manager).getNotification(id) != null));
        Notification notification = shadowOf(manager).getNotification(id);
        String title = game.getString("sTenDoiNha") + " vs " + game.getString("sTenDoiKhach");
        assertEquals(title, shadowOf(notification).getContentTitle().toString());
        assertEquals(app.getString(R.string.text_label_start_after), shadowOf(notification).getContentText().toString());
        // The stored entry is the start label, a space, then the "home vs away" title.
        assertTrue(storedNotifications(main).contains(app.getString(R.string.text_label_start_after) + " " + title));
    }

    // J46: the COVID-19 screen lists the stand-in's top countries and searches by name.
    @Test
    public void showsAndSearchesCovidStatistics() throws Exception {
        MainActivity main = AppHost.startMain();
        click(main, R.id.fragment_actionbar_live_score_btCovid);
        Covid19Activity covid = AppHost.follow(main);
        RecyclerView rows = covid.findViewById(R.id.activity_covid19_rcvContent);
        // The screen must list the backend's top countries in the same order as the call returns
        // them.
        assertEquals(countries(AppHost.post("wsFootBall_CovidTopCountry")), covidCountries(rows));
        // Under the world's row the data's largest country is number 1.
        View first = row(rows, 1);
        // The rank and country texts are joined with a space, so this checks that row 1 has rank 1
        // and that country.
        assertEquals("1 USA", ((TextView) first.findViewById(R.id.row_recycler_view_info_covid19_tvStt)).getText() + " "
                + ((TextView) first.findViewById(R.id.row_recycler_view_info_covid19_tvCountry)).getText());

        click(covid, R.id.activity_covid19_btSearch);
        EditText search = covid.findViewById(R.id.view_search_content_edtContent);
        assertEquals(View.VISIBLE, covid.findViewById(R.id.view_search_content_vSearch).getVisibility());
        // Search runs on the IME search action, not on text change, so both steps are needed.
        search.setText("an");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The expected result comes from the same search call that the app makes with the same
        // query.
        List<String> found = countries(AppHost.post("wsFootBall_CovidSearchCountry", "search", "an"));
        assertTrue(AppHost.runUntil(10000, () -> covidCountries(rows).equals(found)));

        click(covid, R.id.activity_covid19_btInfo);
        // The info button must show a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // J47: More features → Review shows the rating dialog, whose rate button opens the store page.
    @Test
    public void ratesTheApp() throws Exception {
        MainActivity main = AppHost.startMain();
        openMoreFeatures(main, R.id.view_dialog_more_vReview);
        // The rating dialog is a platform AlertDialog, so it is the latest dialog shown.
        android.app.AlertDialog rate = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // The positive button is the rate action that starts the store page.
        rate.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(300, () -> false);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The data URI must end with the store's details query for this app's own package name;
        // the URI itself is the failure message.
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=" + main.getPackageName()));
    }

    // J48: More features → Fanpage opens the web page, or the Facebook app's page when it is installed.
    @Test
    public void opensTheFacebookFanPage() throws Exception {
        MainActivity main = AppHost.startMain();
        openMoreFeatures(main, R.id.view_dialog_more_vFan);
        // With no app installed under that package name, the web page URL is opened.
        assertEquals("https://www.facebook.com/ExampleFanPage", shadowOf(main).getNextStartedActivity().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registering a package under that name in the shadow package manager makes the second
        // open start the app-scheme URI instead.
        shadowOf(main.getPackageManager()).installPackage(facebook);
        openMoreFeatures(main, R.id.view_dialog_more_vFan);
        assertEquals("fb://page/000000000000000", shadowOf(main).getNextStartedActivity().getDataString());
    }

    // J49: back at the root asks first; Cancel stays, OK finishes.
    @Test
    public void exitsTheAppFromTheRoot() throws Exception {
        MainActivity main = AppHost.startMain();
        // Back at the root does not finish the activity; it shows the exit dialog first.
        pressBack(main);
        androidx.appcompat.app.AlertDialog exit = exitDialog();
        assertTrue(exit.isShowing());
        // The positive button closes the dialog and keeps the activity running.
        exit.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(200, () -> false);
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        pressBack(main);
        exit = exitDialog();
        exit.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        AppHost.runUntil(200, () -> false);
        // The negative button finishes the activity.
        assertTrue(main.isFinishing());
        // After exit, without a remembered account, the user is no longer logged in.
        assertFalse(User.getInstance().isDangNhap());
    }

    // ---- rules, branches and error paths ----

    // Push payloads: type 3 and 4 replace the text with a star message (4 also from a nested JSON body and
    // as a news item); a match the server does not know posts nothing.
    @Test
    public void pushPayloadsBecomeTheirMessages() throws Exception {
        MainActivity main = AppHost.startMain();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle guessed = newsPush("-1", "ignored");
        // The news bundle's type is overridden to 3, so its desc is replaced by the star message
        // built from sao.
        guessed.putString("loaithongbao", "3");
        guessed.putString("sao", "1500");
        push(guessed);
        Bundle gift = new Bundle();
        // The type 4 payload comes as a JSON string under "body", inside a nested "notification"
        // bundle.
        gift.putString("body", "{\"loaithongbao\":\"4\",\"sao\":\"250\",\"username\":\"Linh\",\"matran\":\"7\"}");
        Bundle received = new Bundle();
        received.putBundle("notification", gift);
        push(received);
        // The id 999999 is not a match the backend knows, so this push must post nothing.
        push(newsPush("999999", "Goal in an unknown match"));
        // The wait's result is ignored; it gives the three pushes time to be handled.
        AppHost.runUntil(3000, () -> false);

        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(shadowOf(notification).getContentText().toString());
        }
        // The star character is built from its Unicode code point.
        String star = new String(Character.toChars(0x2605));
        // Exactly two notifications, in posting order: 1500 is shown grouped as "1,500", and the
        // type 4 text starts with the sender's username.
        assertEquals(List.of(main.getString(R.string.text_msg_guessed_true_match) + " 1,500 " + star,
                "Linh " + main.getString(R.string.text_msg_you_recive_star) + " 250 " + star), texts);
    }

    // COVID-19 search: an empty query sends nothing, a query with no country empties the list, and
    // closing the search bar with text in it reloads the top list.
    @Test
    public void covidSearchEdgeCases() throws Exception {
        MainActivity main = AppHost.startMain();
        click(main, R.id.fragment_actionbar_live_score_btCovid);
        Covid19Activity covid = AppHost.follow(main);
        RecyclerView rows = covid.findViewById(R.id.activity_covid19_rcvContent);
        List<String> top = countries(AppHost.post("wsFootBall_CovidTopCountry"));
        click(covid, R.id.activity_covid19_btSearch);
        EditText search = covid.findViewById(R.id.view_search_content_edtContent);

        // Searching with an empty field shows an error toast and leaves the top list as it was.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(covid.getString(R.string.text_msg_error_no_data_input), ShadowToast.getTextOfLatestToast());
        assertEquals(top, covidCountries(rows));

        search.setText("Atlantis");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // A query that matches no country empties the list and shows a no-data toast.
        assertTrue(AppHost.runUntil(10000, () -> rows.getAdapter().getItemCount() == 0));
        assertEquals(covid.getString(R.string.text_msg_no_data), ShadowToast.getTextOfLatestToast());

        // Pressing search again hides the bar, and because text was still in it, the top list
        // loads again.
        click(covid, R.id.activity_covid19_btSearch);
        assertEquals(View.GONE, covid.findViewById(R.id.view_search_content_vSearch).getVisibility());
        assertTrue(AppHost.runUntil(10000, () -> covidCountries(rows).equals(top)));
    }

    // Exit with a remembered account (every login here remembers it) keeps it logged in.
    @Test
    public void exitKeepsARememberedAccount() throws Exception {
        SplashActivity splash = AppHost.launch();
        // Runs the services the splash started before logging in.
        AppHost.runStartedServices();
        click(splash, R.id.activity_splash_btLogin);
        // The login form is inside the LoginDialog fragment's dialog, found by its tag.
        View login = ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("LoginDialog")).getDialog()
                .findViewById(R.id.fragment_dialog_login_btLogin);
        // The dialog's root view is used to reach the username and password fields next to the
        // button.
        View form = login.getRootView();
        ((EditText) form.findViewById(R.id.fragment_dialog_login_et_username)).setText("0912345678");
        ((EditText) form.findViewById(R.id.fragment_dialog_login_et_password)).setText("123456");
        login.performClick();
        User user = User.getInstance();
        try {
            // Logging in must end with the user both logged in and remembered.
            assertTrue(AppHost.runUntil(10000, () -> user.isDangNhap() && user.hasRememberAccount()));
            // A one-element array lets the lambda store the MainActivity it finds for use after
            // the wait.
            MainActivity[] main = new MainActivity[1];
            assertTrue(AppHost.runUntil(10000, () -> (main[0] = follow(splash)) != null));
            pressBack(main[0]);
            exitDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
            AppHost.runUntil(200, () -> false);
            assertTrue(main[0].isFinishing());
            // With a remembered account, exit keeps the user logged in under the same name.
            assertTrue(user.isDangNhap());
            assertEquals("0912345678", user.getName());
        } finally {
            // Logs out even on failure, so later tests do not start logged in.
            user.logout();
        }
    }

    // ---- helpers ----

    private static void click(android.app.Activity activity, int id) throws InterruptedException {
        // Clicks the view and then lets 300 ms pass so that the click's effects can take place.
        activity.findViewById(id).performClick();
        AppHost.runUntil(300, () -> false);
    }

    private static void pressBack(android.app.Activity activity) throws InterruptedException {
        // A full key press is sent, down then up, followed by a 300 ms pause.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.runUntil(300, () -> false);
    }

    /** Opens the account tab, its settings button (More features) and the given item. */
    private static void openMoreFeatures(MainActivity main, int item) throws InterruptedException {
        // The account tab must be open first, because the settings button and the More features
        // dialog belong to its fragment.
        click(main, R.id.activity_main_ibtMore);
        AccountInfoFragment account = (AccountInfoFragment) AppHost.fragmentIn(main, R.id.activity_main_flContent);
        click(main, R.id.fragment_actionbar_account_info_ibtSetting);
        // The More features dialog is a child of the account fragment, so it is found in that
        // fragment's child manager by tag.
        DialogFragment more = (DialogFragment) account.getChildFragmentManager().findFragmentByTag("MoreFeaturesDialog");
        more.getDialog().findViewById(item).performClick();
        AppHost.runUntil(500, () -> false);
    }

    /** The latest exit dialog (the rating dialog may show beside it, J47). */
    private static androidx.appcompat.app.AlertDialog exitDialog() {
        // Keeps the last shown dialog that is an appcompat AlertDialog, so the platform rating
        // dialog is skipped; returns null if none is shown.
        androidx.appcompat.app.AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = dialog instanceof androidx.appcompat.app.AlertDialog ? (androidx.appcompat.app.AlertDialog) dialog : found;
        }
        return found;
    }

    private static MainActivity follow(android.app.Activity from) {
        try {
            // Wraps any checked exception in an AssertionError, so the helper can be called from a
            // lambda.
            return AppHost.follow(from);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // Nothing is drawn here, so the list is measured exactly to 1080 by 20000 px and laid out;
        // only then are view holders bound for its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // A position with no bound holder gives a NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> newsTitles(NewsFragment fragment) throws InterruptedException {
        RecyclerView list = list(fragment.getView(), R.id.fragment_news_rcvContent);
        // Waits up to ten seconds for the first item; if none arrives, the result is an empty list
        // rather than a failure.
        AppHost.runUntil(10000, () -> list.getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.row_recycler_view_news_tvTitle)).getText().toString());
        }
        return titles;
    }

    private static List<String> covidCountries(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.row_recycler_view_info_covid19_tvCountry)).getText().toString());
        }
        return names;
    }

    /** The rows' texts (news rows: description; match rows: title), once the list has settled. */
    private static List<String> notificationTexts(RecyclerView list) throws InterruptedException {
        // The wait's result is ignored; it gives pending adapter updates time to reach the list.
        AppHost.runUntil(500, () -> false);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView text = row.findViewById(R.id.row_recycler_view_notification_news_tvDes);
            // News rows have a description view and match rows do not, so a missing description
            // falls back to the match row's title.
            text = text != null ? text : row.findViewById(R.id.row_recycler_view_notification_match_tvTitle);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private static NotificationDialog notificationDialog(MainActivity main) {
        // The notification dialog is a child of the action bar fragment, under the tag
        // "NotificationLoginDialog".
        Fragment actionbar = AppHost.fragmentIn(main, R.id.activity_main_flActionbar);
        return (NotificationDialog) actionbar.getChildFragmentManager().findFragmentByTag("NotificationLoginDialog");
    }

    /** The notifications the app has stored, as its notification dialog lists them when opened. */
    private static List<String> storedNotifications(MainActivity main) throws InterruptedException {
        // Opening the dialog has the same effects as a user's tap, including hiding the badge.
        click(main, R.id.fragment_actionbar_live_score_ibtNotification);
        NotificationDialog dialog = notificationDialog(main);
        List<String> texts = notificationTexts(list(dialog.getView(), R.id.fragment_dialog_notifcations_rcvContent));
        // Dismissed after reading, then a short pause, so the next step starts with the dialog
        // closed.
        dialog.dismiss();
        AppHost.runUntil(200, () -> false);
        return texts;
    }

    private static Bundle newsPush(String matran, String desc) {
        Bundle data = new Bundle();
        data.putString("matran", matran);
        // Type "1" with a matran; "-1" is used by tests for pushes tied to no match.
        data.putString("loaithongbao", "1");
        data.putString("desc", desc);
        return data;
    }

    /** Delivers a push message to the app's listener the way the GCM client does on a device. */
    private static void push(Bundle data) throws InterruptedException {
        // The intent uses the GCM receive action, with the payload as extras plus a "from" sender.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data).putExtra("from", "server");
        // Each push creates a new service instance and runs one start command with flags 0 and
        // start id 1.
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
        AppHost.runUntil(300, () -> false);
    }

    private static String read(InputStream in) throws Exception {
        // Closes the stream through try-with-resources, even if reading fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            stream.transferTo(bytes);
            // The bytes are decoded as UTF-8.
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    private static List<String> feedTitles(String lang) throws Exception {
        List<String> titles = new ArrayList<>();
        // Only "&amp;" is unescaped; any other entity remains as written in the feed.
        for (String title : feed(lang, "<item><title>(.*?)</title>")) titles.add(title.replace("&amp;", "&"));
        return titles;
    }

    private static List<String> feedLinks(String lang) throws Exception {
        // A link is found only when it follows its title's closing tag directly.
        return feed(lang, "</title><link>(.*?)</link>");
    }

    private static List<String> feed(String lang, String pattern) throws Exception {
        // The feed URL comes from the system property "livescore.rss." plus the language.
        String rss = read(new URL(System.getProperty("livescore.rss." + lang)).openStream());
        List<String> found = new ArrayList<>();
        // Matching starts at the first "<item>", so the channel's own title and link are skipped;
        // a feed without "<item>" makes substring throw.
        Matcher matcher = Pattern.compile(pattern).matcher(rss.substring(rss.indexOf("<item>")));
        while (matcher.find()) {
            // The lazy group stops at the first closing tag, and "." does not match line breaks,
            // so a title that spans lines is not found.
            found.add(matcher.group(1));
        }
        return found;
    }

    private static List<String> countries(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Returns each object's CountryName in array order.
            names.add(array.getJSONObject(i).getString("CountryName"));
        }
        return names;
    }

    /** Calls a static method of the stand-in's backend.Football. */
    private static Object backend(String method) throws Exception {
        // Loads the class through the system class loader so the call reaches the backend's own
        // static state; the method must take no arguments.
        return Class.forName("backend.Football", true, ClassLoader.getSystemClassLoader()).getMethod(method).invoke(null);
    }

    /** The devices the stand-in registered for push (backend.Football.DEVICES: token → MAC). */
    @SuppressWarnings("unchecked")
    private static Map<String, String> backendDevices() {
        try {
            // Reads the private static DEVICES field by reflection, turning any reflection failure
            // into an AssertionError.
            java.lang.reflect.Field field = Class.forName("backend.Football", true, ClassLoader.getSystemClassLoader())
                    .getDeclaredField("DEVICES");
            field.setAccessible(true);
            return (Map<String, String>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
