/*
 * Serves a fixed array of prebuilt fragments to a ViewPager, with optional page titles taken from
 * a parallel array at the same index.
 */
package com.belvalio.app.livescore.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class FunctionViewPageAdapter extends FragmentStatePagerAdapter {

    private Fragment[] arrFragment;
    private String[] arrTitle;

    public FunctionViewPageAdapter(@NonNull FragmentManager fm, Fragment[] arrFragment) {
        super(fm);
        this.arrFragment = arrFragment;
    }

    /**
     * Titles are looked up by page position, so the array needs at least one entry for each
     * fragment.
     */
    public FunctionViewPageAdapter(@NonNull FragmentManager fm, Fragment[] arrFragment, String[] arrTitle) {
        this(fm, arrFragment);
        this.arrTitle = arrTitle;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance instead of creating a new fragment.
        return arrFragment[position];
    }

    @Override
    public int getCount() {
        return arrFragment.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Without a title array, no page has a title.
        if (arrTitle == null) return null;
        return arrTitle[position];
    }
}
