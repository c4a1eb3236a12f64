/*
 * Drives the app's account and settings screens end to end under Robolectric, against a backend
 * that AppHost starts once for the class. Each test launches the splash or main activity through
 * AppHost and clicks real views. It then pumps the main looper with AppHost.runUntil until network
 * replies land. Expected values come from call, which posts straight to the backend, and from
 * server, which also parses the reply with the app's own ConvertDataRelust. Shared state is the
 * User singleton, reset around every test, and the NetworkInfo that offline saves and networkBack
 * restores.
 */
package com.belvalio.app.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.activities.SplashActivity;
import com.belvalio.app.livescore.dialogs.AccountInformationDialog;
import com.belvalio.app.livescore.dialogs.LoginDialog;
import com.belvalio.app.livescore.dialogs.NotificationLoginDialog;
import com.belvalio.app.livescore.dialogs.RegisterDialog;
import com.belvalio.app.livescore.dialogs.SingDialog;
import com.belvalio.app.livescore.fragments.content.SettingFragment;
import com.belvalio.app.livescore.fragments.main.AccountInfoFragment;
import com.belvalio.app.livescore.fragments.main.LiveScoreFragment;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.utils.LanguageHelper;
import com.belvalio.app.livescore.webservices.ConvertDataRelust;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account and settings jobs (jobs.md §2, J1-J10), each run from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Set by offline and read by networkBack. Being static, it holds whatever the latest offline
     * call saved, or null if offline was never called.
     */
    private static NetworkInfo network;

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the whole class, so accounts made by newUser pile up across tests;
        // their names carry System.nanoTime to stay distinct.
        AppHost.startBackend();
    }

    /** The User singleton outlives a test's application: every test starts and ends with no one logged in. */
    @Before
    @After
    public void loggedOut() {
        // Running in both @Before and @After means a test that fails midway still leaves no one
        // logged in for the next test.
        User.getInstance().logout();
    }

    @Test
    public void j1_startPreloadsQuickMenuAndPageCountThenOpensMain() throws Exception {
        SplashActivity splash = AppHost.launch();
        // Robolectric records service starts without running them, so the services the splash
        // started are run here before waiting.
        AppHost.runStartedServices();
        // The local follow wraps AppHost.follow so it can sit in a lambda. The wait ends once the
        // splash has started MainActivity.
        assertTrue(AppHost.runUntil(20000, () -> follow(splash) != null));
        assertTrue(splash.isFinishing());
        assertTrue(splash.findViewById(R.id.activity_splash_vSkip).isEnabled());
        DataManager data = DataManager.getInstance();
        // The page count cached under count_page_match must equal the backend's
        // wsFootBall_TotalPage reply, parsed by the same converter.
        assertEquals(server(MethodRequest.wsFootBall_TotalPage, false), data.getData("count_page_match"));
        int leagues = new JSONArray(call("wsFootBall_Menu_ChonNhanh", false)).length();
        // Without this check, an empty menu on both sides would let the size comparison below
        // pass.
        assertTrue(leagues > 0);
        assertEquals(leagues, ((List<?>) data.getData("Quick_Menu")).size());
    }

    @Test
    public void j2_logInWithAccountFromSplash() throws Exception {
        // The account is made directly on the backend. offline then holds the splash's preload, so
        // signIn can open the form before the preload ends.
        String name = newUser("123456");
        offline();
        SplashActivity splash = AppHost.launch();
        MainActivity main = signIn(splash, name, "123456");
        User user = User.getInstance();
        assertTrue(user.isDangNhap());
        assertTrue(user.hasRememberAccount());
        // user=true sends this to users/wsUsers_ThongTin. sHoTen and iBalance are compared with
        // the display name and star count the app holds.
        JSONObject info = (JSONObject) server(MethodRequest.wsUsers_ThongTin, true, "sUserName", name);
        assertEquals(info.getString("sHoTen"), user.getNameDisplay());
        assertEquals(info.getLong("iBalance"), user.getCountStar());
        // the account tab shows who is logged in
        main.findViewById(R.id.activity_main_ibtMore).performClick();
        assertTrue(AppHost.runUntil(5000, () -> name.equals(text(main, R.id.fragment_actionbar_account_info_tvName))));
        // logged in, skip does not start the app again
        splash.findViewById(R.id.activity_splash_vSkip).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void j3_facebookButtonHandsOverToTheFacebookSdkAndCancelLeavesAGuest() throws Exception {
        offline();
        SplashActivity splash = AppHost.launch();
        splash.findViewById(R.id.activity_splash_btLoginFacebook).performClick();
        ShadowActivity.IntentForResult request;
        // Start intents are drained in order until one targets FacebookActivity. A null ends the
        // loop too, so the assertNotNull below reports the missing hand-over.
        do {
            request = shadowOf(splash).getNextStartedActivityForResult();
        } while (request != null && !FacebookActivity.class.getName().equals(request.intent.getComponent().getClassName()));
        assertNotNull("the Facebook SDK's login screen", request);
        // the preload ends while the Facebook screen is up: the splash waits for it
        networkBack();
        // Skip turning enabled marks the preload's end. isFinishing staying false shows the splash
        // did not move on while the Facebook screen was up.
        assertTrue(AppHost.runUntil(20000, splash.findViewById(R.id.activity_splash_vSkip)::isEnabled));
        assertFalse(splash.isFinishing());
        // Facebook can't be reached here: the user backs out of its login screen
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(User.getInstance().isDangNhap());
        assertFalse(User.getInstance().isLoginFacebook());
        assertFalse(User.getInstance().hasRememberAccount());
        // a Facebook account remembered from an earlier sign-in comes back signed in at the next start
        User.getInstance().rememberAccount(2, "100000000000777", "Fb User");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity main = AppHost.startMain();
        // A star count above zero shows the remembered account's balance came back from the
        // backend.
        assertTrue(AppHost.runUntil(20000, () -> User.getInstance().getCountStar() > 0));
        main.findViewById(R.id.activity_main_ibtMore).performClick();
        assertTrue(AppHost.runUntil(5000, () -> "Fb User".equals(text(main, R.id.fragment_actionbar_account_info_tvName))));
    }

    @Test
    public void j4_continueAsGuestOnceThePreloadIsDone() throws Exception {
        offline();
        SplashActivity splash = AppHost.launch();
        View skip = splash.findViewById(R.id.activity_splash_vSkip);
        View signIn = splash.findViewById(R.id.activity_splash_btLogin);
        // The form opens while offline, so the preload is still waiting. networkBack then lets the
        // preload finish under the open form.
        signIn.performClick();
        networkBack();
        assertTrue(AppHost.runUntil(20000, skip::isEnabled));
        // the user cancels the sign-in form: the splash stays, with Sign in and Skip
        ((LoginDialog) splash.getSupportFragmentManager().findFragmentByTag("LoginDialog")).getView()
                .findViewById(R.id.fragment_dialog_login_btCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the form must not close the splash or hide its sign-in button.
        assertFalse(splash.isFinishing());
        assertEquals(View.VISIBLE, signIn.getVisibility());
        // Skip is clicked only after the preload finished, so follow finds the MainActivity it
        // starts.
        skip.performClick();
        MainActivity main = AppHost.follow(splash);
        assertTrue(AppHost.fragmentIn(main, R.id.activity_main_flContent) instanceof LiveScoreFragment);
        User user = User.getInstance();
        assertFalse(user.isDangNhap());
        // A guest carries the fixed guest name and zero stars.
        assertEquals("guest@app.example", user.getName());
        assertEquals(0, user.getCountStar());
    }

    @Test
    public void j4_skipOpensTheAppWhenAStartupLoadFails() throws Exception {
        // the stand-in has no page count to give while the splash loads
        Map<String, Object> methods = webMethods();
        // The proxy is made on the system class loader, the same one webMethods loads
        // backend.Backend from, so its Backend$Handler interface is that class's own.
        ClassLoader system = ClassLoader.getSystemClassLoader();
        // Every call on the proxy answers "[]", so the page count comes back empty during the
        // splash's load. put returns the real handler, kept so finally can put it back.
        Object pages = methods.put("wsFootBall_TotalPage", Proxy.newProxyInstance(system,
                new Class<?>[]{Class.forName("backend.Backend$Handler", true, system)}, (proxy, method, args) -> "[]"));
        SplashActivity splash;
        try {
            splash = AppHost.launch();
            // The server-error toast is the app's report that a startup load failed.
            assertTrue(AppHost.runUntil(20000, () -> splash.getString(R.string.text_msg_error_sever).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Restored in finally, so later tests on the shared backend get the real page count
            // even if the wait above fails.
            methods.put("wsFootBall_TotalPage", pages);
        }
        View skip = splash.findViewById(R.id.activity_splash_vSkip);
        assertTrue("Skip after a failed load", skip.isEnabled());
        skip.performClick();
        // After a failed load, Skip still leads to the live-score screen, as it does after a good
        // one.
        MainActivity main = AppHost.follow(splash);
        assertTrue(AppHost.fragmentIn(main, R.id.activity_main_flContent) instanceof LiveScoreFragment);
    }

    @Test
    public void j5_registerFromSettingsThenLogInOnTheSameDialog() throws Exception {
        MainActivity main = AppHost.startMain();
        SettingFragment setting = openSettings(main);
        // For a guest, row 0 is Sign up, as the list checked in j10 shows. It opens SingDialog on
        // its register screen.
        clickRow(setting, 0);
        SingDialog sing = (SingDialog) setting.getChildFragmentManager().findFragmentByTag("SingDialog");
        View form = shown(sing).getView();
        assertNotNull(form.findViewById(R.id.fragment_dialog_register_acbNext));
        // System.nanoTime keeps the name unique on the backend the tests share.
        String name = "reg" + System.nanoTime();
        type(form, R.id.fragment_dialog_register_edtUserName, name);
        type(form, R.id.fragment_dialog_register_edtPass, "pw1234");
        type(form, R.id.fragment_dialog_register_edtRepeatPassword, "pw1234");
        form.findViewById(R.id.fragment_dialog_register_acbNext).performClick();
        assertTrue(AppHost.runUntil(20000, () -> shown(sing) instanceof LoginDialog));
        assertEquals(main.getString(R.string.text_msg_register_ok), ShadowToast.getTextOfLatestToast());
        // Registration is checked on the backend itself, not only through the toast.
        assertEquals(1, ((JSONObject) server(MethodRequest.wsUsers_Check_Login, true, "sSoDienThoai", name)).getInt("iErrCode"));
        // the login form opens with the new account filled in
        View login = shown(sing).getView();
        // The filled fields are read back to show the register screen handed its name and password
        // to the login screen.
        assertEquals(name, ((EditText) login.findViewById(R.id.fragment_dialog_login_et_username)).getText().toString());
        assertEquals("pw1234", ((EditText) login.findViewById(R.id.fragment_dialog_login_et_password)).getText().toString());
        login.findViewById(R.id.fragment_dialog_login_btLogin).performClick();
        // The sign dialog closing and the user being logged in together mark the end of the login
        // request.
        assertTrue(AppHost.runUntil(20000, () -> !sing.isAdded() && User.getInstance().isDangNhap()));
        assertEquals(name, User.getInstance().getName());
        assertEquals(((JSONObject) server(MethodRequest.wsUsers_ThongTin, true, "sUserName", name)).getLong("iBalance"),
                User.getInstance().getCountStar());
        // Me → Information: the new account's figures, with no predictions yet
        main.findViewById(R.id.activity_main_ibtMore).performClick();
        // With no predictions, the count reads 0, and both the win and lose shares read 0% rather
        // than 100% for either.
        assertTrue(AppHost.runUntil(20000, () -> "0".equals(text(main, R.id.fragment_detail_account_info_tvSolandudoan))));
        assertEquals("0%", text(main, R.id.fragment_detail_account_info_tvPerWin));
        assertEquals("0%", text(main, R.id.fragment_detail_account_info_tvPerLose));
        assertEquals("0", text(main, R.id.fragment_detail_account_info_tvSodudoanchoketqua));
    }

    @Test
    public void j6_accountTabShowsProfileAndPredictionStats() throws Exception {
        String name = newUser("123456");
        // The stake is placed on the backend directly, so the account has one prediction before
        // the app loads it.
        placeOneBet(name);
        MainActivity main = login(name, "123456", null);
        main.findViewById(R.id.activity_main_ibtMore).performClick();
        assertTrue(AppHost.runUntil(20000, () -> "1".equals(text(main, R.id.fragment_detail_account_info_tvSolandudoan))));
        JSONObject stats = (JSONObject) server(MethodRequest.wsFootBall_ThongTinDuDoan, false, "sUserName", name);
        // With exactly one prediction, wins times 100 is the win percent: 0 wins gives 0% win and
        // 100% lose, and 1 win gives 100% and 0%.
        int win = stats.getInt("iSoLanDuDoanThang") * 100;
        assertEquals(win + "%", text(main, R.id.fragment_detail_account_info_tvPerWin));
        assertEquals((100 - win) + "%", text(main, R.id.fragment_detail_account_info_tvPerLose));
        assertEquals(stats.getString("iSoDuDoanChoKetQua"), text(main, R.id.fragment_detail_account_info_tvSodudoanchoketqua));
        assertEquals(name, text(main, R.id.fragment_actionbar_account_info_tvName));
        long balance = ((JSONObject) server(MethodRequest.wsUsers_ThongTin, true, "sUserName", name)).getLong("iBalance");
        // The star line must begin with the balance as Formatter writes it, then a space. The
        // suffix after it is not checked.
        assertTrue(text(main, R.id.fragment_actionbar_account_info_tvStar).startsWith(Formatter.getInstance().formatNumber(balance) + " "));
        // the running event's countdown
        assertTrue(AppHost.runUntil(5000, () -> text(main, R.id.fragment_actionbar_account_info_tvTime).matches("\\d+:\\d\\d:\\d\\d")));
        // a second visit after another tab shows them again
        main.findViewById(R.id.activity_main_ibtLiveScore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.activity_main_ibtMore).performClick();
        assertTrue(AppHost.runUntil(20000, () -> "1".equals(text(main, R.id.fragment_detail_account_info_tvSolandudoan))));
    }

    @Test
    public void j7_changeDisplayNameAndPassword() throws Exception {
        String name = newUser("123456");
        MainActivity main = login(name, "123456", null);
        AccountInformationDialog dialog = openAccountEdit(main);
        type(dialog.getView(), R.id.fragment_dialog_change_password_edtNewUserName, "New Name");
        type(dialog.getView(), R.id.fragment_dialog_change_password_edtPasswordNew, "654321");
        dialog.getView().findViewById(R.id.fragment_dialog_change_password_acbNext).performClick();
        // The dialog leaves only once the app has handled the reply.
        assertTrue(AppHost.runUntil(20000, () -> !dialog.isAdded()));
        assertEquals(main.getString(R.string.text_msg_change_password_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("New Name", text(main, R.id.fragment_actionbar_account_info_tvName));
        // Both changes are checked on the backend: the name through wsUsers_ThongTin, and the
        // password by logging in with 654321.
        assertEquals("New Name", ((JSONObject) server(MethodRequest.wsUsers_ThongTin, true, "sUserName", name)).getString("sHoTen"));
        assertEquals("1", ((JSONObject) server(MethodRequest.wsUsers_Login, true, "sSoDienThoai", name, "sOTP", "654321")).getString("iErrCode"));
    }

    @Test
    public void j8_logOutFromTheAccountTab() throws Exception {
        String name = newUser("123456");
        MainActivity main = login(name, "123456", null);
        main.findViewById(R.id.activity_main_ibtMore).performClick();
        assertTrue(AppHost.runUntil(20000, () -> name.equals(text(main, R.id.fragment_actionbar_account_info_tvName))));
        View logout = main.findViewById(R.id.fragment_actionbar_account_info_ibtLogout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // Logout needs no network reply, so one idle of the main looper is enough before checking.
        shadowOf(Looper.getMainLooper()).idle();
        User user = User.getInstance();
        assertFalse(user.isDangNhap());
        assertFalse(user.hasRememberAccount());
        assertEquals("guest@app.example", user.getName());
        // The logout button turns INVISIBLE while the logged-in section turns GONE and the
        // not-logged-in view shows.
        assertEquals(View.INVISIBLE, logout.getVisibility());
        assertEquals(main.getString(R.string.text_label_you_not_yet_login), text(main, R.id.fragment_actionbar_account_info_tvName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_detail_account_info_vNotLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_detail_account_info_vLogin).getVisibility());
    }

    @Test
    public void j9_changeLanguageToTheOtherAndBack() throws Exception {
        MainActivity main = AppHost.startMain();
        LanguageHelper language = LanguageHelper.getInstance(main);
        Locale locale = Locale.getDefault();
        String before = language.getLanguageSelected();
        // The target is whichever of vi and en is not selected now, so the test runs from either
        // starting language. Any selection without "vi" counts as en here.
        String other = before.contains("vi") ? "en" : "vi";
        try {
            // the live-score action bar's language popup
            AppHost.fragmentIn(main, R.id.activity_main_flActionbar).getView()
                    .findViewById(R.id.fragment_actionbar_live_score_ibtLang).performClick();
            // The popup is found as the application's latest PopupWindow, and its select button
            // switches the language.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.view_dialog_change_language_btLangSelect).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(other, language.getLanguageSelected());
            assertNotNull("the live-score action bar", main.findViewById(R.id.fragment_actionbar_live_score_ibtLang));
            // the bar's words and flag follow at once
            assertEquals(string(main, other, R.string.text_label_setting), text(main, R.id.fragment_actionbar_live_score_ibtSetting));
            // The flag is decoded from the new language's drawable and compared pixel by pixel.
            // shownBitmap's null for a non-bitmap drawable never matches.
            Bitmap flag = BitmapFactory.decodeResource(main.getResources(), other.equals("vi") ? R.drawable.ic_lang_vi : R.drawable.ic_lang_en);
            assertTrue("flag", AppHost.runUntil(5000, () -> flag.sameAs(shownBitmap(main, R.id.fragment_actionbar_live_score_ibtLang))));
            // main.getString must give the new text too, so the activity's own resources were
            // switched, not just the bar's views.
            assertEquals(string(main, other, R.string.text_label_setting), main.getString(R.string.text_label_setting));
            // nationNames asks the backend with sLang set to the new language, so the app's
            // nations list must have been reloaded in it.
            assertEquals(nationNames(other), shownNations(main));
            // Settings -> Language offers the other language back
            main.findViewById(R.id.activity_main_ibtLiveScore).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            SettingFragment setting = openSettings(main);
            // Row 3 is Language in the four-row guest list that j10 checks.
            clickRow(setting, 3);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Pressing the negative button must restore the starting language, resources and
            // nations list alike.
            assertEquals(before, language.getLanguageSelected());
            assertEquals(string(main, before, R.string.text_label_setting), main.getString(R.string.text_label_setting));
            assertEquals(nationNames(before), shownNations(main));
        } finally {
            // The saved choice, the loaded language and the JVM default locale are all put back
            // even when an assert fails, so later tests start as this one found them.
            language.saveLanguageSeleced(before);
            language.loadLanguage(main);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void j10_settingsHubListsDependOnLoginAndSignInShowsTheLoginForm() throws Exception {
        // The account exists before the app starts, so the login below needs no registration.
        String name = newUser("123456");
        MainActivity start = AppHost.startMain();
        openSettings(start);
        // Turning the phone on the settings screen: Back returns to it, with its title
        MainActivity main = AppHost.turnAndGoBack(start);
        SettingFragment setting = (SettingFragment) AppHost.fragmentIn(main, R.id.activity_main_flContent);
        // rows and labels both end each label with '|', so each list compares as one string in
        // order. A guest sees Sign up, Sign in, Chat room and Language.
        assertEquals(labels(main, R.string.text_label_sign_up, R.string.text_label_sign_in, R.string.text_label_chat_room,
                R.string.text_label_language), rows(setting));
        // Row 1 is Sign in, which opens SingDialog already on its login screen.
        clickRow(setting, 1);
        SingDialog sing = (SingDialog) setting.getChildFragmentManager().findFragmentByTag("SingDialog");
        assertTrue(shown(sing) instanceof LoginDialog);
        View login = shown(sing).getView();
        type(login, R.id.fragment_dialog_login_et_username, name);
        type(login, R.id.fragment_dialog_login_et_password, "123456");
        login.findViewById(R.id.fragment_dialog_login_btLogin).performClick();
        // a successful login closes the sign dialog
        assertTrue(AppHost.runUntil(20000, () -> !sing.isAdded() && User.getInstance().isDangNhap()));
        // Once logged in, the two sign rows give way to a single Account row at the top, which
        // opens AccountInfoFragment.
        assertEquals(labels(main, R.string.text_label_account, R.string.text_label_chat_room, R.string.text_label_language), rows(setting));
        clickRow(setting, 0);
        assertTrue(AppHost.fragmentIn(main, R.id.activity_main_flContent) instanceof AccountInfoFragment);
    }

    @Test
    public void loginFormRejectsEmptyFieldsAndWrongPassword() throws Exception {
        String name = newUser("123456");
        SplashActivity splash = AppHost.launch();
        splash.findViewById(R.id.activity_splash_btLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = ((LoginDialog) splash.getSupportFragmentManager().findFragmentByTag("LoginDialog")).getView();
        View button = form.findViewById(R.id.fragment_dialog_login_btLogin);
        // An empty form puts an error on each field and sends nothing, so the button stays
        // enabled.
        button.performClick();
        assertEquals(splash.getString(R.string.text_msg_error_not_input_account), error(form, R.id.fragment_dialog_login_et_username));
        assertEquals(splash.getString(R.string.text_msg_error_not_input_pass), error(form, R.id.fragment_dialog_login_et_password));
        assertTrue(button.isEnabled());
        type(form, R.id.fragment_dialog_login_et_username, name);
        type(form, R.id.fragment_dialog_login_et_password, "wrong");
        button.performClick();
        // The button is disabled while the request is out; its turning enabled again marks the
        // reply's arrival.
        assertFalse(button.isEnabled());
        TextView note = form.findViewById(R.id.fragment_dialog_login_tvNotification);
        assertTrue(AppHost.runUntil(20000, button::isEnabled));
        assertEquals(splash.getString(R.string.text_msg_error_login), note.getText().toString());
        assertEquals(View.VISIBLE, note.getVisibility());
        assertFalse(User.getInstance().isDangNhap());
        assertEquals("", User.getInstance().getPassword());
    }

    @Test
    public void registerFormRejectsForbiddenCharactersMismatchAndTakenName() throws Exception {
        MainActivity main = AppHost.startMain();
        SettingFragment setting = openSettings(main);
        clickRow(setting, 0);
        SingDialog sing = (SingDialog) setting.getChildFragmentManager().findFragmentByTag("SingDialog");
        View form = shown(sing).getView();
        View next = form.findViewById(R.id.fragment_dialog_register_acbNext);
        // Each field breaks a different rule at once, so one click must show three errors: a space
        // in the name, '=' in the password, and a repeat that differs.
        type(form, R.id.fragment_dialog_register_edtUserName, "a b");
        type(form, R.id.fragment_dialog_register_edtPass, "p=1");
        type(form, R.id.fragment_dialog_register_edtRepeatPassword, "p1");
        next.performClick();
        assertEquals(main.getString(R.string.text_error_chart), error(form, R.id.fragment_dialog_register_edtUserName));
        assertEquals(main.getString(R.string.text_error_pass_chart), error(form, R.id.fragment_dialog_register_edtPass));
        assertEquals(main.getString(R.string.text_error_pass_not_same), error(form, R.id.fragment_dialog_register_edtRepeatPassword));
        // The progress bar stays GONE, showing no request left for the invalid form.
        assertEquals(View.GONE, form.findViewById(R.id.fragment_dialog_register_pbLoading).getVisibility());
        // a name the server already has
        String taken = newUser("123456");
        type(form, R.id.fragment_dialog_register_edtUserName, taken);
        type(form, R.id.fragment_dialog_register_edtPass, "other1");
        type(form, R.id.fragment_dialog_register_edtRepeatPassword, "other1");
        next.performClick();
        assertTrue(AppHost.runUntil(20000, () -> main.getString(R.string.text_msg_error_phone_number_existed)
                .equals(error(form, R.id.fragment_dialog_register_edtUserName))));
        // The form stays on the register screen. Logging in with the attempted password fails, so
        // the existing account keeps its password.
        assertTrue(shown(sing) instanceof RegisterDialog);
        assertEquals("-1", ((JSONObject) server(MethodRequest.wsUsers_Login, true, "sSoDienThoai", taken, "sOTP", "other1")).getString("iErrCode"));
    }

    @Test
    public void accountEditNeedsInputRenamesAloneAndReportsARejectedPassword() throws Exception {
        String name = newUser("123456");
        MainActivity main = login(name, "123456", null);
        AccountInformationDialog dialog = openAccountEdit(main);
        View form = dialog.getView();
        View next = form.findViewById(R.id.fragment_dialog_change_password_acbNext);
        next.performClick();
        // With both new fields empty, the dialog only shows a toast and stays open.
        assertEquals(main.getString(R.string.text_error_not_entered_new_user_name_pass_word), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        // the password was changed elsewhere: the stored one no longer matches
        call("wsUsers_Change_Password", true, "sUserName", name, "sOldPassword", "123456", "sNewPassword", "elsewhere");
        type(form, R.id.fragment_dialog_change_password_edtPasswordNew, "654321");
        next.performClick();
        assertTrue(AppHost.runUntil(20000, () -> main.getString(R.string.text_msg_error_change_password)
                .equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isAdded());
        // A refused change leaves the stored password unchanged.
        assertEquals("123456", User.getInstance().getPassword());
        // a new name alone
        type(form, R.id.fragment_dialog_change_password_edtPasswordNew, "");
        type(form, R.id.fragment_dialog_change_password_edtNewUserName, "Only Name");
        next.performClick();
        assertTrue(AppHost.runUntil(20000, () -> !dialog.isAdded()));
        assertEquals(main.getString(R.string.text_msg_rename_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("Only Name", User.getInstance().getNameDisplay());
        assertEquals("Only Name", text(main, R.id.fragment_actionbar_account_info_tvName));
        // closed while a new name is on its way: the late reply still renames
        AccountInformationDialog closed = openAccountEdit(main);
        type(closed.getView(), R.id.fragment_dialog_change_password_edtNewUserName, "Late Name");
        closed.getView().findViewById(R.id.fragment_dialog_change_password_acbNext).performClick();
        // Close is clicked right after Next, before the looper runs, so the reply can only land
        // after the dialog is gone.
        closed.getView().findViewById(R.id.fragment_dialog_change_password_ibtClose).performClick();
        assertTrue(AppHost.runUntil(20000, () -> "Late Name".equals(User.getInstance().getNameDisplay())));
    }

    @Test
    public void accountTabForAGuestAsksToLogIn() throws Exception {
        String name = newUser("123456");
        MainActivity main = AppHost.startMain();
        main.findViewById(R.id.activity_main_ibtMore).performClick();
        // The wait is only for the tab's view to exist; its visibility is checked next.
        assertTrue(AppHost.runUntil(5000, () -> main.findViewById(R.id.fragment_detail_account_info_vNotLogin) != null));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_detail_account_info_vNotLogin).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fragment_actionbar_account_info_ibtLogout).getVisibility());
        Fragment bar = AppHost.fragmentIn(main, R.id.activity_main_flActionbar);
        // For a guest, the edit button opens NotificationLoginDialog in the bar's child fragment
        // manager rather than account editing.
        bar.getView().findViewById(R.id.fragment_actionbar_account_info_ibtEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.getChildFragmentManager().findFragmentByTag("NotificationLoginDialog") instanceof NotificationLoginDialog);
        // Going offline before the click makes the restarted splash wait with its preload, as
        // signIn needs.
        offline();
        main.findViewById(R.id.view_account_not_login_btLogin).performClick();
        // The login button restarts the app at SplashActivity and finishes the main screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // signing in on the splash it restarts
        MainActivity signedIn = signIn(AppHost.follow(main), name, "123456");
        signedIn.findViewById(R.id.activity_main_ibtMore).performClick();
        assertTrue(AppHost.runUntil(5000, () -> name.equals(text(signedIn, R.id.fragment_actionbar_account_info_tvName))));
    }

    // ---- helpers ----

    private static MainActivity follow(SplashActivity splash) {
        // Wraps AppHost.follow's checked exceptions so it can be called inside a runUntil lambda.
        try {
            return AppHost.follow(splash);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in through the splash's login button and LoginDialog; returns the MainActivity the splash opens last. */
    static MainActivity login(String name, String password, SplashActivity[] splashOut) throws Exception {
        SplashActivity splash = AppHost.launch();
        // Unlike signIn, this keeps the network up, and the started services run so the preload
        // proceeds while the form is filled.
        AppHost.runStartedServices();
        splash.findViewById(R.id.activity_splash_btLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginDialog dialog = (LoginDialog) splash.getSupportFragmentManager().findFragmentByTag("LoginDialog");
        type(dialog.getView(), R.id.fragment_dialog_login_et_username, name);
        type(dialog.getView(), R.id.fragment_dialog_login_et_password, password);
        dialog.getView().findViewById(R.id.fragment_dialog_login_btLogin).performClick();
        assertTrue("login", AppHost.runUntil(20000, () -> !dialog.isAdded() && User.getInstance().isDangNhap()));
        // The splash may start several activities during preload and login. Only the last intent
        // is kept and used for MainActivity.
        Intent last = null;
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            last = next;
        }
        // splashOut is an optional one-slot array that lets a caller keep the splash; null skips
        // it.
        if (splashOut != null) {
            splashOut[0] = splash;
        }
        // Robolectric does not launch activities from intents, so MainActivity is built and taken
        // through create, start and resume from that intent.
        return Robolectric.buildActivity(MainActivity.class, last).setup().get();
    }

    /**
     * On a splash started with no network: opens the login form, the network comes back and the
     * preload ends while the form is open; then signs in. Returns the one MainActivity the splash opens.
     */
    static MainActivity signIn(SplashActivity splash, String name, String password) throws Exception {
        splash.findViewById(R.id.activity_splash_btLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginDialog dialog = (LoginDialog) splash.getSupportFragmentManager().findFragmentByTag("LoginDialog");
        type(dialog.getView(), R.id.fragment_dialog_login_et_username, name);
        type(dialog.getView(), R.id.fragment_dialog_login_et_password, password);
        networkBack();
        // The login is submitted only after the preload ends, so it runs after it rather than
        // racing it.
        assertTrue(AppHost.runUntil(20000, splash.findViewById(R.id.activity_splash_vSkip)::isEnabled));
        assertFalse("left during sign-in", splash.isFinishing());
        dialog.getView().findViewById(R.id.fragment_dialog_login_btLogin).performClick();
        // peekNextStartedActivity leaves the intent queued so the next line can take it.
        assertTrue("login", AppHost.runUntil(20000, () -> !dialog.isAdded() && User.getInstance().isDangNhap()
                && shadowOf(splash).peekNextStartedActivity() != null));
        Intent main = shadowOf(splash).getNextStartedActivity();
        // A second queued intent would mean the splash started MainActivity more than once.
        assertNull("MainActivity once", shadowOf(splash).getNextStartedActivity());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The device has no network (so a splash started now waits with its preload) until networkBack. */
    static void offline() {
        // The current NetworkInfo is saved before it is cleared, so networkBack can put back the
        // same object.
        network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    static void networkBack() {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        // The broadcast carries the restored NetworkInfo, so a receiver listening for connectivity
        // changes learns the network is back.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
    }

    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static AccountInformationDialog openAccountEdit(MainActivity main) throws Exception {
        main.findViewById(R.id.activity_main_ibtMore).performClick();
        // Each click is followed by an idle so the fragment transaction it posts is done before
        // the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment bar = AppHost.fragmentIn(main, R.id.activity_main_flActionbar);
        bar.getView().findViewById(R.id.fragment_actionbar_account_info_ibtEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AccountInformationDialog) bar.getChildFragmentManager().findFragmentByTag("AccountInformationDialog");
    }

    /** The screen SingDialog shows in its content slot, or null. */
    static Fragment shown(SingDialog sing) {
        // Only an added fragment in the content slot counts, so one being removed is passed over.
        // If several match, the first in the manager's list wins.
        for (Fragment f : sing.getChildFragmentManager().getFragments()) {
            if (f.isAdded() && f.getId() == R.id.fragment_dialog_sing_flContent) {
                return f;
            }
        }
        return null;
    }

    static String text(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        // Null when the view is absent, so runUntil predicates can poll before a screen exists
        // without throwing.
        return view == null ? null : view.getText().toString();
    }

    static Bitmap shownBitmap(MainActivity main, int id) {
        Drawable image = ((ImageView) main.findViewById(id)).getDrawable();
        // Null when the drawable is not a BitmapDrawable.
        return image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : null;
    }

    static String error(View form, int id) {
        CharSequence error = ((EditText) form.findViewById(id)).getError();
        // Null when the field shows no error.
        return error == null ? null : error.toString();
    }

    static String string(Context context, String language, int id) {
        // A copy of the configuration with only the locale changed yields that language's string
        // without touching the app's own locale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return context.createConfigurationContext(config).getString(id);
    }

    static String labels(Context context, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // Labels A and B give "A|B|", the same shape rows builds.
            s.append(context.getString(id)).append('|');
        }
        return s.toString();
    }

    /** The live nations as the stand-in names them in a language. */
    static List<String> nationNames(String language) throws Exception {
        List<String> names = new ArrayList<>();
        // sLang picks the language the backend names the nations in.
        JSONArray nations = new JSONArray(call("wsFootBall_Quocgia_Live", false, "sLang", language));
        for (int i = 0; i < nations.length(); i++) {
            names.add(nations.getJSONObject(i).getString("sTenQuocGia"));
        }
        return names;
    }

    /** Opens the nations tab and returns the names its live list shows. */
    static List<String> shownNations(MainActivity main) throws Exception {
        main.findViewById(R.id.activity_main_ibtNational).performClick();
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppHost.runUntil(20000, () -> (list[0] = main.findViewById(R.id.fragment_nations_rcvContent)) != null
                && list[0].getAdapter().getItemCount() > 0));
        // Measuring and laying out by hand gives the list a size, so holders are bound for rows
        // that fit in 1000 by 5000.
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1000, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list[0].getAdapter().getItemCount(); i++) {
            TextView name = list[0].findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.row_recycler_view_nation_tvName);
            // A row without the name view is skipped.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** One 100-star 1X2 stake on the first match the stand-in still takes stakes on (setup). */
    static void placeOneBet(String name) throws Exception {
        // Only page 1 of the matches open to predictions is tried.
        JSONArray matches = new JSONArray(call("wsFootBall_Lives_Co_GameDuDoan", false, "page", "1"));
        for (int i = 0; i < matches.length(); i++) {
            // A stake of 100 is tried on each match in turn until the backend answers iErrCode 1
            // for one of them.
            String reply = call("wsFootBall_Lives_Co_GameDuDoan_SetBet", false, "sSoDienThoai", name,
                    "iID_MaTran", matches.getJSONObject(i).getString("iID_MaTran"), "iID_MaDoi", "0", "iBet", "100",
                    "iKeo", "0", "sKeo", "", "iBetSelect", "1", "iTyLeTien", "1.5", "iLoaiBet", "1");
            if (new JSONArray(reply).getJSONObject(0).getInt("iErrCode") == 1) {
                return;
            }
        }
        // Reached only when every match on page 1 refused the stake.
        throw new AssertionError("no open match on the stand-in");
    }

    static SettingFragment openSettings(MainActivity main) throws Exception {
        Fragment bar = AppHost.fragmentIn(main, R.id.activity_main_flActionbar);
        bar.getView().findViewById(R.id.fragment_actionbar_live_score_ibtSetting).performClick();
        // Waits for the fragment transaction to put SettingFragment into the content slot.
        assertTrue(AppHost.runUntil(5000, () -> AppHost.fragmentIn(main, R.id.activity_main_flContent) instanceof SettingFragment));
        return (SettingFragment) AppHost.fragmentIn(main, R.id.activity_main_flContent);
    }

    static RecyclerView list(SettingFragment setting) {
        return setting.getView().findViewById(R.id.fragment_setting_rcvContent);
    }

    static String rows(SettingFragment setting) {
        RecyclerView rv = list(setting);
        // Laid out at 1000 by 2000 so each settings row has a bound view holder to read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            s.append(((TextView) row.findViewById(R.id.row_recycler_view_function_other_tvName)).getText()).append('|');
        }
        return s.toString();
    }

    static void clickRow(SettingFragment setting, int position) {
        // rows is called here for its layout pass, so the holder at position exists before the
        // click.
        rows(setting);
        list(setting).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.row_recycler_view_function_other_viewMain).performClick();
        // The idle runs the fragment or dialog work the click posted before the caller looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** A new account made on the stand-in directly (setup, not the job under test). */
    static String newUser(String password) throws Exception {
        // System.nanoTime makes the name unique on the shared backend, and the same string is sent
        // as the device id.
        String name = "acc" + System.nanoTime();
        // The raw reply is compared, without the converter, to "1".
        assertEquals("1", call("wsUsers_Register", true, "sSoDienThoai", name, "sMatKhau", password, "id_Device", name));
        return name;
    }

    /** The stand-in's web methods by name (backend.Backend.HANDLERS). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> webMethods() throws Exception {
        // Reflection through the system class loader reaches the backend's static HANDLERS map.
        // The reference is the live map, so a put swaps a handler on the running backend.
        Field field = Class.forName("backend.Backend", true, ClassLoader.getSystemClassLoader()).getDeclaredField("HANDLERS");
        field.setAccessible(true);
        return (Map<String, Object>) field.get(null);
    }

    /** The stand-in's answer to a web method, read by the app's own converter. */
    static Object server(MethodRequest method, boolean user, String... params) throws Exception {
        // Parsing with the same MethodRequest the app uses makes test values comparable with what
        // the app holds.
        return ConvertDataRelust.convertData(call(method.name(), user, params), method);
    }

    static String call(String method, boolean user, String... params) throws Exception {
        // user=true adds the users/ prefix, matching TaskDataLoader's /users/ path. params
        // alternate names and values, such as "sUserName", name.
        return AppHost.post((user ? "users/" : "") + method, params);
    }
}
