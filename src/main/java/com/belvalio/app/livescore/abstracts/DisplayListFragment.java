/*
 * Base fragment whose subclasses assign rcvContent. setEnabledScrollRecyclerView turns its nested
 * scrolling on or off and does nothing while rcvContent is null.
 */
package com.belvalio.app.livescore.abstracts;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DisplayListFragment extends Fragment {
    protected RecyclerView rcvContent;

    public void setEnabledScrollRecyclerView(boolean enable) {
        if (rcvContent != null) {
            rcvContent.setNestedScrollingEnabled(enable);

        }
    }
}
