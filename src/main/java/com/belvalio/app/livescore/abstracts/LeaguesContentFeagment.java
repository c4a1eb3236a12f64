/*
 * Base fragment whose loadData and searchData hooks do nothing until overridden.
 */
package com.belvalio.app.livescore.abstracts;

import androidx.fragment.app.Fragment;

public class LeaguesContentFeagment extends Fragment {
    public void loadData(int pPosition){}

    public void searchData(String pWord){}
}
