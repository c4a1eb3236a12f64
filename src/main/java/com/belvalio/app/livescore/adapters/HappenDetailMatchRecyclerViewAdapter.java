/*
 * Shows a match's event timeline in a RecyclerView, picking each row's layout from the integer
 * type code of its TypeObject. getItemViewType returns that code, onCreateViewHolder inflates a
 * team A or team B layout (or an ad layout for -1) for it, and onBindViewHolder casts the item and
 * holder back and fills them. ChangePerson rows (-8, -9) take a ThayNguoi with two players. Event
 * rows (-2 to -5) go through binHappenTeamA or binHappenTeamB with a HappenMatch, and -6 and -7
 * get a whistle icon with no text. All rows share one Picasso instance and one TextDrawable
 * builder that draws the round minute badges.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.fragments.content.HappenDetailMatchFragment;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.moduls.AdsNativeExpressViewHolder;

import java.util.List;

public class HappenDetailMatchRecyclerViewAdapter extends ContentRecyclerAdapter {
    /**
     * Picasso singleton from Picasso.get(); here it only loads local drawable resources into row
     * images.
     */
    private Picasso picasso;

    /**
     * Configured once in the constructor with text color, bold font and size. Each bind calls
     * buildRound on it to make a new badge drawable, so rows share a style but never a drawable.
     */
    private TextDrawable.IShapeBuilder textDrawable;
    /**
     * Fill color of every round minute badge, read once from R.color.colorBackground1.
     */
    private int colorBgTime;

    public HappenDetailMatchRecyclerViewAdapter(Context context, List<TypeObject> typeObjectList) {
        super(context, typeObjectList);
        picasso = Picasso.get();

        // Colors and the pixel font size from R.dimen._9sdp are resolved once here, so binding a
        // row needs no resource lookups for its badge.
        colorBgTime = ContextCompat.getColor(context, R.color.colorBackground1);
        int colorText = ContextCompat.getColor(context, R.color.colorGreenLight);
        int fontSize = context.getResources().getDimensionPixelSize(R.dimen._9sdp);

        // reusable shape builder for the round time badges
        textDrawable = TextDrawable.builder().beginConfig()
                .textColor(colorText)
                .useFont(Typeface.DEFAULT_BOLD)
                .fontSize(fontSize)
                .bold().endConfig();
    }

    /**
     * Type codes map to holders and layouts as follows: -8 and -9 go to the ChangePerson layouts,
     * -2, -4 and -6 to the team A happen layout, -3, -5 and -7 to team B, and -1 to the native ad
     * layout. Several codes share HappenTeamA or HappenTeamB, but RecyclerView pools holders by
     * view type, so a holder made for -6 is only ever rebound as -6. Any other code leaves holder
     * null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case -8:
                holder = new ChangePersonTeamA(inflater.inflate(R.layout.row_recycler_view_change_person_team_a, parent, false));
                break;
            case -9:
                holder = new ChangePersonTeamB(inflater.inflate(R.layout.row_recycler_view_change_person_team_b, parent, false));
                break;
            case -2:
                holder = new HappenTeamA(inflater.inflate(R.layout.row_recycler_view_happen_team_a, parent, false));
                break;
            case -3:
                holder = new HappenTeamB(inflater.inflate(R.layout.row_recycler_view_happen_team_b, parent, false));
                break;
            case -4:
                holder = new HappenTeamA(inflater.inflate(R.layout.row_recycler_view_happen_team_a, parent, false));
                break;
            case -5:
                holder = new HappenTeamB(inflater.inflate(R.layout.row_recycler_view_happen_team_b, parent, false));
                break;
            case -6:
                holder = new HappenTeamA(inflater.inflate(R.layout.row_recycler_view_happen_team_a, parent, false));
                break;
            case -7:
                holder = new HappenTeamB(inflater.inflate(R.layout.row_recycler_view_happen_team_b, parent, false));
                break;

            case -1:
                holder = new AdsNativeExpressViewHolder(inflater.inflate(R.layout.view_ads_native_express, parent, false));
                break;

            default:
                break;
        }
        return holder;
    }


    /**
     * The switch uses the item's own type, which equals the holder's view type because
     * getItemViewType returns the same value. Each cast below therefore pairs the holder class
     * made in onCreateViewHolder with the model class that type implies.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeObject object = objectList.get(position);

        switch (object.getType()) {
            case -8:
                ChangePersonTeamA personTeamA = (ChangePersonTeamA) holder;
                // Both ChangePerson cases read the same ThayNguoi model; only the holder class and
                // the arrow drawables differ by side.
                HappenDetailMatchFragment.ThayNguoi thayNguoiA = (HappenDetailMatchFragment.ThayNguoi) object;

                personTeamA.tvNameOut.setText(thayNguoiA.getCauThuRa().getName());
                personTeamA.tvNameIn.setText(thayNguoiA.getCauThuVao().getName());

                // Team A puts the left red arrow on imvIn and the right green arrow on imvOut; the
                // team B case below mirrors both directions.
                picasso.load(R.drawable.ic_arrow_left_red).into(personTeamA.imvIn);
                picasso.load(R.drawable.ic_arrow_right_green).into(personTeamA.imvOut);

                // Example: a getTimeEvent() of 67 becomes the text "67'", drawn centered in a
                // round badge filled with colorBgTime.
                TextDrawable dr = textDrawable.buildRound(thayNguoiA.getTimeEvent() + "'", colorBgTime);
                personTeamA.imvTime.setImageDrawable(dr);

                break;
            case -9:
                ChangePersonTeamB personTeamB = (ChangePersonTeamB) holder;
                HappenDetailMatchFragment.ThayNguoi thayNguoiB = (HappenDetailMatchFragment.ThayNguoi) object;

                personTeamB.tvNameOut.setText(thayNguoiB.getCauThuRa().getName());
                personTeamB.tvNameIn.setText(thayNguoiB.getCauThuVao().getName());

                picasso.load(R.drawable.ic_arrow_right_red).into(personTeamB.imvIn);
                picasso.load(R.drawable.ic_arrow_left_green).into(personTeamB.imvOut);

                TextDrawable dr2 = textDrawable.buildRound(thayNguoiB.getTimeEvent() + "'", colorBgTime);
                personTeamB.imvTime.setImageDrawable(dr2);
                break;

            // The -6 and -7 rows reuse the happen layouts but blank the name, hide vLineVer and
            // put a whistle icon in tvTime instead of a minute badge. imvLine is emptied so the
            // line image shows nothing.
            case -6:
                HappenTeamA startTeamA = (HappenTeamA) holder;
                startTeamA.tvName.setText("");
                startTeamA.vLineVer.setVisibility(View.INVISIBLE);
                startTeamA.tvTime.setImageResource(R.drawable.ic_vector_whistle_green);
                startTeamA.imvLine.setImageDrawable(null);
                break;
            case -7:
                HappenTeamB startTeamB = (HappenTeamB) holder;
                startTeamB.tvName.setText("");
                startTeamB.vLineVer.setVisibility(View.INVISIBLE);
                startTeamB.tvTime.setImageResource(R.drawable.ic_vector_whistle_red);
                startTeamB.imvLine.setImageDrawable(null);
                break;

            // -2 and -4 bind identically, as do -3 and -5; only the type code differs.
            case -2:
                binHappenTeamA(holder, object, position);
                break;
            case -4:
                binHappenTeamA(holder, object, position);
                break;
            case -3:
                binHappenTeamB(holder, object, position);
                break;
            case -5:
                binHappenTeamB(holder, object, position);
                break;
            // Each bind hands the ad holder to adHelper and asks it to refresh the native ad shown
            // in it.
            case -1:
                AdsNativeExpressViewHolder nativeExpressViewHolder = (AdsNativeExpressViewHolder) holder;
                adHelper.setAdsNativeExpressViewHolder(nativeExpressViewHolder);
                adHelper.refreshAdNativeExpress();
                break;
            default:
                break;
        }
    }

    /**
     * Fills a team B event row from a HappenMatch: the name, the minute badge, and the action icon
     * from getIconActionCauThu(), which is a drawable resource id. imvLine is emptied first and
     * only receives the vertical line image when the icon is R.drawable.ic_ball_gradient. A
     * recycled row that showed the line before therefore loses it for any other action.
     */
    private void binHappenTeamB(RecyclerView.ViewHolder holder, TypeObject object, int position) {
        HappenTeamB teamB = (HappenTeamB) holder;
        HappenDetailMatchFragment.HappenMatch happenMatch = (HappenDetailMatchFragment.HappenMatch) object;

        teamB.tvName.setText(happenMatch.getName());

        TextDrawable dr = textDrawable.buildRound(happenMatch.getTimeEvent() + "'", colorBgTime);
        teamB.tvTime.setImageDrawable(dr);

        picasso.load(happenMatch.getIconActionCauThu()).into(teamB.imvAction);
        teamB.imvLine.setImageDrawable(null);

        if (happenMatch.getIconActionCauThu() == R.drawable.ic_ball_gradient)
            picasso.load(R.drawable.ic_line_yellow_green_ver_left).into(teamB.imvLine);

        setBackgroundColor(teamB.vMain, position);
    }

    /**
     * Same steps as binHappenTeamB, applied to the team A layout; the only difference is the
     * right-hand line drawable, ic_line_yellow_green_ver_right.
     */
    private void binHappenTeamA(RecyclerView.ViewHolder holder, TypeObject object, int position) {
        HappenTeamA teamA = (HappenTeamA) holder;
        HappenDetailMatchFragment.HappenMatch happenMatch = (HappenDetailMatchFragment.HappenMatch) object;

        teamA.tvName.setText(happenMatch.getName());

        TextDrawable dr = textDrawable.buildRound(happenMatch.getTimeEvent() + "'", colorBgTime);
        teamA.tvTime.setImageDrawable(dr);

        picasso.load(happenMatch.getIconActionCauThu()).into(teamA.imvAction);
        teamA.imvLine.setImageDrawable(null);

        if (happenMatch.getIconActionCauThu() == R.drawable.ic_ball_gradient)
            picasso.load(R.drawable.ic_line_yellow_green_ver_right).into(teamA.imvLine);

        setBackgroundColor(teamA.vMain, position);
    }

    /**
     * The item's type code serves directly as the view type, and both onCreateViewHolder and
     * onBindViewHolder switch on it.
     */
    @Override
    public int getItemViewType(int position) {
        return objectList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }


    private void setBackgroundColor(View view, int position) {
    }

    /**
     * Holder for team A ChangePerson rows. imvTime is an ImageView that receives the round badge
     * drawable, although its id ends in tvTime.
     */
    private class ChangePersonTeamA extends RecyclerView.ViewHolder {

        ImageView imvTime;
        ImageView imvIn;
        ImageView imvOut;
        TextView tvNameIn;
        TextView tvNameOut;

        public ChangePersonTeamA(@NonNull View itemView) {
            super(itemView);

            imvTime = itemView.findViewById(R.id.row_recycler_view_change_person_team_a_tvTime);
            imvIn = itemView.findViewById(R.id.row_recycler_view_change_person_team_a_imvIn);
            imvOut = itemView.findViewById(R.id.row_recycler_view_change_person_team_a_imvOut);
            tvNameIn = itemView.findViewById(R.id.row_recycler_view_change_person_team_a_tvNameIn);
            tvNameOut = itemView.findViewById(R.id.row_recycler_view_change_person_team_a_tvNameOut);
        }

    }

    /**
     * Mirror of ChangePersonTeamA that looks up the team B layout ids.
     */
    private class ChangePersonTeamB extends RecyclerView.ViewHolder {

        ImageView imvTime;
        ImageView imvIn;
        ImageView imvOut;
        TextView tvNameIn;
        TextView tvNameOut;

        public ChangePersonTeamB(@NonNull View itemView) {
            super(itemView);

            imvTime = itemView.findViewById(R.id.row_recycler_view_change_person_team_b_tvTime);
            imvIn = itemView.findViewById(R.id.row_recycler_view_change_person_team_b_imvIn);
            imvOut = itemView.findViewById(R.id.row_recycler_view_change_person_team_b_imvOut);
            tvNameIn = itemView.findViewById(R.id.row_recycler_view_change_person_team_b_tvNameIn);
            tvNameOut = itemView.findViewById(R.id.row_recycler_view_change_person_team_b_tvNameOut);
        }

    }

    /**
     * Holder for types -2, -4 and -6 on the team A layout. tvTime is an ImageView that holds
     * either the minute badge or the whistle icon, and vMain is the view passed to
     * setBackgroundColor.
     */
    private class HappenTeamA extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView tvTime;
        ImageView imvAction;
        View vMain;
        ImageView imvLine;
        View vLineVer;

        public HappenTeamA(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.row_recycler_view_happen_team_a_tvName);
            tvTime = itemView.findViewById(R.id.row_recycler_view_happen_team_a_tvTime);
            imvAction = itemView.findViewById(R.id.row_recycler_view_happen_team_a_imvAction);
            vMain = itemView.findViewById(R.id.row_recycler_view_happen_team_a_vMain);
            imvLine = itemView.findViewById(R.id.row_recycler_view_happen_team_a_imvLine);
            vLineVer = itemView.findViewById(R.id.row_recycler_view_happen_team_a_vLineVer);
        }

    }

    /**
     * Team B counterpart of HappenTeamA, used by types -3, -5 and -7.
     */
    private class HappenTeamB extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView tvTime;
        ImageView imvAction;
        View vMain;
        ImageView imvLine;
        View vLineVer;

        public HappenTeamB(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.row_recycler_view_happen_team_b_tvName);
            tvTime = itemView.findViewById(R.id.row_recycler_view_happen_team_b_tvTime);
            imvAction = itemView.findViewById(R.id.row_recycler_view_happen_team_b_imvAction);
            vMain = itemView.findViewById(R.id.row_recycler_view_happen_team_b_vMain);
            imvLine = itemView.findViewById(R.id.row_recycler_view_happen_team_b_imvLine);
            vLineVer = itemView.findViewById(R.id.row_recycler_view_happen_team_b_vLineVer);
        }

    }

}
