/*
 * Shows a settings menu as a list of Function rows whose contents depend on the login state of the
 * User singleton, with a native content ad below it. onResume and the sign dialog's dismiss both
 * call initDataToView, which clears the list and refills it for one of three states. When only a
 * remembered account exists, it starts a login and leaves the list empty. loginSuccess or
 * loginError then fills it. A tapped row is dispatched on its Function ID to a sign dialog, the
 * chat room, a language change or the account screen.
 */
package com.belvalio.app.livescore.fragments.content;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.MainFragment;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.adapters.FunctionOtherRecyclerViewAdapter;
import com.belvalio.app.livescore.dialogs.SingDialog;
import com.belvalio.app.livescore.fragments.actionbar.DefaultActionbarFragment;
import com.belvalio.app.livescore.fragments.main.AccountInfoFragment;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.Function;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends MainFragment implements OnItemRecyclerViewClickListener,
        DialogInterface.OnDismissListener, User.OnLoginListener {


    /**
     * The same list instance is handed to the adapter in onCreate and is only ever cleared and
     * refilled, never reassigned, so notifyDataSetChanged is enough to show new rows.
     */
    private List<TypeObject> typeObjectList;
    private FunctionOtherRecyclerViewAdapter adapter;

    public SettingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // List and adapter are built once per fragment instance, before any view exists, so
        // onViewCreated can attach the same adapter each time the view is recreated.
        typeObjectList = new ArrayList<>();
        adapter = new FunctionOtherRecyclerViewAdapter(typeObjectList);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rcvContent = view.findViewById(R.id.fragment_setting_rcvContent);
        FrameLayout flAds = view.findViewById(R.id.fragment_setting_flAds);

        rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvContent.setAdapter(adapter);

        // Inflated with a null parent and then added to the ad frame, so the view only lives
        // inside this screen's container.
        NativeContentAdView ad = (NativeContentAdView) LayoutInflater
                .from(view.getContext())
                .inflate(R.layout.view_ads_native_content, null);

        flAds.addView(ad);

        // The freshly inflated view is handed to the AdHelper singleton before the refresh, so
        // each new view of this fragment requests an ad into its own container.
        AdHelper instance = AdHelper.getInstance();
        instance.setNativeContentAdView(ad);
        instance.refreshAdNative(false, true, false);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume lets the menu follow login changes made on the account or
        // chat room screens.
        initDataToView();
    }

    private void initDataToView() {
        User user = User.getInstance();
        // After clear the size is always 0, so the first branch depends only on the login flag and
        // the remembered account, and the third branch is reached when a remembered account exists.
        typeObjectList.clear();

        // Traced by state: not logged in and no remembered account gives four rows (IDs 0, 1, 3,
        // 4); logged in gives three (IDs 5, 3, 4); not logged in with a remembered account adds
        // nothing here.
        if (typeObjectList.size() == 0 && !user.isDangNhap() && !user.hasRememberAccount()) {
            typeObjectList.addAll(genListFunctionNotLogin());
        } else if (user.isDangNhap()) {
            typeObjectList.addAll(genListFunctionLogined());
        } else if (user.hasRememberAccount()) {
            // The listener is registered before login() so that a callback fired during the call
            // still reaches loginSuccess or loginError.
            user.setOnLoginListener(this);
            user.login();
        }
        // Runs in all three branches, so during a pending login the cleared, empty list is what
        // the user sees.
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected ActionbarFragment displayActionbar() {
        DefaultActionbarFragment defaultActionbarFragment = new DefaultActionbarFragment();
        defaultActionbarFragment.setIconHome(R.drawable.ic_infomation);
        defaultActionbarFragment.setTitle(R.string.text_label_setting);
        return defaultActionbarFragment;
    }





    /**
     * Rows offered while logged in; onItemRecyclerViewClick switches on these IDs, so an ID
     * changed here must change there too. Every row uses type -10.
     */
    public List<TypeObject> genListFunctionLogined() {
        List<TypeObject> listFunction = new ArrayList<>();

        Function account = new Function();
        account.setID(5);
        account.setType(-10);
        account.setTenChucNang(getString(R.string.text_label_account));
        account.setIcon(R.drawable.ic_function_user);
        listFunction.add(account);

        Function chatroom = new Function();
        chatroom.setID(3);
        chatroom.setType(-10);
        chatroom.setTenChucNang(getString(R.string.text_label_chat_room));
        chatroom.setIcon(R.drawable.ic_function_chat_room);
        listFunction.add(chatroom);

        Function language = new Function();
        language.setID(4);
        language.setType(-10);
        language.setTenChucNang(getString(R.string.text_label_language));
        language.setIcon(R.drawable.ic_function_language);
        listFunction.add(language);
        return listFunction;
    }
    /**
     * Rows offered while logged out: sign up (ID 0), sign in (ID 1), chat room (ID 3) and language
     * (ID 4), all of type -10. No row gets ID 2, which the click switch accepts and ignores.
     */
    public List<TypeObject> genListFunctionNotLogin() {
        List<TypeObject> list = new ArrayList<>();

        Function signup = new Function();
        signup.setID(0);
        signup.setType(-10);
        signup.setTenChucNang(getString(R.string.text_label_sign_up));
        signup.setIcon(R.drawable.ic_function_signup);
        list.add(signup);

        Function signin = new Function();
        signin.setID(1);
        signin.setType(-10);
        signin.setTenChucNang(getString(R.string.text_label_sign_in));
        signin.setIcon(R.drawable.ic_function_signin);
        list.add(signin);

        Function chatroom = new Function();
        chatroom.setID(3);
        chatroom.setType(-10);
        chatroom.setTenChucNang(getString(R.string.text_label_chat_room));
        chatroom.setIcon(R.drawable.ic_function_chat_room);
        list.add(chatroom);

        
        Function language = new Function();
        language.setID(4);
        language.setType(-10);
        language.setTenChucNang(getString(R.string.text_label_language));
        language.setIcon(R.drawable.ic_function_language);
        list.add(language);
        return list;
    }

    @Override
    public void onItemRecyclerViewClick(View view, TypeObject object) {
        // The cast holds because both list builders create only Function items; any other
        // TypeObject added to the list would throw here.
        int type = ((Function) object).getID();
        switch (type) {
            case 0:
                // Sign-up (ID 0) opens SING_UP and sign-in (ID 1) opens SING_IN; this fragment is
                // the dismiss listener so the list is rebuilt afterwards.
                OtherUtils.getInstance().showSingDialog(getChildFragmentManager(), SingDialog.SING_UP, this);
                break;
            case 1:
                OtherUtils.getInstance().showSingDialog(getChildFragmentManager(), SingDialog.SING_IN, this);
                break;
            case 2:
                break;
            case 3:
                ChatRoomFragment chatRoomFragment = new ChatRoomFragment();
                // The activity field is inherited from MainFragment; the chat room replaces this
                // fragment in the main content container.
                FragmentHelper.getInstance().changeFragment(activity, chatRoomFragment, R.id.activity_main_flContent);
                break;
            case 4:
                User user = User.getInstance();
                // Requires the host activity to be a MainActivity, which receives the language
                // change callback.
                user.setOnChangeLanguageListener((MainActivity) getActivity());
                user.changeLanguage(getContext());
                break;
            case 5:
                AccountInfoFragment accountInfoFragment = new AccountInfoFragment();
                FragmentHelper.getInstance().changeFragment(activity, accountInfoFragment, R.id.activity_main_flContent);
                break;
        }
    }


    @Override
    public void onItemActionbarClick(View view) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs when the sign dialog closes, whether or not sign-in succeeded, so the rows match
        // the new login state.
        initDataToView();
    }

    @Override
    public void loginSuccess() {
        // Appends rather than replaces; the list is empty at this point only because
        // initDataToView cleared it before calling login().
        typeObjectList.addAll(genListFunctionLogined());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loginError() {
        typeObjectList.addAll(genListFunctionNotLogin());
        adapter.notifyDataSetChanged();
    }

    /**
     * get vị trị Fragment
     *
     * @return vi tri item's menu
     */
    @Override
    protected int getPositionFragment() {
        // Menu position 4 reported to the MainFragment base.
        return 4;
    }
}
