/*
 * Base fragment for one content page of a match detail screen. It inflates a layout holding a
 * vertical RecyclerView and keeps the DetailMatchSoccer that the subclass shows. Each time it
 * starts, it reports getPosition to the OnFragmentSelectedListener. If no match was given through
 * setDetailMatchSoccer or upDate, it then reads one from the "Data" argument.
 */
package com.belvalio.app.livescore.abstracts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.OnFragmentSelectedListener;
import com.belvalio.app.livescore.models.DetailMatchSoccer;

public abstract class ContentDetailMatchFragment extends Fragment {
    protected RecyclerView rcvContent;
    protected DetailMatchSoccer detailMatchSoccer;
    private OnFragmentSelectedListener onFragmentSelect;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_match_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rcvContent = view.findViewById(R.id.fragment_detail_match_content_rcvContent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvContent.setLayoutManager(layoutManager);
        view.setBackgroundResource(R.color.colorBackground4);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (onFragmentSelect != null) {
                onFragmentSelect.onFragmentSelected(getPosition());
            }
            Bundle args = getArguments();
            // Arguments are read only while detailMatchSoccer is null, so a match set directly
            // wins over the one in the arguments. Any exception here is printed and does not stop
            // onStart.
            if (args != null && detailMatchSoccer == null) {
                detailMatchSoccer = args.getParcelable("Data");
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view, the data and the listener so the fragment holds none of them once
        // destroyed.
        rcvContent = null;
        detailMatchSoccer = null;
        onFragmentSelect = null;
    }

    public void setDetailMatchSoccer(DetailMatchSoccer detailMatchSoccer) {
        this.detailMatchSoccer = detailMatchSoccer;
    }

    public void setOnFragmentSelectedListener(OnFragmentSelectedListener onFragmentSelect) {
        this.onFragmentSelect = onFragmentSelect;
    }

    protected abstract int getPosition();

    /**
     * A null bundle leaves the stored match unchanged. A bundle without "Data" sets it to null,
     * and the next onStart then falls back to the arguments.
     */
    public void upDate(Bundle bundle) {
        if(bundle != null){
            detailMatchSoccer = bundle.getParcelable("Data");
        }
    }
}
