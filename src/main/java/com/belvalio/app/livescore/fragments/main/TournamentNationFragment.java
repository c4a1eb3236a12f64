/*
 * Hosts two NationsFragment tabs in a ViewPager with a gradient tab strip, live at index 0 and
 * ranking at index 1, and adds an ad view below them. onCreate builds the child and title arrays
 * before onViewCreated hands them to the pager adapter. Reload and search taps in the action bar
 * go to the child on the current page.
 */
package com.belvalio.app.livescore.fragments.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.MainFragment;
import com.belvalio.app.livescore.adapters.FunctionViewPageAdapter;
import com.belvalio.app.livescore.fragments.actionbar.NationsActionbarFragment;
import com.belvalio.app.livescore.widget.tablayout.GradientIndicatorTabLayout;

public class TournamentNationFragment extends MainFragment {

    private ViewPager vpContent;
    private NationsFragment[] arrFragment;
    private String[] arrTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrFragment = null;
        arrTitle = null;
        arrFragment = new NationsFragment[2];
        arrFragment[0] = new LiveNationsFragment();//Truc tiep
        arrFragment[1] = new RankingNationFragment();//Bang xep hang
        arrTitle = new String[2];
        // Each title comes from the child's getTitleActionbar, which returns a resource constant,
        // so this works before the children are attached.
        arrTitle[0] = getContext().getString(arrFragment[0].getTitleActionbar());
        arrTitle[1] = getContext().getString(arrFragment[1].getTitleActionbar());

        // The inherited listener is read once here, so the children keep whatever value it holds
        // at this point.
        arrFragment[0].setOnVisibilityViewFunction(onVisibilityViewFunction);
        arrFragment[1].setOnVisibilityViewFunction(onVisibilityViewFunction);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tournament_nation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Khoi tao
        GradientIndicatorTabLayout tabLayout = view.findViewById(R.id.fragment_main_tournament_nation_tbContent);
        tabLayout.setTextStyle(Typeface.DEFAULT_BOLD);
        vpContent = view.findViewById(R.id.fragment_main_tournament_nation_vbContent);
        // Array order sets the tab order, and the child fragment manager ties the pages to this
        // fragment.
        FunctionViewPageAdapter adapter = new FunctionViewPageAdapter(getChildFragmentManager(),arrFragment,arrTitle);
        vpContent.setAdapter(adapter);
        tabLayout.setupWithViewPager(vpContent);
        FrameLayout frameLayout = view.findViewById(R.id.fragment_main_tournament_nation_flAd);
        frameLayout.addView(getViewAds());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int getPositionFragment() {
        return 1;
    }

    @Override
    public void onLanguageChange() {
        super.onLanguageChange();
        // Rewrites the entries of the title array that was given to the pager adapter, using
        // strings in the new language.
        arrTitle[0] = getContext().getString(arrFragment[0].getTitleActionbar());
        arrTitle[1] = getContext().getString(arrFragment[1].getTitleActionbar());
    }

    @Override
    protected ActionbarFragment displayActionbar() {
        return new NationsActionbarFragment(R.drawable.ic_vector_notain_green_dark,R.string.text_label_nations);
    }

    @Override
    public void onItemActionbarClick(View view) {
        NationsFragment fragment = arrFragment[vpContent.getCurrentItem()];
        switch (view.getId()){
            case R.id.fragment_actionbar_nations_ibtReLoad:
                fragment.reLoad();
                break;
            case R.id.fragment_actionbar_nations_ibtSearch:
                // The button's selected state flips on each tap, in step with the child's search
                // panel, which search also toggles.
                if (view.isSelected()) view.setSelected(false);
                else view.setSelected(true);
                fragment.search();
                break;
        }
    }
}
