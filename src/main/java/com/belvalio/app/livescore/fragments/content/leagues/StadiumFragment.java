/*
 * Hosts StadiumListFragment inside its own layout and passes league ids on to it. The child is
 * created once in onCreate, placed into the content container by FragmentHelper when the view is
 * created, and each loadData(int) call is forwarded to it, since onStart starts no load.
 */
package com.belvalio.app.livescore.fragments.content.leagues;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.LeaguesContentFeagment;
import com.belvalio.app.livescore.utils.FragmentHelper;

public class StadiumFragment extends LeaguesContentFeagment {

    private StadiumListFragment stadiumListFragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stadiumListFragment = new StadiumListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leagues_stadium, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentHelper.getInstance().changeFragment(getChildFragmentManager(), stadiumListFragment, R.id.fragment_leagues_stadium_flContent);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void loadData(int iD_MaGiai) {
        // Forwards the id straight to the child, which sends its own request and updates its own
        // list.
        stadiumListFragment.loadData(iD_MaGiai);
    }
}
