/*
 * Shows one competition's screen. The competition id comes from the launching intent, and the
 * banner, logo, backgrounds and colors chosen for it go into public static fields that other
 * classes can read without a reference to this activity. Three fragments sit in a ViewPager driven
 * by three tab buttons. Tab clicks and swipes both end in onPageSelected, which highlights the
 * matching button through ViewSelector and asks that page's fragment to load data for the current
 * id. searchDataPage moves to a page and leaves a search text that the schedule page applies once.
 */
package com.belvalio.app.livescore.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.adapters.FunctionViewPageAdapter;
import com.belvalio.app.livescore.fragments.content.leagues.GroupsTeamFragment;
import com.belvalio.app.livescore.fragments.content.leagues.StadiumFragment;
import com.belvalio.app.livescore.fragments.content.leagues.TeamsMatchFragment;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.ViewSelector;

public class LeaguesActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    //giai dau hien tai
    public static int LEAGUES_ID;

    /**
     * These static fields hold drawable resource ids or color ints set by initDisplay. They are
     * overwritten only for ids 27, 28 and 2422408, so any other id, including the -1 default,
     * leaves whatever the previous competition stored.
     */
    public static int LEAGUES_BANNER;
    public static int LEAGUES_LOGO;

    public static int LEAGUES_BACKGROUND_GROUP;
    public static  int LEAGUES_BACKGROUND_GROUP_NAME;

    /**
     * Color ints here come from Color.parseColor or Color constants, not resource ids.
     */
    public static  int LEAGUES_BACKGROUND_COLOR_TEAM_MATCH;
    public static int LEAGUES_BACKGROUND_TEAM_MATCH_INFO;

    public static int LEAGUES_TEXT_COLOR_GROUP_NAME;

    public static int LEAGUES_TEXT_COLOR_TEAM_MATCH_NAME;
    /**
     * Every branch of initDisplay stores a drawable resource id here, not a color int.
     */
    public static int LEAGUES_TEXT_COLOR_TEAM_MATCH_GOAL;

    public static  int LEAGUES_BACKGROUND_COLOR_GROUP_MATCH;
    public static  int LEAGUES_BACKGROUND_ROUND_MATCH;

    public static  int LEAGUES_BACKGROUND_BUTTON_ROUND_MATCH;

    private ImageView imvBanner, imvLogo;
    private ViewGroup llFunction;

    /**
     * The array index equals the ViewPager position: 0 groups, 1 schedule, 2 stadium.
     * onPageSelected casts each entry by position, so this order must stay.
     */
    private Fragment[] arrFragment;
    private ViewPager vpContent;
    /**
     * Updated by onPageSelected and reapplied in onResume, so the activity comes back on the last
     * viewed page.
     */
    private int pageCurrent = 0;

    //tim kiem
    private boolean isSearchData;
    /**
     * Pending search text, paired with isSearchData. searchDataPage sets both, and onPageSelected
     * consumes them at position 1.
     */
    private String textSeach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leagues);

        imvBanner = findViewById(R.id.activity_leagues_imvBaner);
        imvLogo = findViewById(R.id.activity_leagues_imvLogo);

        vpContent = findViewById(R.id.activity_leagues_vpContent);

        llFunction = findViewById(R.id.activity_leagues_llFunction);

        View view = findViewById(R.id.activity_leagues_btGroup);
        view.setOnClickListener(this);
        // The pager starts on page 0, so the groups button begins selected to match.
        view.setSelected(true);

        findViewById(R.id.activity_leagues_btSchedule).setOnClickListener(this);
        findViewById(R.id.activity_leagues_btStadium).setOnClickListener(this);

        findViewById(R.id.activity_leagues_ibtHome).setOnClickListener(this);

        isSearchData = false;
        //ads
        FrameLayout flAds = findViewById(R.id.activity_leagues_flAds);
        // Inflating with a null parent drops the root's layout_ attributes, so addView supplies
        // the frame's default layout params.
        View adView = LayoutInflater.from(this).inflate(R.layout.view_ads_banner, null);
        flAds.addView(adView);
        AdHelper adHelper = AdHelper.getInstance();
        // The banner view is handed to the shared AdHelper before the refresh, which needs a view
        // to fill.
        adHelper.setAdsBanerView(adView);
        adHelper.refreshAdBanner();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Must run before the fragments are built and Picasso loads, because both depend on the
        // static fields it fills. It runs on every start, re-reading the id from the intent.
        initDisplay();

        arrFragment = new Fragment[3];

        arrFragment[0] = new GroupsTeamFragment();
        arrFragment[1] = new TeamsMatchFragment();
        arrFragment[2] = new StadiumFragment();

        FunctionViewPageAdapter pageAdapter = new FunctionViewPageAdapter(getSupportFragmentManager(), arrFragment);
        vpContent.setAdapter(pageAdapter);
        // Registers this activity as the page listener, so swipes and setCurrentItem calls reach
        // onPageSelected.
        vpContent.setOnPageChangeListener(this);

        Picasso picasso = Picasso.get();
        // Both loads take the resource ids chosen in initDisplay for the current competition.
        picasso.load(LEAGUES_LOGO).into(imvLogo);
        picasso.load(LEAGUES_BANNER).into(imvBanner);

    }

    private void initDisplay(){
        // A missing extra gives -1, which matches no case below.
        LEAGUES_ID = getIntent().getIntExtra("Ma_Giai_Dau", -1);


        switch (LEAGUES_ID){
            // Champions League
            case 27:{
                LEAGUES_BANNER = R.drawable.img_leagues_banner_champions;
                LEAGUES_LOGO = R.drawable.ic_leagues_logo_champion;

                LEAGUES_BACKGROUND_GROUP = R.drawable.bg_leagues_view_group_champions;
                LEAGUES_BACKGROUND_GROUP_NAME = R.drawable.bg_leagues_view_group_name_champions;

                LEAGUES_BACKGROUND_COLOR_TEAM_MATCH = Color.parseColor("#0D2B5F");
                LEAGUES_BACKGROUND_TEAM_MATCH_INFO = R.drawable.bg_leagues_info_team_match_champions;

                LEAGUES_TEXT_COLOR_GROUP_NAME = Color.parseColor("#7DB2D3");

                LEAGUES_TEXT_COLOR_TEAM_MATCH_NAME = Color.parseColor("#7DB2D3");
                LEAGUES_TEXT_COLOR_TEAM_MATCH_GOAL = R.drawable.bg_leagues_view_goal_champions;

                LEAGUES_BACKGROUND_ROUND_MATCH = R.drawable.img_background_leagues_round_match;
                LEAGUES_BACKGROUND_COLOR_GROUP_MATCH = Color.parseColor("#1B1B6E");

                LEAGUES_BACKGROUND_BUTTON_ROUND_MATCH = R.drawable.bg_leagues_button_round_match;

                break;
            }

            // Europa League
            case 28:{
                LEAGUES_BANNER = R.drawable.img_leagues_banner_europa;
                LEAGUES_LOGO = R.drawable.ic_leagues_logo_europa;

                LEAGUES_BACKGROUND_GROUP = R.drawable.bg_leagues_view_group_europa;
                LEAGUES_BACKGROUND_GROUP_NAME = R.drawable.bg_leagues_view_group_name_europa;

                LEAGUES_BACKGROUND_COLOR_TEAM_MATCH = Color.parseColor("#3C3E30");
                LEAGUES_BACKGROUND_TEAM_MATCH_INFO = R.drawable.bg_leagues_info_team_match_europa;

                LEAGUES_TEXT_COLOR_GROUP_NAME = Color.WHITE;

                LEAGUES_TEXT_COLOR_TEAM_MATCH_NAME = Color.WHITE;
                LEAGUES_TEXT_COLOR_TEAM_MATCH_GOAL = R.drawable.bg_leagues_view_goal_europa;

                LEAGUES_BACKGROUND_ROUND_MATCH = R.drawable.img_background_leagues_round_match;
                LEAGUES_BACKGROUND_COLOR_GROUP_MATCH = Color.parseColor("#1B1B6E");
                LEAGUES_BACKGROUND_BUTTON_ROUND_MATCH = R.drawable.bg_leagues_button_round_match;

                break;
            }

            // World Cup
            case 2422408:{
                LEAGUES_BANNER = R.drawable.img_leagues_banner_worldcup;
                LEAGUES_LOGO = R.drawable.ic_leagues_logo_worldcup;

                LEAGUES_BACKGROUND_GROUP = R.drawable.bg_leagues_view_group_world_cup;
                LEAGUES_BACKGROUND_GROUP_NAME = R.drawable.bg_leagues_view_group_name_world_cup;

                LEAGUES_BACKGROUND_COLOR_TEAM_MATCH = Color.parseColor("#4A1A1A");
                LEAGUES_BACKGROUND_TEAM_MATCH_INFO = R.drawable.bg_leagues_info_team_match_world_cup;

                LEAGUES_TEXT_COLOR_GROUP_NAME = Color.BLACK;

                LEAGUES_TEXT_COLOR_TEAM_MATCH_NAME = Color.WHITE;
                LEAGUES_TEXT_COLOR_TEAM_MATCH_GOAL = R.drawable.bg_leagues_view_goal_world_cup;

                LEAGUES_BACKGROUND_ROUND_MATCH = R.drawable.img_leagues_banner_worldcup;
                LEAGUES_BACKGROUND_COLOR_GROUP_MATCH = Color.parseColor("#4C1A1B");
                LEAGUES_BACKGROUND_BUTTON_ROUND_MATCH = R.drawable.bg_leagues_button_round_match_world_cup;

                // Only the World Cup branch restyles the tab buttons; the other ids keep the
                // backgrounds from the layout.
                setBackgroundViewFunction(R.drawable.bg_leagues_function_world_cup);

                break;
            }
        }
    }

    /**
     * Expects llFunction to have at least three children, the three tab buttons, and restyles only
     * those.
     */
    private void setBackgroundViewFunction(int idBackground){
        for(int i = 0; i < 3; i++){
            View view = llFunction.getChildAt(i);
            view.setBackgroundResource(idBackground);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings back the page stored by onPageSelected, for example 2 after leaving from the
        // stadium tab.
        vpContent.setCurrentItem(pageCurrent);
    }

    public int getMaGiai(){
        return LEAGUES_ID;
    }

    @Override
    public void onClick(View v) {
        // A click highlights the button at once and moves the pager. onPageSelected then
        // highlights the same button again and loads the data. Clicking the tab already shown does
        // not trigger onPageSelected, so nothing reloads.
        switch (v.getId()){
            case R.id.activity_leagues_btGroup:{
                ViewSelector.setViewSelect(llFunction, v);
                vpContent.setCurrentItem(0);
                break;
            }

            case R.id.activity_leagues_btSchedule:{
                ViewSelector.setViewSelect(llFunction, v);
                vpContent.setCurrentItem(1);
                break;
            }

            case R.id.activity_leagues_btStadium:{
                ViewSelector.setViewSelect(llFunction, v);
                vpContent.setCurrentItem(2);
                break;
            }

            case R.id.activity_leagues_ibtHome:{
                // This is the last case, so no break is needed; finish closes the screen and
                // returns to the previous one.
                finish();
            }

        }
    }

    //tim kiem
    public void searchDataPage(int number, String nameSearch){
        // number is a pager position. Only position 1 reads the pending text, so a search aimed at
        // 0 or 2 keeps the flag set until page 1 is next selected. Example: searchDataPage(1,
        // "abc") while on page 0 moves the pager, onPageSelected(1) loads data, searches "abc" and
        // clears the flag.
        isSearchData = true;
        textSeach = nameSearch;
        // The flag is consumed only when onPageSelected reaches page 1. ViewPager does not fire
        // onPageSelected when the page is already current, so it is called directly in that case.
        if(vpContent.getCurrentItem() == number){
            onPageSelected(number);
        }else{
            vpContent.setCurrentItem(number);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored before loading so onResume can return to this page.
        pageCurrent = position;
        switch (position){
            case 0:{
                // Matches the button to the page even after a swipe, where no click happened.
                ViewSelector.setViewSelect(llFunction, llFunction.findViewById(R.id.activity_leagues_btGroup));
                GroupsTeamFragment groupsTeamFragment = (GroupsTeamFragment) arrFragment[position];
                // The fragment loads for the id read from the intent in initDisplay.
                groupsTeamFragment.loadData(getMaGiai());

                break;
            }

            case 1:{
                ViewSelector.setViewSelect(llFunction, llFunction.findViewById(R.id.activity_leagues_btSchedule));
                TeamsMatchFragment teamsMatchFragment = (TeamsMatchFragment) arrFragment[position];
                teamsMatchFragment.loadData(getMaGiai());

                if(isSearchData){
                    // Cleared before searching so the pending text is applied only once, not on
                    // later returns to this page.
                    isSearchData = false;
                    // Runs after loadData, so the search is issued once the data has been
                    // requested for this competition.
                    teamsMatchFragment.searchData(textSeach);
                }

                break;
            }

            case 2:{
                ViewSelector.setViewSelect(llFunction, llFunction.findViewById(R.id.activity_leagues_btStadium));
                StadiumFragment stadiumFragment = (StadiumFragment) arrFragment[position];
                // The stadium page loads the same way as the groups page and has no search
                // handling.
                stadiumFragment.loadData(getMaGiai());
                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
