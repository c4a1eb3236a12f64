/*
 * Runs the launch screen: it starts background services, prefetches the quick menu and match page
 * count through the shared DataManager, and opens MainActivity once both results arrive. Each
 * request reports back to onLoadDataComplete, which stores the result and counts it in
 * checkLoadDataComplete. A connectivity receiver, registered in onResume and unregistered in
 * onPause, starts the same load later if the device had no network at onStart; isCalledLoadData
 * limits this to one load per instance. Email and Facebook sign-in set isSigningIn, which stops
 * the automatic move so that a successful login, or the Skip button, decides when to leave.
 */
package com.belvalio.app.livescore.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.dialogs.LoginDialog;
import com.belvalio.app.livescore.dialogs.NotificationDialog;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.SocketConnectEvent;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.manager.NotificationManagerApp;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.NotificationNews;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.receives.ConnectReceiver;
import com.belvalio.app.livescore.services.LoadNotificationServices;
import com.belvalio.app.livescore.services.RegistrationIntentService;
import com.belvalio.app.livescore.utils.DeviceHelper;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener,
        LoginDialog.OnLoginListener, FacebookCallback<LoginResult>, User.OnLoginListener, View.OnClickListener,
        DialogInterface.OnDismissListener, OnLoadDataCompleteListener, Runnable,
        ConnectReceiver.OnConnectNetworkListener, SocketConnectEvent.OnSocketConnectListener {

    /**
     * Request code matched in onActivityResult to route a result to the Google sign-in handler.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final String TAG = "SplashActivity";
    /**
     * Cache key holding the day of year on which the quick menu was last fetched from the server.
     */
    private static final String KEY_DAY_GET_LIST_QUICK_MENU = "Day_Get_List_Quick_Menu";
    /**
     * Number of successful loads needed before the splash may move on; it matches the two requests
     * started by loadData.
     */
    private static final int COUNT_INDEX_LOAD = 2;
    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private View vSkip;
    private View btLogin;
    private ProgressBar pbLoading;
    private LoginButton btLoginFacebook;
    /**
     * Kept so that checkLoadDataComplete can dismiss the Play Services error dialog once loading
     * finishes.
     */
    private Dialog errorDialog;
    private CallbackManager callbackManager;
    private ConnectReceiver connectReceiver;
    /**
     * True while the no-connection dialog is on screen; onDismiss clears it, so repeated network
     * events show only one dialog at a time.
     */
    private boolean isShowedDialogCheckConnect;
    /**
     * Set by whichever of onStart or onConnected first starts the load, so the socket connect and
     * data requests run once per activity instance.
     */
    private boolean isCalledLoadData;
    /**
     * Set when the user taps either login button; it blocks the automatic move to MainActivity in
     * checkLoadDataComplete.
     */
    private boolean isSigningIn;
    /**
     * Counts successful loads; it is reset to zero only in onCreate.
     */
    private AtomicInteger indexLoad;

    private DataManager dataManager;
    private View vNext;
    private Socket socket;
    private SocketConnectEvent socketConnectEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Must exist before the Facebook button registers its callback, and onActivityResult
        // forwards results to it.
        callbackManager = CallbackManager.Factory.create();

        pbLoading = findViewById(R.id.activity_splash_pbLoading);
        dataManager = DataManager.getInstance();
        connectReceiver = new ConnectReceiver();
        // The receiver is registered in onResume, so its callbacks only arrive while the activity
        // is resumed.
        connectReceiver.setOnConnectNetworkListener(this);
        isShowedDialogCheckConnect = false;
        indexLoad = new AtomicInteger();
        indexLoad.set(0);
        vSkip = findViewById(R.id.activity_splash_vSkip);
        btLogin = findViewById(R.id.activity_splash_btLogin);
        btLoginFacebook = findViewById(R.id.activity_splash_btLoginFacebook);
        vNext = findViewById(R.id.activity_splash_vNext);
        vNext.setVisibility(View.GONE);

        btLogin.setOnClickListener(this);
        vSkip.setOnClickListener(this);
        // Enabled after every load completes, after a load fails, or after a Facebook login that
        // yields no valid token.
        vSkip.setEnabled(false);

        ImageView imvBackground = findViewById(R.id.activity_splash_imvBackground);
        ImageView imvLogo = findViewById(R.id.activity_splash_imvLogo);
        Picasso picasso = Picasso.get();
        picasso.load(R.drawable.img_splash).into(imvBackground);
        picasso.load(R.drawable.img_logo).into(imvLogo);

        isCalledLoadData = false;

        AppController appController = AppController.getInstance();
        // The flag is only written while it is false, so a true value set earlier in the process
        // is kept.
        if (!appController.isCountryVietNam()) {
            User user = User.getInstance();
            appController.setCountryVietNam(user.isJoinEvent());
        }

        socket = appController.getSocket();
        socketConnectEvent = SocketConnectEvent.getInstance(socket);
        socketConnectEvent.setOnSocketConnectListener(this);

        // Server messages on this event are only logged; onDestroy and onSocketConnectError remove
        // the listener again.
        socket.on("on_receive_message_connect_server", onReceiveMessageConnectServer);

        btLoginFacebook.setReadPermissions("public_profile");
        btLoginFacebook.registerCallback(callbackManager, this);
        // Marks a sign-in in progress as soon as the Facebook button is tapped, so a load that
        // finishes during login does not jump to MainActivity.
        btLoginFacebook.setOnClickListener(v -> isSigningIn = true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The notification loader and, when Play Services is usable, the registration service are
        // started again on every onStart.
        Intent intentServices = new Intent(this, LoadNotificationServices.class);
        startService(intentServices);

        if (checkGooglePlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        // Stores the download tip and bumps the unread notification count once for it, and sets a
        // flag so later launches do not add it again.
        NotificationManagerApp notificationManager = NotificationManagerApp.getInstance();
        if (!notificationManager.isWatchedNotificationDownloadTipApp()) {
            NotificationNews tip = new NotificationNews();
            tip.setID(NotificationDialog.ID_NOTIFICATION_DOWNLOAD_APP_TIP);
            tip.setType(-1);
            tip.setDesc("<b>" + getString(R.string.text_title_notification_download_tip) + "</b><br>" + getString(R.string.text_msg_notification_download_tip));
            notificationManager.saveNotification(tip);
            int countNotificationNotYetWatch = notificationManager.getCountNotificationNotYetWatch();
            // The pre-increment stores the old count plus one, so 3 unread notifications become 4.
            notificationManager.setNotificationNotYetWatch(++countNotificationNotYetWatch);
            notificationManager.setWatchNotificationDownloadTipApp(true);
        }

        // Without a network here, the load waits for onConnected to report a live connection.
        if (isNetworkConnected()) {
            isCalledLoadData = true;
            socket.connect();
            loadData();
        }
    }

    /**
     * Counts any active network as connected, even one that is still connecting.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // test for connection
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Starts both requests whose results checkLoadDataComplete counts toward COUNT_INDEX_LOAD.
     */
    private void loadData() {
        getQuickMenu();
        getCountPageMatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(connectReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (vNext != null) {
            vNext.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        socket.off("on_receive_message_connect_server");
        btLogin = null;
        pbLoading = null;
        connectReceiver = null;
        errorDialog = null;
        indexLoad = null;
        dataManager = null;
        vNext = null;
        vSkip = null;

        // Called after the fields are cleared, so no stored views or managers are left for stopped
        // tasks to reach.
        AppController.stopAllTask();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the Facebook callback manager first, which lets the LoginButton
        // callback fire, whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Extracts the Google sign-in result from the returned intent.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            result.getSignInAccount();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that Calligraphy can apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for system connectivity changes; ConnectReceiver turns them into onConnected or
        // onNoConnect calls.
        registerReceiver(connectReceiver, filter);
    }

    private void getTournamentsFromCache() {
        // Cached results are delivered to onLoadDataComplete like server results, so they count
        // the same way.
        dataManager.loadDataFromCache(MethodRequest.wsFootBall_Lives, this);
    }

    private void getQuickMenuFromCache() {
        dataManager.loadDataFromCache(MethodRequest.wsFootBall_Menu_ChonNhanh, this);
    }

    private void getQuickMenuFromSever() {
        DataRequest dataRequest = new DataRequest();
        // The quick menu request takes no parameters, only the method name.
        dataRequest.setParamst(new HashMap<String, String>());
        dataRequest.setMethodName(MethodRequest.wsFootBall_Menu_ChonNhanh);
        // The listener is set again before each request because DataManager holds one shared
        // listener.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    private void getTournaments() {
        User user = User.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> paramst = new HashMap<>();
        // Requests the first page; the iToanBo and sLang values go to the server as given, sLang
        // being the user's chosen language.
        paramst.put("page", "1");
        paramst.put("iToanBo", "9999");
        paramst.put("sLang", user.getLanguageSelected());
        dataRequest.setParamst(paramst);
        dataRequest.setMethodName(MethodRequest.wsFootBall_Lives);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    private void getCountPageMatch() {
        DataRequest dataRequest = new DataRequest();
        // Its result is an Integer page count, with -1 meaning failure (see onLoadDataComplete).
        dataRequest.setParamst(new HashMap<String, String>());
        dataRequest.setMethodName(MethodRequest.wsFootBall_TotalPage);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    private void getQuickMenu() {
        // The default -1 never equals a day of year, which runs from 1 to 366, so the first launch
        // always fetches from the server.
        int dayGetListQuickMenuLasted = dataManager.getIntFromCache(KEY_DAY_GET_LIST_QUICK_MENU, -1);
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        // For example, a cached 45 with today being day 45 reads the cache; on day 46 it stores 46
        // and fetches from the server. Comparing the day of year alone treats the same date in
        // another year as the same day.
        if (currentDay == dayGetListQuickMenuLasted) {
            getQuickMenuFromCache();
        } else {
            // The day is saved before the request is sent, so a failed fetch still makes later
            // launches that day read the cache.
            dataManager.putIntToCache(KEY_DAY_GET_LIST_QUICK_MENU, currentDay);
            getQuickMenuFromSever();
        }
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object result) {
        // Results that arrive after finish() has been called are dropped.
        if (!isFinishing()) {
            if (result != null) {
                switch (methodRequest) {
                    case wsFootBall_Lives:
                        List recentMatchList = (List) result;
                        // Stored under the "today" key for screens that read from DataManager.
                        dataManager.putData("today", recentMatchList);
                        checkLoadDataComplete();
                        break;

                    case wsFootBall_Menu_ChonNhanh:
                        List list = (List) result;
                        // Sorts by the elements' natural order, so the list items must be
                        // Comparable.
                        Collections.sort(list);
                        dataManager.putData("Quick_Menu", list);
                        checkLoadDataComplete();
                        break;

                    case wsFootBall_TotalPage:
                        // The total page request yields an Integer. -1 is treated as a server
                        // failure, which shows a toast, hides the spinner and enables Skip without
                        // counting the load.
                        int countPage = (Integer) result;
                        if (countPage != -1) {
                            dataManager.putData("count_page_match", countPage);
                            checkLoadDataComplete();
                        } else {
                            pbLoading.setVisibility(View.GONE);
                            vSkip.setEnabled(true);
                            Toast.makeText(this, R.string.text_msg_error_sever, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
                }
            } else {
                // Any null result, whichever request it belongs to, leaves the count unchanged and
                // lets the user skip instead.
                pbLoading.setVisibility(View.GONE);
                vSkip.setEnabled(true);
                Toast.makeText(this, getString(R.string.text_msg_error_sever), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Counts completed loads; when the count reaches COUNT_INDEX_LOAD (2) the splash moves on,
     * unless the user has started signing in: then only Skip is enabled.
     * loadData starts exactly two requests, quick menu and total page, so adding a request there
     * means raising COUNT_INDEX_LOAD. A total page result of -1 or a null result never counts; it
     * enables Skip instead.
     */
    private synchronized void checkLoadDataComplete() {
        // The check uses equality, so a third result past two does not trigger a second move.
        indexLoad.set(indexLoad.get() + 1);
        if (indexLoad.get() == COUNT_INDEX_LOAD) {
            vSkip.setEnabled(true);
            if (errorDialog != null) {
                errorDialog.dismiss();
            }
            // While a login is in progress the move waits for the login callbacks or the Skip
            // button.
            if (!isSigningIn) moveActivity();
        }
    }

    private synchronized void moveActivity() {
        if (vNext != null) {
            vNext.setVisibility(View.GONE);
        }

        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // NEW_TASK with CLEAR_TOP, followed by finish(), keeps the splash off the back stack, so
        // Back from MainActivity does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private boolean checkGooglePlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // On failure, a dialog appears only if the user can fix the problem; either way
        // RegistrationIntentService is not started.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                errorDialog = apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
                errorDialog.show();
            } else {
                AppController.writeLog(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    @Override
    public void run() {
        // Runs as a Runnable to fetch the quick menu again; its result goes through the same
        // counting path.
        getQuickMenu();
    }

    @Override
    public void onConnected(NetworkInfo networkInfo) {
        // A null NetworkInfo shows the dialog even if one is already up; a disconnected network
        // shows it only when none is showing.
        if (networkInfo == null || (!networkInfo.isConnectedOrConnecting() && !isShowedDialogCheckConnect)) {
            showDialogCheckConnect();
        } else if (!isCalledLoadData) {
            isCalledLoadData = true;
            socket.connect();
            loadData();
        }
    }

    @Override
    public void onNoConnect() {
        if (!isShowedDialogCheckConnect) {
            showDialogCheckConnect();
        }
    }

    private void showDialogCheckConnect() {
        isShowedDialogCheckConnect = true;
        OtherUtils otherUtils = OtherUtils.getInstance();
        // The dismiss listener clears the flag so that a later network loss can show the dialog
        // again.
        otherUtils.showDialogNotificationConnect(this).setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShowedDialogCheckConnect = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_splash_btLogin:
                // Blocks the automatic move to MainActivity while the login dialog is open;
                // onCancelLogin brings the button back.
                isSigningIn = true;
                v.setVisibility(View.INVISIBLE);
                LoginDialog loginDialog = new LoginDialog();
                loginDialog.setOnLoginListener(this);
                loginDialog.show(getSupportFragmentManager(), LoginDialog.class.getSimpleName());
                break;

            case R.id.activity_splash_vSkip:
                User user = User.getInstance();
                // Skip opens MainActivity only for a user who is not logged in; a logged-in user
                // is moved by the login callbacks instead.
                if (!user.isDangNhap()) {
                    moveActivity();
                }
                break;
        }
    }

    private void setSingInGoogle() {

    }

    private void setSingOutGoogle() {

    }

    /**
     * Relabels the first TextView child of the Google button and stops there; a null button is
     * ignored.
     */
    private void setGooglePlusButtonText(SignInButton signInButton, String buttonText) {
        if (signInButton != null) {
            for (int i = 0; i < signInButton.getChildCount(); i++) {
                View v = signInButton.getChildAt(i);
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    tv.setText(buttonText);
                    return;
                }
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        loginFacebook();
    }

    private void loginFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Treats an expired token the same as no token.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            Profile profile = Profile.getCurrentProfile();
            User user = User.getInstance();
            user.setOnLoginListener(this);
            // The result comes back through loginSuccess or loginError on this activity.
            user.loginWithFacebook(accessToken, profile);
        } else {
            // Without a valid token the user can still leave through Skip.
            vSkip.setEnabled(true);
            pbLoading.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {
        // Shows the Facebook SDK's error message as given.
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loginSuccess() {
        // A finishing activity ignores the callback, so no views are touched after the move.
        if (!isFinishing()) {
            pbLoading.setVisibility(View.INVISIBLE);
            // User info is sent only over a socket that is already connected; otherwise nothing is
            // queued.
            if (socket.connected()) {
                sendUserInfo();
            }

            User user = User.getInstance();
            // Moves on only if the User singleton reports a logged-in state after the login.
            if (user.isDangNhap()) {
                moveActivity();
            }
        }
    }

    /**
     * Emits the user's display name, account name and device details as one JSON string on the
     * "user_info_online" event; any exception while building or sending it is printed and
     * swallowed.
     */
    private void sendUserInfo() {
        try {
            DeviceHelper deviceHelper = DeviceHelper.getInstance(this);
            User user = User.getInstance();
            JSONObject object = new JSONObject();
            object.put("name", user.getNameDisplay());
            object.put("id", user.getName());
            object.put("device_ime", deviceHelper.getIME());
            object.put("device_mac", deviceHelper.getMacAddress());
            object.put("device_ver_os", deviceHelper.getVersionOS());
            socket.emit("user_info_online", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginError() {

    }

    @Override
    public void onCancelLogin() {
        if (!isFinishing()) {
            // Restores the login button that onClick hid.
            btLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginSuccess() {
        // Handles a completed login the same way as loginSuccess, minus the spinner and finishing
        // checks.
        if (socket.connected()) {
            sendUserInfo();
        }

        Log.d("Splash activity", "login Success");
        User user = User.getInstance();
        if (user.isDangNhap()) {
            moveActivity();
        }
    }

    /**
     * Logs the first argument of each server message, cast to a String, while the activity is not
     * finishing.
     */
    private Emitter.Listener onReceiveMessageConnectServer = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (SplashActivity.this != null && !SplashActivity.this.isFinishing()) {
                AppController.writeLog("SplashActivity", (String) args[0]);
            }
        }
    };

    @Override
    public void onSocketConnected() {
        AppController.writeLog("SplashActivity", "Socket Connected");
    }

    @Override
    public void onSocketDisconnect() {
        AppController.writeLog("SplashActivity", "Socket Disconnect");
    }

    @Override
    public void onSocketConnectError() {
        AppController.writeLog("SplashActivity", "Socket Connect Error");
        // Disconnects, removes the message listener and releases the connect-event helper, so the
        // socket stays down for the rest of this activity's life.
        socket.disconnect();
        socket.off("on_receive_message_connect_server", onReceiveMessageConnectServer);
        socketConnectEvent.offConnect();
        socketConnectEvent.release();
    }
}
