/*
 * Shows the account header bar: the user's name, star count and avatar, a logout button shown only
 * when logged in, a language icon, and a box for the current event's dates or countdown.
 * setInfoUser reads the user data from User. It runs on every onResume, and again when the info
 * dialog, a logout broadcast or a star-change broadcast reports a change. The current event comes
 * from DataManager's cache in onStart or, if none is cached, from a server request answered in
 * onLoadDataComplete. displayInfoEventCurrent then shows a date range, a one-second countdown or
 * nothing, by the event status. Receivers are registered in onResume and removed in onStop, and
 * the countdown is cancelled in onPause.
 */
package com.belvalio.app.livescore.fragments.actionbar;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.dialogs.AccountInformationDialog;
import com.belvalio.app.livescore.dialogs.NotificationLoginDialog;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.Event;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.receives.UserChangeStarReceiver;
import com.belvalio.app.livescore.receives.UserLogoutReceiver;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.utils.LanguageHelper;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.utils.TimerCountDown;
import com.belvalio.app.livescore.webservices.MethodRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountInfoActionbarFragment extends ActionbarFragment implements TimerCountDown.OnFinishListener, TimerCountDown.OnTickListener,
        UserChangeStarReceiver.OnUserChangeStarListener, AccountInformationDialog.OnUpdateInfoListener, UserLogoutReceiver.UserLogoutListener, OnLoadDataCompleteListener {

    /**
     * Hours, minutes and seconds, each padded to two digits; hours are not wrapped into days, so
     * 90,000,000 ms shows as 25:00:00.
     */
    private static final String FORMAT = "%02d:%02d:%02d";
    private CircleImageView imvAvatar;
    private TextView tvName, tvStar, tvTimeEvent;
    private ImageView ibtLanguage, ibtLogout;
    private View vEvent;
    private User user;
    private UserLogoutReceiver userLogoutReceiver;
    private UserChangeStarReceiver userChangeStarReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private Picasso picasso;
    private IntentFilter intentFilterChangeStar, intentFilterLogout;
    private DataManager dataManager;
    /**
     * Created only for an event with status 1; it is null when no countdown runs, and is reset to
     * null in onPause and before each new countdown.
     */
    private TimerCountDown timerCountDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for setInfoUser and onClick, which read login state and profile from this object
        // each time they run.
        user = User.getInstance();

        userLogoutReceiver = new UserLogoutReceiver();

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());

        userLogoutReceiver.setUserLogoutListener(this);

        picasso = Picasso.get();

        // The action strings must match the ones used by the sender on LocalBroadcastManager, or
        // the receivers never fire.
        intentFilterChangeStar = new IntentFilter("action_add_star");

        intentFilterLogout = new IntentFilter("action_logout");

        userChangeStarReceiver = new UserChangeStarReceiver();

        userChangeStarReceiver.setOnUserChangeStarListener(this);

        dataManager = DataManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_actionbar_account_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only finds views, loads fixed drawables and wires click listeners here; the name, stars
        // and avatar are filled later in onResume.
        ImageView imvBackground = view.findViewById(R.id.fragment_actionbar_account_info_imvBackground);
        imvAvatar = view.findViewById(R.id.fragment_actionbar_account_info_imvAvatar);
        tvName = view.findViewById(R.id.fragment_actionbar_account_info_tvName);
        tvStar = view.findViewById(R.id.fragment_actionbar_account_info_tvStar);
        ibtLanguage = view.findViewById(R.id.fragment_actionbar_account_info_ibtLanguage);
        vEvent = view.findViewById(R.id.fragment_actionbar_account_info_vEvent);
        ibtLogout = view.findViewById(R.id.fragment_actionbar_account_info_ibtLogout);
        ImageButton ibtEvent = view.findViewById(R.id.fragment_actionbar_account_info_ibtEvent);
        tvTimeEvent = view.findViewById(R.id.fragment_actionbar_account_info_tvTime);

        picasso.load(R.drawable.img_bg_account_info).into(imvBackground);

        picasso.load(R.drawable.ic_event).into(ibtEvent);

        // Any selected language code containing "vi" gets the Vietnamese icon; every other
        // language shows the English one.
        if (LanguageHelper.getInstance(getContext()).getLanguageSelected().contains("vi")) {
            picasso.load(R.drawable.ic_lang_vi).into(ibtLanguage);
        } else {
            picasso.load(R.drawable.ic_lang_en).into(ibtLanguage);
        }

        // All listeners point at this fragment; onClick here handles only the edit button and
        // passes the rest to the inherited handler.
        view.findViewById(R.id.fragment_actionbar_account_info_ibtGift).setOnClickListener(this);

        view.findViewById(R.id.fragment_actionbar_account_info_ibtSetting).setOnClickListener(this);

        view.findViewById(R.id.fragment_actionbar_account_info_ibtEdit).setOnClickListener(this);

        view.findViewById(R.id.fragment_actionbar_account_info_ibtBuyStar).setOnClickListener(this);

        ibtLanguage.setOnClickListener(this);

        ibtLogout.setOnClickListener(this);

        imvAvatar.setOnClickListener(this);

        vEvent.setOnClickListener(this);
    }

    @Override
    protected int iconHomeActionbar() {
        return R.drawable.ic_actionbar_account_info_home;
    }

    @Override
    protected String titleActionbar() {
        return getString(R.string.text_label_account);
    }

    @Override
    public void onStart() {
        super.onStart();

        // lấy event hiện tạo
        Event event = dataManager.getEventCurrent();
        // A cached event from an earlier load skips the request, so the server is asked again only
        // until one load succeeds and stores an event in DataManager.
        if (event == null) {
            // load lên
            loadEventCurrent();
        } else {
            // có rồi thì hiên thị
            displayInfoEventCurrent(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // set info user
        setInfoUser();

        // add broadcast
        localBroadcastManager.registerReceiver(userLogoutReceiver, intentFilterLogout);
        // Registered here and unregistered in onStop, so broadcasts sent while the fragment is
        // stopped are missed; the setInfoUser call just before picks up any change made meanwhile.
        localBroadcastManager.registerReceiver(userChangeStarReceiver, intentFilterChangeStar);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling stops onTick from writing to tvTimeEvent while paused; a new countdown is
        // built only by displayInfoEventCurrent.
        if (timerCountDown != null)
            timerCountDown.cancel();

        timerCountDown = null;
    }

    @Override
    public void onStop() {
        super.onStop();

        // huy broadcast receiver
        localBroadcastManager.unregisterReceiver(userLogoutReceiver);
        localBroadcastManager.unregisterReceiver(userChangeStarReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After this, tvStar is null, which is why onUserChangeStar checks it before writing.
        localBroadcastManager = null;
        userLogoutReceiver = null;
        userChangeStarReceiver = null;
        intentFilterLogout = intentFilterLogout = null;
        tvName = tvStar = null;
        user = null;
        imvAvatar = null;
        picasso = null;
        dataManager = null;
    }

    /**
     * Asks for the active event with an empty parameter map. The listener is set before the load
     * so the reply reaches onLoadDataComplete.
     */
    private void loadEventCurrent() {
        DataRequest dataRequest = new DataRequest();

        dataRequest.setParamst(new HashMap<>());

        dataRequest.setMethodName(MethodRequest.wsFootBall_SuKienActive);

        dataManager.setOnLoadDataCompleteListener(this);

        dataManager.loadDataSever(dataRequest);
    }

    /**
     * Refreshes star count, name, logout visibility and avatar from User. The star text is HTML,
     * the number followed by the star icon markup, and Html.fromHtml parses it so the icon renders
     * inside the TextView.
     */
    private void setInfoUser() {

        Formatter formatter = Formatter.getInstance();

        OtherUtils otherUtils = OtherUtils.getInstance();

        tvStar.setText(Html.fromHtml(formatter.formatNumber(user.getCountStar()) + " " + otherUtils.getIconStartHtml()), TextView.BufferType.SPANNABLE);

        if (user.isDangNhap()) {
            ibtLogout.setVisibility(View.VISIBLE);
            tvName.setText(user.getNameDisplay());
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift on
            // login or logout.
            ibtLogout.setVisibility(View.INVISIBLE);
            tvName.setText(R.string.text_label_you_not_yet_login);
        }

        // The avatar is reloaded from User on each refresh, so a changed picture shows after the
        // next call.
        picasso.load(user.getAvatar()).into(imvAvatar);
    }

    @Override
    public void onClick(View v) {

        // A logged-in user gets the account dialog, whose onUpdateInfo callback refreshes this
        // bar; a logged-out user gets a login prompt instead. Both dialogs use the child fragment
        // manager, so they belong to this fragment.
        if (v.getId() == R.id.fragment_actionbar_account_info_ibtEdit) {

            if (user.isDangNhap()) {
                AccountInformationDialog accountInformationDialog = new AccountInformationDialog();

                accountInformationDialog.setOnUpdateInfoListener(this);

                accountInformationDialog.show(getChildFragmentManager(), AccountInformationDialog.class.getSimpleName());
            } else {
                NotificationLoginDialog notificationLoginDialog = new NotificationLoginDialog();
                // hien thi dialog thong bao yeu cau login
                notificationLoginDialog.show(getChildFragmentManager(), NotificationLoginDialog.class.getSimpleName());
            }
        } else {
            // Any other clicked view goes to the inherited handler.
            super.onClick(v);
        }
    }

    @Override
    public void onUpdateInfo() {
        // man account se hien thi
        setInfoUser();
    }


    @Override
    public void userLogout() {
        setInfoUser();
    }

    @Override
    public void onUserChangeStar(long countStar) {

        // tvStar is null once onDestroy has run, so a late callback does nothing.
        if (tvStar != null) {
            Formatter formatter = Formatter.getInstance();

            OtherUtils otherUtils = OtherUtils.getInstance();

            tvStar.setText(Html.fromHtml(formatter.formatNumber(countStar) + " " + otherUtils.getIconStartHtml()), TextView.BufferType.SPANNABLE);
        }

    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
        // Replies for other methods or with null data are ignored. The data must be a String
        // holding a JSON array; a wrong type or bad JSON is caught and only logged, and the event
        // box stays as it was.
        if (data != null && methodRequest == MethodRequest.wsFootBall_SuKienActive)
            try {
                JSONArray jsonArray = new JSONArray(((String) data));

                // Only the first element is used. An empty array means no active event, so nothing
                // is cached and the next onStart asks again.
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    Event event = Event.fromJSONObject(jsonObject);

                    // Cached so later onStart calls show it without a new request.
                    dataManager.setEventCurrent(event);

                    displayInfoEventCurrent(event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Status 0 shows the start and end dates, status 1 a live countdown to the end time, and any
     * other status clears the text.
     */
    private void displayInfoEventCurrent(Event event) {

        switch (event.getStatus()) {
            case 0:

                // Uses the device's short date format but converts in Event.TIME_ZONE, so the days
                // shown match that zone, not the phone's.
                java.text.DateFormat format = DateFormat.getDateFormat(getContext());
                format.setTimeZone(TimeZone.getTimeZone(Event.TIME_ZONE));
                String info = getString(R.string.text_label_from) + " " + format.format(event.getTimeStart()) + "\n"
                        + getString(R.string.text_label_to) + " " + format.format(event.getTimeEnd());

                tvTimeEvent.setText(info);

                break;
            case 1:

                // Any running countdown is cancelled first, so two timers never write to
                // tvTimeEvent at once.
                if (timerCountDown != null) {
                    timerCountDown.cancel();
                    timerCountDown = null;
                }

                // Milliseconds left until the end; with the end 5,400,000 ms away, the first tick
                // shows about 01:30:00. Once the end has passed, this value is zero or negative.
                long timeDeath = event.getTimeEnd() - System.currentTimeMillis();

                // Ticks every 1000 ms; onTick formats each remaining value and onFinish clears the
                // text.
                timerCountDown = new TimerCountDown(timeDeath, 1000);
                timerCountDown.setOnTickListener(this);
                timerCountDown.setOnFinishListener(this);
                timerCountDown.start();

                break;
            default:

                tvTimeEvent.setText("");

                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Minutes and seconds are what is left after removing whole hours and minutes: 3,725,000
        // ms gives 1 hour, 62 − 60 = 2 minutes and 3,725 − 3,720 = 5 seconds, shown as 01:02:05.
        tvTimeEvent.setText("" + String.format(FORMAT,
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
    }

    @Override
    public void onFinish() {
        // Clears the countdown text when time runs out; the event is not reloaded.
        tvTimeEvent.setText("");
    }
}
