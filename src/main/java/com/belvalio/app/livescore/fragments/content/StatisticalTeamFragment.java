/*
 * Hosts a StatisticalTeamContentFragment as a child in its own container and shows a refresh
 * action bar. A tap on the refresh button is forwarded to the child's refreshData. The child
 * receives the same arguments bundle this fragment was given.
 */
package com.belvalio.app.livescore.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.ContentFragment;
import com.belvalio.app.livescore.fragments.actionbar.RefreshActionbarFragment;
import com.belvalio.app.livescore.utils.FragmentHelper;

public class StatisticalTeamFragment extends ContentFragment {

    private StatisticalTeamContentFragment statisticalTeamContentFragment;

    public StatisticalTeamFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child fragment is only created on a fresh start; after state restore the field stays
        // null: the child manager restores the child itself, so onViewCreated places it only when
        // the field is set and the refresh click looks the restored child up in the container.
        if (savedInstanceState == null){
            statisticalTeamContentFragment = new StatisticalTeamContentFragment();
            // The child gets this fragment's own arguments bundle, so whatever selects the
            // statistics reaches the child unchanged.
            statisticalTeamContentFragment.setArguments(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statistical_team, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (statisticalTeamContentFragment != null)
            FragmentHelper
                .getInstance()
                .changeFragment(getChildFragmentManager(),
                        statisticalTeamContentFragment,
                        R.id.fragment_statistical_team_flContentMain);
    }


    @Override
    protected ActionbarFragment displayActionbar() {
        // The refresh action bar supplies the reload button whose ID onItemActionbarClick checks.
        return new RefreshActionbarFragment(R.drawable.ic_actionbar_live_sore_home, getString(R.string.text_label_statistical));
    }

    @Override
    public void onItemActionbarClick(View view) {
        // Only the reload button is handled; any other action bar view is ignored.
        if (view.getId() == R.id.fragment_actionbar_refresh_ibtReLoad) {
            StatisticalTeamContentFragment content = statisticalTeamContentFragment != null
                    ? statisticalTeamContentFragment
                    : (StatisticalTeamContentFragment) getChildFragmentManager()
                            .findFragmentById(R.id.fragment_statistical_team_flContentMain);
            // The child can be missing from both the field and the container, for example before
            // it is attached, so a null result simply skips the refresh.
            if (content != null) {
                content.refreshData();
            }
        }
    }
}
