package com.belvalio.app.livescore.utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belvalio.app.livescore.R;

/**
 * All screen changes go through here. A screen that replaces another in activity_main_flContent
 * goes on the back stack, so backFragment returns to it; the first screen, frames inside a screen
 * and the action bars (activity_main_flActionbar) do not. Commits allow state loss because many of
 * them follow replies that can arrive after the activity saved its state.
 */
public class FragmentHelper {
    private static FragmentHelper fragmentHelper;
    // the last screen change, which removeAllFragmentStack keeps
    private FragmentManager lastManager;
    private Fragment lastFragment;
    /**
     * Valid only after a change outside the action bar. Until then lastManager is null.
     */
    private int lastContainerId;

    public static synchronized FragmentHelper getInstance() {
        if (fragmentHelper == null) {
            fragmentHelper = new FragmentHelper();
        }
        return fragmentHelper;
    }

    public void changeFragment(AppCompatActivity activity, Fragment fragment, int containerId) {
        changeFragment(activity.getSupportFragmentManager(), fragment, containerId);
    }

    public void changeFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        // Reordering lets a batch (e.g. a tab switch and removeAllFragmentStack) run as its net
        // result, without starting the screens it passes through.
        FragmentTransaction transaction = fragmentManager.beginTransaction().setReorderingAllowed(true)
                .replace(containerId, fragment);
        // Action bar changes are neither recorded for removeAllFragmentStack nor put on the back
        // stack.
        if (containerId != R.id.activity_main_flActionbar) {
            lastManager = fragmentManager;
            lastFragment = fragment;
            lastContainerId = containerId;
            // Only a change that replaces an existing screen is pushed, so the first screen stays
            // off the back stack.
            if (containerId == R.id.activity_main_flContent && fragmentManager.findFragmentById(containerId) != null)
                transaction.addToBackStack(null);
        }
        // Queued rather than run at once; the fragment is started when the manager executes it.
        transaction.commitAllowingStateLoss();
    }

    public Fragment getFragmentByID(FragmentManager fragmentManager, int containerId) {
        // Null when the container holds no fragment.
        return fragmentManager.findFragmentById(containerId);
    }

    public void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Empties the back stack of the last screen change's manager. The pop also takes back that
     * change, which is still pending, so its screen is put back afterwards, off the back stack.
     */
    public void removeAllFragmentStack() {
        // Needs an earlier changeFragment outside the action bar, since lastManager is null before
        // that.
        lastManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Same container and fragment instance as the last change, and not pushed, so once both
        // run the back stack is empty.
        lastManager.beginTransaction().setReorderingAllowed(true)
                .replace(lastContainerId, lastFragment).commitAllowingStateLoss();
    }

    /**
     * Returns false when there is no earlier screen to go back to.
     */
    public boolean backFragment(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() == 0)
            return false;
        // The pop is queued; getBackStackEntryCount drops only after it runs.
        fragmentManager.popBackStack();
        return true;
    }

    /**
     * Rebuilds the view of the fragment in the container, e.g. after a language change.
     */
    public void reLoadFragment(FragmentManager fragmentManager, int containerId) {
        Fragment fragment = fragmentManager.findFragmentById(containerId);
        if (fragment != null)
            fragmentManager.beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
    }
}
