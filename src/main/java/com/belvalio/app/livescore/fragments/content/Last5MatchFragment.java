/*
 * Shows two teams' logos, names, last-five-match form, score and a time text. Values can arrive
 * through the setters before or after the views are bound: they are kept in fields and applied in
 * onStart, while setLast5MatchDoiA, setLast5MatchDoiB and setGoalTeam also write straight to the
 * views once those exist. Logos are read from the arguments and loaded with Picasso.
 */
package com.belvalio.app.livescore.fragments.content;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;

public class Last5MatchFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    private Picasso picasso;
    private String tenDoiA, tenDoiB;
    private String last5MatchDoiA, last5MatchDoiB;
    private String textTime;
    private String goalTeamA, goalTeamB;

    private ImageView imvLogoDoiA, imvLogoDoiB;
    private TextView tvNameDoiA, tvNameDoiB;
    private ViewGroup ll5MatchDoiA, ll5MatchDoiB;
    private TextView tvGoalTeamA, tvGoalTeamB;
    private TextView tvTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picasso must be obtained here, since onViewCreated and onStart both use it.
        picasso = Picasso.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last_5_match, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imvLogoDoiA = view.findViewById(R.id.fragment_last_5_match_imvLogoTeamA);
        imvLogoDoiB = view.findViewById(R.id.fragment_last_5_match_imvLogoTeamB);
        tvNameDoiA = view.findViewById(R.id.fragment_last_5_match_tvNameTeamA);
        tvNameDoiB = view.findViewById(R.id.fragment_last_5_match_tvNameTeamB);
        ll5MatchDoiA = view.findViewById(R.id.fragment_last_5_match_ll5MatchA);
        ll5MatchDoiB = view.findViewById(R.id.fragment_last_5_match_ll5MatchB);
        tvGoalTeamA = view.findViewById(R.id.fragment_last_5_match_tvGoalTeamA);
        tvGoalTeamB = view.findViewById(R.id.fragment_last_5_match_tvGoalTeamB);
        tvTime = view.findViewById(R.id.fragment_last_5_match_tvTime);
        ImageView imvBackground = view.findViewById(R.id.fragment_last_5_match_imvBackground);
        // The background is a fixed local drawable, loaded once per view creation.
        picasso.load(R.drawable.img_svd_default).into(imvBackground);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logo URLs come from the "logo_doiA" and "logo_doiB" arguments, with an empty string when
        // a key is missing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String urlDoiA = bundle.getString("logo_doiA", "");
            String urlDoiB = bundle.getString("logo_doiB", "");
            picasso.load(urlDoiA).into(imvLogoDoiA);
            picasso.load(urlDoiB).into(imvLogoDoiB);
        }
        // Each stored value is applied on every start, so a value set while the view did not exist
        // shows up here; null fields leave the layout as inflated.
        if (tenDoiA != null) tvNameDoiA.setText(tenDoiA);
        if (tenDoiB != null) tvNameDoiB.setText(tenDoiB);
        if (last5MatchDoiA != null) setLast5MatchDoi(last5MatchDoiA, ll5MatchDoiA);
        if (last5MatchDoiB != null) setLast5MatchDoi(last5MatchDoiB, ll5MatchDoiB);
        if (textTime != null) {
            // The time text is treated as HTML, so markup in it is rendered rather than shown
            // literally.
            tvTime.setText(Html.fromHtml(textTime), TextView.BufferType.SPANNABLE);
        }
        // The score is applied only when both sides are present; setGoalTeam stores them only if
        // the score views were not bound at the time.
        if (goalTeamA != null && goalTeamB != null) {
            this.tvGoalTeamA.setText(goalTeamA);
            this.tvGoalTeamB.setText(goalTeamB);
            checkColorGoalTeam(goalTeamA, goalTeamB);
        }
    }
    
    /**
     * Names are only stored, so they appear at the next onStart, not at once.
     */
    public void setTenDoi(String tenDoiA, String tenDoiB) {
        this.tenDoiA = tenDoiA;
        this.tenDoiB = tenDoiB;
    }

    /**
     * The form string is always stored, so onStart can reapply it, and is drawn at once when the
     * row is already bound.
     */
    public void setLast5MatchDoiA(String last5MatchDoiA) {
        this.last5MatchDoiA = last5MatchDoiA;
        if (this.ll5MatchDoiA != null) {
            setLast5MatchDoi(last5MatchDoiA, ll5MatchDoiA);
        }
    }

    public void setLast5MatchDoiB(String last5MatchDoiB) {
        this.last5MatchDoiB = last5MatchDoiB;
        if (this.ll5MatchDoiB != null) {
            setLast5MatchDoi(last5MatchDoiB, ll5MatchDoiB);
        }
    }

    /**
     * Stored only; the text is drawn at the next onStart.
     */
    public void setTime(String time) {
        this.textTime = time;
    }

    /**
     * With the score views bound, the score is written directly and not kept in the fields;
     * otherwise it is kept for onStart.
     */
    public void setGoalTeam(String goalTeamA, String goalTeamB){
        if (this.tvGoalTeamA != null || this.tvGoalTeamB != null){
            this.tvGoalTeamA.setText(goalTeamA);
            this.tvGoalTeamB.setText(goalTeamB);
            checkColorGoalTeam(goalTeamA, goalTeamB);
        } else {
            this.goalTeamA = goalTeamA;
            this.goalTeamB = goalTeamB;
        }
    }

    /**
     * Equal scores leave both white; otherwise the side whose string compares greater is orange,
     * e.g. "2" and "1" make team A orange.
     */
    private void checkColorGoalTeam(String goalTeamA, String goalTeamB) {
        if (goalTeamA.equals(goalTeamB)) {
            tvGoalTeamA.setTextColor(Color.WHITE);
            tvGoalTeamB.setTextColor(Color.WHITE);
        } else {
            if (goalTeamA.compareTo(goalTeamB) > 0) {
                tvGoalTeamA.setTextColor(ContextCompat.getColor(getContext(), R.color.colorOrangeBol));
                tvGoalTeamB.setTextColor(Color.WHITE);
            } else {
                tvGoalTeamB.setTextColor(ContextCompat.getColor(getContext(), R.color.colorOrangeBol));
                tvGoalTeamA.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * A comma list such as "w, l ,d" fills the first three children with "W", "L" and "D"; extra
     * entries are ignored and children past the list keep their text. Every child must be a
     * TextView, or the cast fails.
     */
    private void setLast5MatchDoi(String string, ViewGroup viewGroup) {
        String[] last5match = string.split(",");
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            TextView textView = (TextView) viewGroup.getChildAt(i);
            if (i < last5match.length) {
                String sign = last5match[i].trim();
                setTextColorLast5Match(textView, sign.toUpperCase());
                textView.setText(sign.toUpperCase());
            }
        }
    }

    /**
     * Only "W", "L" and "D" change the color; any other sign keeps the current one.
     */
    private void setTextColorLast5Match(TextView textView, String sign) {
        switch (sign) {
            case "W":
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGreenLight));
                break;
            case "L":
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTypeBet));
                break;
            case "D":
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellowDark));
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
    }
}
