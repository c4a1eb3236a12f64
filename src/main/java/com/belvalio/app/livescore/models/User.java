/*
 * Keeps one app-wide record of the signed-in account: name, display name, avatar, star balance and
 * device token, along with flags and per-match and per-tournament choices stored in one private
 * SharedPreferences file. Login, registration, rename, password change, match following and bets
 * all build a DataRequest and hand it to DataManager with this object as the completion listener,
 * so every server reply returns through onLoadDataComplete. That method routes each reply by its
 * MethodRequest to a checker that updates fields and then calls whichever caller listener is set.
 * A password login chains into a profile fetch, and only the profile reply reports loginSuccess.
 * Facebook sign-in goes through a Graph "me" request, then server registration, then the same
 * profile fetch.
 */
package com.belvalio.app.livescore.models;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.dialogs.BetStarMatchDialog;
import com.belvalio.app.livescore.dialogs.ChangeLanguageDialog;
import com.belvalio.app.livescore.dialogs.SingDialog;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.manager.SharedPreferencesManager;
import com.belvalio.app.livescore.utils.DeviceHelper;
import com.belvalio.app.livescore.utils.LanguageHelper;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class User implements OnLoadDataCompleteListener, GraphRequest.GraphJSONObjectCallback {

    /**
     * loginSuccess fires only from parseDataInfoPlayer, after the profile reply. loginError fires
     * when the login reply code is not "1" or when the profile parse throws.
     */
    public interface OnLoginListener {
        void loginSuccess();

        void loginError();
    }

    /**
     * registerError receives the raw server result string, which is anything other than "1".
     */
    public interface OnRegisterListener {
        void registerSuccess();

        void registerError(String msg);
    }

    public interface OnChangePasswordListener {
        void changePasswordSuccess();

        void changePasswordError();
    }

    public interface OnRenameListener {
        void renameSuccess();

        void renameError();
    }

    /**
     * betError carries a ready-to-show message, either mapped from the server error code or the
     * generic bet error text.
     */
    public interface OnBetListener {
        void betSuccess();

        void betError(String msg);
    }

    /**
     * Receives the language code chosen in the alert from changeLanguage(Context), and is also
     * handed to ChangeLanguageDialog.
     */
    public interface OnChangeLanguageListener {
        void onChangeLanguage(String lang);
    }

    public interface OnFollowMatchListener {
        void onFollowMatchSuccess();

        void onFollowMatchError();
    }

    /**
     * Lazily created by getInstance and never reset, so every caller shares the same fields and
     * listeners.
     */
    private static User user;
    private String Name;
    private String Password;
    private String NameDisplay;
    private String Token;
    /**
     * Set true by checkLogin, by the Facebook register reply, by onCompleted and by the
     * constructor when a valid Facebook token exists. Set false only by logout.
     */
    private boolean DangNhap;
    /**
     * Star balance. It is overwritten by login, profile and bet replies, and changed locally by
     * addStar.
     */
    private long CountStar;
    private String Avatar;
    /**
     * Sent as the device id in login, follow and Facebook registration. It stays empty until
     * setTokenGCM is called.
     */
    private String tokenGCM;
    private DataManager dataManager;
    private String currentLanguage;
    private SharedPreferences sharedPreferences;
    /**
     * One editor shared by most writers. checkFollowMatch stages a change here without committing,
     * so the next commit on this editor from any method also writes that change.
     */
    private SharedPreferences.Editor edit;
    private Context context;
    private OnLoginListener onLoginListener;
    private OnRegisterListener onRegisterListener;
    private OnRenameListener onRenameListener;
    private OnChangePasswordListener onChangePasswordListener;
    /**
     * Non-null while a bet dialog is showing. It is the guard that allows only one bet dialog at a
     * time. It is cleared on cancel or on a successful bet.
     */
    private BetStarMatchDialog betStarMatchDialog;
    private OnBetListener onBetListener;
    private OnChangeLanguageListener onChangeLanguageListener;
    private OnFollowMatchListener onFollowMatchListener;

    /**
     * When true, parseDataInfoPlayer keeps the Graph avatar instead of taking the server avatar.
     */
    private boolean LoginFacebook;
    private static final String REMEMBER_ACCOUNT = "remember_account";
    private static final String TYPE_REMEMBER_ACCOUNT = "type_remember_account";
    private static final String USER_NAME = "user_name";
    private static final String PASS_WORD = "pass_word";
    private static final String LOCALE_DEVICE = "Locale";
    private static final String LANGUAGE_SELECT = "LanguageSelect";
    /**
     * Key of the flag written by joinEvent and read by isJoinEvent.
     */
    private static final String COUNTRY_VIETNAM = "country_vn";

    /**
     * Private, so getInstance is the only way in. It starts from guest values and then restores a
     * signed-in state when the Facebook SDK still holds a token.
     */
    private User(Context context) {
        Name = "guest@app.example";
        Password = "";
        DangNhap = false;
        CountStar = 0;
        LoginFacebook = false;
        this.context = context;
        Avatar = AppController.getInstance().getAvatarDefault();
        tokenGCM = "";
        dataManager = DataManager.getInstance();
        // Lưu thông tin user
        sharedPreferences = context.getSharedPreferences(SharedPreferencesManager.FileSave.FILE_USER_ESTABLISH.toString(), Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        NameDisplay = context.getString(R.string.text_label_you_not_yet_login);

        // Check login
        AccessToken token = AccessToken.getCurrentAccessToken();
        // A null or expired token leaves the guest state in place. A valid token marks the user
        // signed in with the Facebook user id as Name.
        LoginFacebook = token != null && !token.isExpired();
        if (LoginFacebook) {
            DangNhap = true;
            Name = token.getUserId();
            Profile profile = Profile.getCurrentProfile();
            // Without a cached Profile, the display name and avatar stay at their guest defaults
            // even though the user counts as signed in.
            if (profile != null) {
                NameDisplay = profile.getName();
                Avatar = String.format("https://graph.facebook.com/%s/picture?type=large", Name);
            }
        }
    }

    private String getToken() {
        return Token;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getNameDisplay() {
        return NameDisplay;
    }

    public void setNameDisplay(String nameDisplay) {
        this.NameDisplay = nameDisplay;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public String getName() {
        return Name;
    }

    public String getPassword() {
        return Password;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public long getCountStar() {
        return CountStar;
    }

    public void joinEvent() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(COUNTRY_VIETNAM, true);
        editor.commit();
    }

    public boolean isJoinEvent() {
        return sharedPreferences.getBoolean(COUNTRY_VIETNAM, false);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. It takes its Context from
     * AppController.
     */
    public static synchronized User getInstance() {
        if (user == null) {
            AppController appController = AppController.getInstance();
            user = new User(appController.getContext());
        }
        return user;
    }

    /**
     * The match id is used directly as a boolean key in the user preferences file, the same key
     * isMatchLike and setMatchLike use.
     */
    public boolean getStateFollowMatch(String ID_Match) {
        return sharedPreferences.getBoolean(ID_Match, false);
    }

    /**
     * Toggles following for a match. It sends type 0 to unfollow or 1 to follow, and stages the
     * matching preference change on the shared editor. checkFollowMatchResult commits that change
     * only when the server answers "1". The request goes out before the edit is staged, which is
     * safe only because the reply arrives later through the listener.
     */
    public void checkFollowMatch(String MatchID) {
        if (getStateFollowMatch(MatchID)) {
            followMatch(MatchID, 0);
            edit.remove(MatchID);
        } else {
            followMatch(MatchID, 1);
            edit.putBoolean(MatchID, true);
        }
    }

    /**
     * Unlike the user requests, no load type is set here. The reply comes back as a String under
     * wsFootBall_Device_Like.
     */
    private void followMatch(String MatchID, int state) {
        DeviceHelper deviceHelper = DeviceHelper.getInstance(context);
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", tokenGCM);
        params.put("matran", MatchID);
        params.put("type", state + "");
        params.put("iTypeOS", "2");
        params.put("imei", deviceHelper.getIME());
        params.put("mac", deviceHelper.getMacAddress());
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_Device_Like);
        // Registering this object before each request routes the reply into onLoadDataComplete.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    public void setTokenGCM(String tokenGCM) {
        this.tokenGCM = tokenGCM;
    }

    public String getTokenGCM() {
        return tokenGCM;
    }

    /**
     * Returns an empty string when nothing is stored under the locale key.
     */
    public String getLocale() {
        return sharedPreferences.getString(LOCALE_DEVICE, "");
    }

    public void setLanguage(String lang) {
        edit.putString(LANGUAGE_SELECT, lang);
        edit.commit();
    }

    /**
     * Type 1 stores a phone number and password for login(String, String). Type 2 stores a
     * Facebook id in the user name slot and a display name in the password slot, as written by
     * onCompleted.
     */
    public void rememberAccount(int type, String userName, String password) {
        edit.putInt(TYPE_REMEMBER_ACCOUNT, type);
        edit.putBoolean(REMEMBER_ACCOUNT, true);
        edit.putString(USER_NAME, userName);
        edit.putString(PASS_WORD, password);
        edit.commit();
    }

    /**
     * Skips the request when no account is remembered or a session is already active, for example
     * one restored from a Facebook token in the constructor.
     */
    public void checkAutoLogin() {
        if (hasRememberAccount() && !isDangNhap()) {
            login();
        }
    }

    /**
     * Clears all four remembered-account keys in one commit, so hasRememberAccount turns false.
     */
    private void unRememberAccount() {
        edit.remove(TYPE_REMEMBER_ACCOUNT);
        edit.remove(REMEMBER_ACCOUNT);
        edit.remove(USER_NAME);
        edit.remove(PASS_WORD);
        edit.commit();
    }

    public boolean hasRememberAccount() {
        return sharedPreferences.getBoolean(REMEMBER_ACCOUNT, false);
    }

    public String getLanguageSelected() {
        return LanguageHelper.getInstance(context).getLanguageSelected();
    }

    public boolean isMatchLike(String matchID) {
        return sharedPreferences.getBoolean(matchID, false);
    }

    /**
     * Commits immediately, which also writes any follow change still staged on the shared editor.
     */
    public void setMatchLike(String matchID, boolean like) {
        edit.putBoolean(matchID, like);
        edit.commit();
    }

    /**
     * Stores a position under the tournament id in the same file as match flags. getPinTournaments
     * returns -1 when no position is stored.
     */
    public void setPinTournaments(String tournamentId, int position) {
        edit.putInt(tournamentId, position);
        edit.commit();
    }

    public void unPinTournaments(String tournamentId) {
        edit.remove(tournamentId);
        edit.commit();
    }

    public int getPinTournaments(String tournamentId) {
        return sharedPreferences.getInt(tournamentId, -1);
    }

    public boolean isDangNhap() {
        return DangNhap;
    }

    public void showDialogLogin(FragmentManager fragmentManager) {
        SingDialog singDialog = new SingDialog();
        singDialog.show(fragmentManager, "SingDialog");
    }

    /**
     * Replays the remembered account. Type 1 runs a normal login. Type 2 restores the name and
     * display name from the stored slots and re-registers with Facebook data, with an empty email.
     * A missing type (-1) or any other value does nothing.
     */
    public void login() {
        // Lấy dữ liệu SharedPreferences
        String userName = sharedPreferences.getString(USER_NAME, "");
        String password = sharedPreferences.getString(PASS_WORD, "");
        int type = sharedPreferences.getInt(TYPE_REMEMBER_ACCOUNT, -1);
        switch (type) {
            case 1:
                login(userName, password);
                break;
            case 2:
                Name = userName;
                NameDisplay = password;
                registerFacebook(userName, password, "");
                break;
        }
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public void setOnRegisterListener(OnRegisterListener onRegisterListener) {
        this.onRegisterListener = onRegisterListener;
    }

    public void setOnRenameListener(OnRenameListener onRenameListener) {
        this.onRenameListener = onRenameListener;
    }

    public void setOnChangePasswordListener(OnChangePasswordListener onChangePasswordListener) {
        this.onChangePasswordListener = onChangePasswordListener;
    }

    public void setOnBetListener(OnBetListener onBetListener) {
        this.onBetListener = onBetListener;
    }

    public void setOnFollowMatchListener(OnFollowMatchListener onFollowMatchListener) {
        this.onFollowMatchListener = onFollowMatchListener;
    }

    public void setOnChangeLanguageListener(OnChangeLanguageListener onChangeLanguageListener) {
        this.onChangeLanguageListener = onChangeLanguageListener;
    }

    /**
     * Password is kept on the object before the reply and cleared again by checkLogin if the
     * server rejects the login.
     */
    public void login(String userName, String password) {
        // Lưu password
        Password = password;
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("sSoDienThoai", userName);
        params.put("sOTP", password);
        params.put("id_Device", tokenGCM);
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsUsers_Login);
        dataRequest.setTypeLoadData("user");
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    public void logout() {
        logout(true);
    }

    /**
     * Resets every session field to guest values. When isPermission is false, the remembered
     * account survives, so checkAutoLogin can sign in again. It always signs out of the Facebook
     * SDK and broadcasts "action_logout" locally.
     */
    public void logout(boolean isPermission) {
        DangNhap = false;
        LoginFacebook = false;
        Name = "guest@app.example";
        NameDisplay = context.getString(R.string.text_label_you_not_yet_login);
        Avatar = "http://app.example/Uploads/DF/avatar.png";
        CountStar = 0;
        if (isPermission) {
            unRememberAccount();
        }
        LoginManager.getInstance().logOut();
        LocalBroadcastManager.getInstance(AppController.getInstance()).sendBroadcast(new Intent("action_logout"));
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object object) {
        // A null reply is dropped without calling any listener. Each case casts to the type that
        // method returns, either JSONObject or String. A different type would throw
        // ClassCastException here.
        if (object != null)
            switch (methodRequest) {
                case wsUsers_Login:
                    checkLogin((JSONObject) object);
                    break;
                case wsUsers_Register:
                    checkRegister((String) object);
                    break;
                case wsUsers_Change_Password:
                    checkChangePassword((String) object);
                    break;
                case wsUsers_Change_Title:
                    checkRename((String) object);
                    break;
                // The register reply's content is not read. Any non-null reply marks a Facebook
                // session and fetches the profile, which in turn reports loginSuccess.
                case wsUsers_Register_Face:
                    LoginFacebook = true;
                    DangNhap = true;
                    getInfoPlayer(Name);
                    break;
                case wsUsers_ThongTin:
                    parseDataInfoPlayer((JSONObject) object);
                    break;
                case wsFootBall_Lives_Co_GameDuDoan_SetBet:
                    parseDataBet((JSONObject) object);
                    break;
                case wsFootBall_BetEvent:
                    parseDataBet((JSONObject) object);
                    break;
                case wsFootBall_Device_Like:
                    checkFollowMatchResult((String) object);
                    break;
            }
    }

    /**
     * A result of "1" commits the follow change staged by checkFollowMatch. Any other result shows
     * an error toast, and the staged change stays on the editor without a commit here.
     */
    private void checkFollowMatchResult(String result) {
        if ("1".equals(result)) {
            edit.commit();
            if (onFollowMatchListener != null)
                onFollowMatchListener.onFollowMatchSuccess();
        } else {
            Toast.makeText(context, "Error: FollowMatch", Toast.LENGTH_SHORT).show();
            if (onFollowMatchListener != null)
                onFollowMatchListener.onFollowMatchError();
        }
    }

    /**
     * The balance is taken before the code is checked, so a failed bet still updates CountStar. A
     * code of 1 closes the dialog and frees the guard. Other codes only hide the dialog's progress
     * bar so the user can retry. A missing iBalance or iErrCode throws and reports the generic
     * error.
     */
    private void parseDataBet(JSONObject json) {
        try {
            CountStar = json.getLong("iBalance");
            int code = json.getInt("iErrCode");
            if (code == 1) {
                // xoá dialog DatCuoc
                if (betStarMatchDialog != null) {
                    betStarMatchDialog.dismiss();
                    betStarMatchDialog = null;
                }
                if (onBetListener != null)
                    onBetListener.betSuccess();
            } else {
                // xoá dialog ProgressBar
                if (betStarMatchDialog != null)
                    betStarMatchDialog.dismissLoadingProgressBar();
                if (onBetListener != null)
                    onBetListener.betError(getMsgErrorBet(code));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (onBetListener != null)
                onBetListener.betError(context.getString(R.string.text_msg_error_bet));
        }
    }

    /**
     * For example, code -3 gives the balance message and -5 gives the require_100 text. -1 and -2
     * share the generic message. Any other code returns an empty string.
     */
    private String getMsgErrorBet(int code) {
        switch (code) {
            case -1:
                return context.getString(R.string.text_msg_error_bet);
            case -2:
                return context.getString(R.string.text_msg_error_bet);
            case -3:
                return context.getString(R.string.text_msg_error_bet_balance);
            case -5:
                return context.getString(R.string.text_msg_error_bet_require_100);
        }
        return "";
    }

    /**
     * optString and optLong return "" and 0 for missing keys, so a partial reply still counts as a
     * successful login. An empty avatar falls back to the app default. For Facebook sessions the
     * Graph avatar is kept.
     */
    private void parseDataInfoPlayer(JSONObject json) {
        try {
            NameDisplay = json.optString("sHoTen");
            CountStar = json.optLong("iBalance");
            if (!LoginFacebook) {
                Avatar = json.optString("sAvatas");
                if (Avatar == null || Avatar.isEmpty())
                    Avatar = AppController.getInstance().getAvatarDefault();
            }
            if (onLoginListener != null) {
                onLoginListener.loginSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (onLoginListener != null) {
                onLoginListener.loginError();
            }
        }
    }

    /**
     * Only the exact string "1" counts as success. Any other reply, such as "0", calls
     * renameError.
     */
    private void checkRename(String result) {
        if ("1".equals(result)) {
            if (onRenameListener != null)
                onRenameListener.renameSuccess();
        } else if (onRenameListener != null)
            onRenameListener.renameError();
    }

    private void checkRegister(String result) {
        if ("1".equals(result)) {
            if (onRegisterListener != null) {
                onRegisterListener.registerSuccess();
            }
        } else {
            if (onRegisterListener != null)
                onRegisterListener.registerError(result);
        }
    }

    private void checkChangePassword(String result) {
        if ("1".equals(result)) {
            if (onChangePasswordListener != null) {
                onChangePasswordListener.changePasswordSuccess();
            }
        } else {
            if (onChangePasswordListener != null)
                onChangePasswordListener.changePasswordError();
        }
    }

    /**
     * A negative starCount lowers the balance. The new total, not the delta, is broadcast as the
     * "Data" extra of "action_add_star".
     */
    public void addStar(long starCount) {
        CountStar += starCount;
        Intent intent = new Intent("action_add_star");
        intent.putExtra("Data", CountStar);
        LocalBroadcastManager.getInstance(AppController.getInstance()).sendBroadcast(intent);
    }

    /**
     * iErrCode is read as a string and compared with "1". On success the name, token and balance
     * are stored and the profile fetch starts, and that fetch is what reports loginSuccess. A
     * parse exception is only printed, and no listener is called.
     */
    private void checkLogin(JSONObject json) {
        try {
            if (json.getString("iErrCode").equals("1")) {
                Name = json.getString("sUsername");
                Token = json.getString("sToKen");
                CountStar = json.getLong("iBalance");
                DangNhap = true;
                getInfoPlayer(Name);
            } else {
                Password = "";
                if (onLoginListener != null)
                    onLoginListener.loginError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is a String handled by checkRename. Local fields such as NameDisplay are not
     * changed here.
     */
    public void rename(String name, String userName) {
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("sTitle", name);
        params.put("sUserName", userName);
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsUsers_Change_Title);
        dataRequest.setTypeLoadData("user");
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * Sends the device MAC address as id_Device, where login and Facebook registration send
     * tokenGCM. The reply goes to checkRegister.
     */
    public void registerAccount(String userName, String password) {
        DeviceHelper deviceHelper = DeviceHelper.getInstance(context);
        String macAddress = deviceHelper.getMacAddress();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("sSoDienThoai", userName);
        params.put("sMatKhau", password);
        params.put("id_Device", macAddress);
        dataRequest.setTypeLoadData("user");
        dataRequest.setMethodName(MethodRequest.wsUsers_Register);
        dataRequest.setParamst(params);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    public void changePassword(String name, String passOld, String passNew) {
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("sOldPassword", passOld);
        params.put("sUserName", name);
        params.put("sNewPassword", passNew);
        dataRequest.setMethodName(MethodRequest.wsUsers_Change_Password);
        dataRequest.setParamst(params);
        dataRequest.setTypeLoadData("user");
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * Reached from login() for a remembered type 2 account and from onCompleted. The reply is
     * handled inline in onLoadDataComplete.
     */
    private void registerFacebook(String fb_id, String fb_name, String fb_email) {
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("fb_id", fb_id);
        params.put("fb_name", fb_name);
        params.put("fb_email", fb_email);
        params.put("id_Device", tokenGCM);
        dataRequest.setMethodName(MethodRequest.wsUsers_Register_Face);
        dataRequest.setParamst(params);
        dataRequest.setTypeLoadData("user");
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * Starts the profile step of every login path. Its reply goes to parseDataInfoPlayer, which
     * fires loginSuccess.
     */
    public void getInfoPlayer(String userName) {
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("sUserName", userName);
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsUsers_ThongTin);
        dataRequest.setTypeLoadData("user");
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    public boolean isLoginFacebook() {
        return LoginFacebook;
    }

    /**
     * Only the token is used. The Graph request runs asynchronously and delivers its JSON to
     * onCompleted on this object.
     */
    public void loginWithFacebook(AccessToken token, Profile profile) {
        GraphRequest graphRequest = GraphRequest.newMeRequest(token, this);
        graphRequest.executeAsync();
    }

    /**
     * Marks the session as Facebook and signed in before the server knows. It then remembers the
     * account as type 2, with the id and name, and registers it. The profile is requested here and
     * again when the register reply arrives. A missing id or name throws, and the exception is
     * only printed.
     */
    @Override
    public void onCompleted(JSONObject json, GraphResponse response) {
        try {
            String id = json.getString("id");
            String name = json.getString("name");
            LoginFacebook = true;
            DangNhap = true;
            Name = id;
            NameDisplay = name;
            Avatar = "https://graph.facebook.com/" + id + "/picture?type=large";
            rememberAccount(2, id, name);
            registerFacebook(id, name, "");
            getInfoPlayer(Name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void betMatch(AppCompatActivity activity, String matchName, String dateTime, String bet, String matchID,
                         String teamID, long count, float winRateGive, String keo, int keoType, float winRate,
                         int giveStar, String[] betString) {
        // A second call while a dialog is open is ignored, so taps cannot stack dialogs or
        // requests.
        if (betStarMatchDialog == null) {
            betStarMatchDialog = new BetStarMatchDialog();
            Bundle bundle = new Bundle();
            bundle.putString("Title_Bet", matchName);
            bundle.putString("Title", dateTime);
            bundle.putString("Bet", bet);
            bundle.putLong("Count_Bet", count);
            bundle.putStringArray("Data_Array", betString);
            bundle.putInt("Data_Selected", keoType);
            // The "Desc" flag is set only when giveStar is 1. For other values the key is absent.
            if (giveStar == 1) bundle.putBoolean("Desc", true);
            betStarMatchDialog.setArguments(bundle);
            // The star count chosen in the dialog is sent together with the match values captured
            // here.
            betStarMatchDialog.setOnBetValuesListener(starCount -> {
                bet(matchID, teamID, starCount, winRateGive, keo, keoType, winRate, giveStar);
            });
            // Clearing the guard on cancel lets the next betMatch or betMatchEvent open a new
            // dialog.
            betStarMatchDialog.setOnCancelBetListener(() -> betStarMatchDialog = null);
            betStarMatchDialog.setCancelable(false);
            betStarMatchDialog.show(activity.getSupportFragmentManager(), "BetStarDialog");
        }
    }

    /**
     * Same dialog flow as betMatch, but the chosen amount goes to betEvent with the event id.
     */
    public void betMatchEvent(AppCompatActivity activity, String matchName, String dateTime, String bet, String matchID,
                              String teamID, long count, float winRateGive, String keo, int keoType, float winRate,
                              int giveStar, String[] betString, int eventID) {
        if (betStarMatchDialog == null) {
            betStarMatchDialog = new BetStarMatchDialog();
            Bundle bundle = new Bundle();
            bundle.putString("Title_Bet", matchName);
            bundle.putString("Title", dateTime);
            bundle.putString("Bet", bet);
            bundle.putLong("Count_Bet", count);
            bundle.putStringArray("Data_Array", betString);
            bundle.putInt("Data_Selected", keoType);
            if (giveStar == 1) bundle.putBoolean("Desc", true);
            betStarMatchDialog.setArguments(bundle);
            betStarMatchDialog.setOnBetValuesListener(starCount -> {
                betEvent(matchID, teamID, starCount, winRateGive, keo, keoType, winRate, giveStar, eventID);
            });
            betStarMatchDialog.setOnCancelBetListener(() -> betStarMatchDialog = null);
            betStarMatchDialog.setCancelable(false);
            betStarMatchDialog.show(activity.getSupportFragmentManager(), "BetStarDialog");
        }
    }

    /**
     * Sends the account name as sUsername plus the event id. The reply goes to parseDataBet, the
     * same handler used for match bets.
     */
    private void betEvent(String matchID, String teamID, long starCount, float winRateGive, String keo, int keoType,
                          float winRate, int giveStar, int eventID) {
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("sUsername", Name);
        params.put("iID_MaTran", matchID);
        params.put("iID_MaDoi", teamID);
        params.put("iBet", String.valueOf(starCount));
        params.put("iKeo", String.valueOf(winRateGive));
        params.put("sKeo", keo);
        params.put("iBetSelect", String.valueOf(keoType));
        params.put("iTyLeTien", String.valueOf(winRate));
        params.put("iLoaiBet", String.valueOf(giveStar));
        params.put("iID_SuKien", String.valueOf(eventID));
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_BetEvent);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * Sends the account name under sSoDienThoai. All numeric values are sent as decimal strings,
     * for example winRate 1.5f becomes "1.5".
     */
    public void bet(String matchID, String teamID, long starCount, float winRateGive, String keo, int keoType,
                    float winRate, int giveStar) {
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("sSoDienThoai", Name);
        params.put("iID_MaTran", matchID);
        params.put("iID_MaDoi", teamID);
        params.put("iBet", String.valueOf(starCount));
        params.put("iKeo", String.valueOf(winRateGive));
        params.put("sKeo", keo);
        params.put("iBetSelect", String.valueOf(keoType));
        params.put("iTyLeTien", String.valueOf(winRate));
        params.put("iLoaiBet", String.valueOf(giveStar));
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_Lives_Co_GameDuDoan_SetBet);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * Offers exactly one alternative language. The choice is kept in the currentLanguage field,
     * because the click listener reads it when the button is pressed.
     */
    public void changeLanguage(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_title_change_language);
        builder.setMessage(R.string.text_msg_change_language);
        Locale locale = context.getResources().getConfiguration().locale;
        currentLanguage = "";
        LanguageHelper lh = LanguageHelper.getInstance(context);
        // Locale.equals also compares country and variant. For example, with the selected language
        // "fr" and a configuration locale of fr_FR, the locales differ and "en" is offered.
        if (!locale.equals(new Locale(lh.getLanguageSelected())))
            currentLanguage = "en";
        else {
            // When the current locale already matches the selected language, the root language is
            // offered instead. If that root is also the current locale, "en" is offered. For
            // example, selected "fr", current fr and root "de" offers "de".
            Locale rootLocale = new Locale(lh.getLanguageRoot());
            if (locale.equals(rootLocale)) {
                currentLanguage = "en";
            } else {
                currentLanguage = rootLocale.getLanguage();
            }
        }
        // The button text is the offered language's name in the default locale's wording. The
        // listener receives the bare language code.
        builder.setNegativeButton(new Locale(currentLanguage).getDisplayLanguage(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onChangeLanguageListener != null)
                    onChangeLanguageListener.onChangeLanguage(currentLanguage);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Passes on whichever language listener is set at the moment of the call. A listener set later
     * does not reach this dialog.
     */
    public void changeLanguage(Context context, View anchorView) {
        ChangeLanguageDialog changeLanguageDialog = new ChangeLanguageDialog(context);
        changeLanguageDialog.setOnChangeLanguageListener(onChangeLanguageListener);
        changeLanguageDialog.show(anchorView);
    }

}
