/*
 * Acts as the Android Application. At startup it sets the default font and starts the Facebook
 * SDK, event logging and mobile ads. It also records the device language and keeps the app font
 * and a Vietnam-locale flag, which other code reads through the static getInstance. The
 * constructor builds a socket.io client for the server, and getSocket hands it out. getConfigApp
 * asks the server for a remote configuration through DataManager; onLoadDataComplete gets the
 * reply and setConfig turns it into the isConfig flag. stopAllTask interrupts running
 * TaskDataLoader threads.
 */
package com.belvalio.app.livescore;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.ads.MobileAds;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.utils.LanguageHelper;
import com.belvalio.app.livescore.webservices.MethodRequest;
import com.belvalio.app.livescore.webservices.TaskDataLoader;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class AppController extends MultiDexApplication implements OnLoadDataCompleteListener {
    
    public final static boolean           DEBUG       = true;
    // A setting: the system property "livescore.server" points the app at another server.
    public final static String            URL_SERVER  = System.getProperty("livescore.server", "http://192.168.1.119:6868");
    public final static String            AVATAR_DEFAULT  = "http://app-server.example/Uploads/DF/avatar.png";
    private final static String           NAME_FONT_TEXT = "font_app.OTF";
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static AppController mInstance;
    /**
     * isConfig is reset to false in onCreate and becomes true only when a config reply holds Value
     * 1.
     */
    private boolean isCountryVietNam, isConfig;
    private Context            context;
    private Typeface           fontApp;
    private Socket mSocket;

    //Giải quyết vấn đề ảnh SVG không hiển thị trên OSVersion < OS5
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public AppController() {
        try {
            // IO.socket only builds the client; nothing in this class connects it. If URL_SERVER
            // is not a valid URI, the exception is printed, mSocket stays null and getSocket then
            // returns null.
            mSocket = IO.socket(URL_SERVER);
        } catch (URISyntaxException pE) {
            pE.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflated text views get the asset font NAME_FONT_TEXT by default, and a view can choose
        // another through the fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(NAME_FONT_TEXT)
                                                                     .setFontAttrId(R.attr.fontPath).build());
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
        context = this;
        mInstance = this;
        isConfig = false;
        //Khởi tạo ngôn ngữ
        LanguageHelper.getInstance(this).saveLanguageRoot(Locale.getDefault().getLanguage());
        // The same asset is loaded again as a Typeface for code that sets fonts by hand through
        // getFontApp.
        fontApp = Typeface.createFromAsset(getAssets(), NAME_FONT_TEXT);
        // The flag is read once from the locale's country at startup. "VN" gives true, while any
        // other code, an empty one or null gives false. setCountryVietNam can change it later.
        String countryCode = getResources().getConfiguration().locale.getCountry();
        if(countryCode != null && !countryCode.isEmpty()){
            if(countryCode.equals("VN")){
                isCountryVietNam = true;
            } else {
                isCountryVietNam = false;
            }
        } else {
            isCountryVietNam = false;
        }
    }

    public Socket getSocket(){
        return mSocket;
    }

    public void setCountryVietNam(boolean isCountryVietNam) {
        this.isCountryVietNam = isCountryVietNam;
    }

    public Typeface getFontApp() {
        return fontApp;
    }

    public Context getContext() {
        return context;
    }

    public boolean isCountryVietNam() {
        return isCountryVietNam;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public boolean isConfig() {
        return isConfig;
    }

    public void getConfigApp() {
        DataManager dataManager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("Version", "3");
        //POST DATA
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_Config_Android);
        // This object is registered as DataManager's listener before the load starts, so the reply
        // for this request is delivered to onLoadDataComplete.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
        // A null reply is ignored and isConfig keeps its value. Only the config method is handled,
        // and its data is expected to be the raw JSON text.
        if (data != null) {
            switch (methodRequest) {
                case wsFootBall_Config_Android: {
                    String informations = (String) data;
                    Log.d("Config", informations);
                    setConfig(informations);
                }
                break;
                default: {

                }
                break;
            }
        }
    }

    private void setConfig(String data) {

        try {
            // Reads the Value field of the first object in the array. [{"Value":1}] sets isConfig
            // true, and [{"Value":0}] or any other number sets it false. Text that is not an
            // array, an empty array or a missing Value throws, and the catch leaves isConfig as it
            // was.
            JSONArray jsonArray = new JSONArray(data);
            int value = jsonArray.getJSONObject(0).getInt("Value");
            Log.d("Valuse", String.valueOf(value));
            if (value == 1) {
                isConfig = true;
            } else {
                isConfig = false;
            }

        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    public static void writeLog(String logType, String data) {
        Log.d(logType, data);
    }

    public String getAvatarDefault(){
        return AVATAR_DEFAULT;
    }

    /**
     * Takes a snapshot of every live thread through getAllStackTraces and interrupts those that
     * are TaskDataLoader instances. Interrupting only sets the thread's flag, so a loader stops
     * only if it checks that flag. Each interrupt has its own try, so one failure does not skip
     * the rest.
     */
    public static void stopAllTask() {
        try {
            Set<Thread> setThread = Thread.getAllStackTraces().keySet();
            Thread[] threadArray = setThread.toArray(new Thread[setThread.size()]);
            for (Thread thread : threadArray) {
                try {
                    if (thread instanceof TaskDataLoader) {
                        thread.interrupt();
                    }
                } catch (Exception pE) {
                    pE.printStackTrace();
                }
            }

        } catch (Exception pE) {
            pE.printStackTrace();
        }

    }
}
