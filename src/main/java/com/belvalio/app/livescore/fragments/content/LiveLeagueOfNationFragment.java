/*
 * Live version of the nation's league list, which supplies the live web method, a green action-bar
 * icon and the nations title, and turns a tapped league into navigation. A cup that is an event
 * opens LeaguesActivity, any other cup opens RotationMatchOfLeagueFragment, and a non-cup league
 * opens ListMatchOfLeagueFragment. The new screen gets the league keys plus the nation arguments.
 */
package com.belvalio.app.livescore.fragments.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.activities.LeaguesActivity;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.LeagueNation;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.webservices.MethodRequest;

public class LiveLeagueOfNationFragment extends LeagueOfNationFragment {

  @Override
  protected MethodRequest getMethodRequest() {
    // Returning a method here is what makes the base class actually send the league request.
    return MethodRequest.wsFootBall_Giai_Theo_QuocGia_Live;
  }

  @Override
  protected int getIconHomeActionbar() {
    return R.drawable.ic_vector_notain_green_dark;
  }

  @Override
  protected int getTitleActionbar() {
    return R.string.text_label_nations;
  }

  @Override
  public void onItemRecyclerViewClick(View view, TypeObject object) {
    super.onItemRecyclerViewClick(view, object);
    // The cast requires the adapter's items to be LeagueNation objects.
    LeagueNation leagueNation = (LeagueNation) object;
    /*Set parameter*/
    Bundle bundle = new Bundle();
    bundle.putInt("Ma_Giai_Dau", leagueNation.getIDMaGiai());
    bundle.putString("Ten_Giai_Dau", leagueNation.getNameTournaments());
    bundle.putString("Logo_Giai_Dau", leagueNation.getLogoTournaments());
    // Copying in the nation's arguments lets the next screen show the nation's flag and name. The
    // keys differ from the league keys, so nothing is overwritten.
    bundle.putAll(getArguments());
    //create Fragment
    Fragment fragment = null;
    if (leagueNation.isGiaiCup()) {
      //giải cup, check event
      if (leagueNation.isEvent()) {
        //event
        Intent intent = new Intent(getContext(), LeaguesActivity.class);
        intent.putExtra("Ma_Giai_Dau", leagueNation.getIDMaGiai());
        startActivity(intent);
      } else {
        fragment = new RotationMatchOfLeagueFragment();
      }
    } else {
      //giải liên đoàn
      fragment = new ListMatchOfLeagueFragment();
    }
    //check and change fragment
    if (fragment != null) {
      fragment.setArguments(bundle);
      FragmentHelper.getInstance().changeFragment((AppCompatActivity) getActivity(), fragment, R.id.activity_main_flContent);
    }
  }
}
