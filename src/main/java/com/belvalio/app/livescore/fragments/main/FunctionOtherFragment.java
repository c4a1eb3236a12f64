/*
 * Shows a fixed menu of seven entries in a RecyclerView and turns a tap on an entry into
 * navigation. onStart rebuilds the entries from genListFunction. onItemRecyclerViewClick switches
 * on each entry's ID to swap a new screen into R.id.activity_main_flContent through the shared
 * FragmentHelper, to open the Facebook page, or to change the language. The account entry goes
 * through checkLogin, which registers this fragment as the User login listener; loginSuccess then
 * shows AccountInfoFragment and loginError shows SettingFragment.
 */
package com.belvalio.app.livescore.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.MainFragment;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.adapters.FunctionOtherRecyclerViewAdapter;
import com.belvalio.app.livescore.fragments.actionbar.FunctionOtherActionbarFragment;
import com.belvalio.app.livescore.fragments.content.NewsFragment;
import com.belvalio.app.livescore.fragments.content.SettingFragment;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.Function;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class FunctionOtherFragment extends MainFragment
        implements OnItemRecyclerViewClickListener, User.OnLoginListener {

    /**
     * This is the single list passed to the adapter in onCreate; onStart empties and refills it in
     * place instead of assigning a new list.
     */
    private List<TypeObject> typeObjectList;
    private FunctionOtherRecyclerViewAdapter adapter;
    private FragmentHelper fragmentHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeObjectList = new ArrayList<>();
        adapter = new FunctionOtherRecyclerViewAdapter(typeObjectList);
        fragmentHelper = FragmentHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_function_other, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rcvContent = view.findViewById(R.id.fragment_function_other_rcvContent);
        rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvContent.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing first keeps the list at seven entries however often the fragment restarts.
        // Rebuilding on each start also picks up labels in the current locale after a language
        // change.
        typeObjectList.clear();
        typeObjectList.addAll(genListFunction());
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getPositionFragment() {
        return 4;
    }

    /**
     * Returns a new list of seven Function entries with IDs 0 to 6 in display order.
     * onItemRecyclerViewClick switches on these IDs, so changing an ID here changes the action an
     * entry triggers. Labels come from getString, which needs the fragment to be attached to a
     * context.
     */
    public List<TypeObject> genListFunction(){
        // This local list shadows the field of the same name; onStart copies the returned entries
        // into the field.
        List<TypeObject> typeObjectList = new ArrayList<>();
        Function function = new Function();
        function.setID(0);
        function.setType(-10);
        function.setTenChucNang(getString(R.string.text_label_live_score));
        function.setIcon(R.drawable.ic_function_live_score);
        typeObjectList.add(function);

        // The variable gets a fresh Function for each entry; reusing the old object would add one
        // instance seven times.
        function = new Function();
        function.setID(1);
        function.setType(-10);
        function.setTenChucNang(getString(R.string.text_label_hot_news));
        function.setIcon(R.drawable.ic_function_news);
        typeObjectList.add(function);

        function = new Function();
        function.setID(2);
        function.setType(-10);
        function.setTenChucNang(getString(R.string.text_label_game));
        function.setIcon(R.drawable.ic_function_game);
        typeObjectList.add(function);

        function = new Function();
        function.setID(3);
        function.setType(-10);
        function.setTenChucNang(getString(R.string.text_label_account));
        function.setIcon(R.drawable.ic_function_user);
        typeObjectList.add(function);

        function = new Function();
        function.setID(4);
        function.setType(-10);
        function.setTenChucNang(getString(R.string.text_label_chat_room));
        function.setIcon(R.drawable.ic_function_chat_room);
        typeObjectList.add(function);

        function = new Function();
        function.setID(5);
        function.setType(-10);
        function.setTenChucNang(getString(R.string.text_label_fanpage_facebook));
        function.setIcon(R.drawable.ic_function_facebook);
        typeObjectList.add(function);

        function = new Function();
        function.setID(6);
        function.setType(-10);
        function.setTenChucNang(getString(R.string.text_label_language));
        function.setIcon(R.drawable.ic_function_language);
        typeObjectList.add(function);

        return typeObjectList;
    }

    @Override
    protected ActionbarFragment displayActionbar() {
        return new FunctionOtherActionbarFragment();
    }

    /**
     * Only the settings button is handled; any other view ID falls through the switch and does
     * nothing.
     */
    @Override
    public void onItemActionbarClick(View view) {
        switch (view.getId()){
            case R.id.fragment_actionbar_function_other_ibtSetting:
                SettingFragment settingFragment = new SettingFragment();
                fragmentHelper.changeFragment(activity,
                        settingFragment,
                        R.id.activity_main_flContent);
                break;
        }
    }

    @Override
    public void onItemRecyclerViewClick(View anchorView, TypeObject typeObject) {
        // The cast needs every item to be a Function, which holds for the list genListFunction
        // builds.
        Function function = (Function) typeObject;
        switch (function.getID()){
            case 0://live score
                LiveScoreFragment liveScoreFragment = new LiveScoreFragment();
                fragmentHelper.changeFragment(activity,
                        liveScoreFragment,
                        R.id.activity_main_flContent);
                break;

            case 1://Hot news
                NewsFragment newsFragment = new NewsFragment();
                fragmentHelper.changeFragment(activity,
                        newsFragment,
                        R.id.activity_main_flContent);
                break;
            case 2://game
                BetMatchFragment betMatchFragment = new BetMatchFragment();
                fragmentHelper.changeFragment(activity,
                        betMatchFragment,
                        R.id.activity_main_flContent);
                break;

            case 3://user
                // Unlike the other entries, the account screen depends on login state, so
                // checkLogin makes the choice.
                checkLogin();
                break;

            case 5://facebook
                OtherUtils.getInstance().openFanPageFacebook(this);
                break;

            case 6://change language
                User user = User.getInstance();
                // The cast requires the hosting activity to be a MainActivity. It is registered
                // before changeLanguage so the activity is already the listener when that call
                // runs.
                user.setOnChangeLanguageListener((MainActivity) getActivity());
                user.changeLanguage(getContext());
                break;
        }
    }

    /**
     * Picks one of three paths. When isDangNhap is true it requests player info for the stored
     * name; otherwise it logs in with the remembered account if there is one; with neither, it
     * opens SettingFragment at once. Registering this fragment before the requests means any
     * OnLoginListener callback they trigger lands in loginSuccess or loginError.
     */
    private void checkLogin(){
        User user = User.getInstance();
        user.setOnLoginListener(this);
        if (user.isDangNhap()){
            user.getInfoPlayer(user.getName());
        }else{
            if (user.hasRememberAccount()){
                user.login();
            }else{
                SettingFragment settingFragment = new SettingFragment();
                fragmentHelper.changeFragment(activity,
                        settingFragment,
                        R.id.activity_main_flContent);
            }
        }

    }

    @Override
    public void loginSuccess() {
        AccountInfoFragment fragment = new AccountInfoFragment();
        fragmentHelper.changeFragment(activity, fragment, R.id.activity_main_flContent);
    }

    /**
     * A failed login leads to the same SettingFragment that checkLogin opens when no remembered
     * account exists.
     */
    @Override
    public void loginError() {
        SettingFragment fragment = new SettingFragment();
        fragmentHelper.changeFragment(activity, fragment, R.id.activity_main_flContent);
    }
}
