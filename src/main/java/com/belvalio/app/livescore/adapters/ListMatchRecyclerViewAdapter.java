/*
 * Binds soccer match rows, each a MatchInfoSoccer shown through the shared MatchInfoViewHolder.
 * For each row it fills the time and score texts, colours the leading side's goals and loads both
 * logos with Picasso. It also joins each team name with a ranking text drawn in colorTable,
 * animates imvLive for live matches and shows the video button only when a video string exists.
 * The follow button's selected state comes from the User singleton, and five click targets share
 * the base class's item listener.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.MatchInfoSoccer;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.moduls.MatchInfoViewHolder;

import java.util.List;

public class ListMatchRecyclerViewAdapter extends ContentRecyclerAdapter {

    private Context context;
    private User user;
    private Picasso picasso;

    /**
     * Colours are resolved to ARGB ints once here so that each bind only applies them.
     */
    private int colorOrangeBol;
    private int colorWhite;
    private int colorTable;

    public ListMatchRecyclerViewAdapter(Context context, List<TypeObject> objectList) {
        super(context, objectList);
        this.context = context;
        this.user = User.getInstance();
        picasso = Picasso.get();

        colorOrangeBol = ContextCompat.getColor(context,R.color.colorOrangeBol);
        colorWhite = ContextCompat.getColor(context,R.color.white);
        colorTable = ContextCompat.getColor(context,R.color.colorText3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        // Only view type -3 is built here; any other type yields null, so every item must report
        // -3.
        switch (type){
            case -3:
                view = inflater.inflate(R.layout.row_recycler_view_macth, viewGroup, false);
                return new MatchInfoViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TypeObject obj = objectList.get(i);
        // Items of any other type are skipped, and their holder is left untouched.
        if(obj.getType()==-3){
            MatchInfoSoccer matchInfo = (MatchInfoSoccer) obj;
            MatchInfoViewHolder holderInfo = (MatchInfoViewHolder) viewHolder;
            //set data
            holderInfo.tvThoiGianThiDau.setText(matchInfo.getThoiGianThiDau());
            holderInfo.tvThoiGianTranDau.setText(matchInfo.getThoiGianTranDau());
            holderInfo.tvTySo_HT.setText(matchInfo.getTySoHT());
            //visibility
            holderInfo.tvLive.setVisibility(matchInfo.getVisibilityLive());
            holderInfo.imvLive.setVisibility(matchInfo.getVisibilityLive());
            holderInfo.ibtMayTinh.setVisibility(matchInfo.getVisibilityDuDoanMayTinh());
            holderInfo.ibtChuyenGia.setVisibility(matchInfo.getVisibilityNhanDinhChuyenGia());
            holderInfo.ibtQuanTam.setVisibility(matchInfo.getVisibilityQuanTam());

            //ty le keo cuoc
            holderInfo.tvKeoChauA.setText(matchInfo.getKeoChauA());
            holderInfo.tvKeoTaiXiu.setText(matchInfo.getKeoTaiXiu());
            holderInfo.tvKeoChauAu.setText(matchInfo.getKeoChauAu());

            // The score is expected as two parts joined by "-": "2-1" gives A "2" and B "1". A
            // non-empty score without a dash makes goal[1] throw. An empty score clears both texts
            // but leaves their colours as they were.
            if(matchInfo.getTySo().isEmpty()){
                holderInfo.tvGoalTeamB.setText("");
                holderInfo.tvGoalTeamA.setText("");
            }else {
                String[] goal = matchInfo.getTySo().split("-");
                holderInfo.tvGoalTeamA.setText(goal[0]);
                holderInfo.tvGoalTeamB.setText(goal[1]);

                // compareTo compares the two strings character by character, not as numbers. For
                // "2-1" the result is positive, so A turns orange and B white; equal strings make
                // both white. Every branch sets both colours, so a recycled row loses the previous
                // highlight.
                int a = goal[0].compareTo(goal[1]);
                if(a == 0 ){
                    holderInfo.tvGoalTeamA.setTextColor(colorWhite);
                    holderInfo.tvGoalTeamB.setTextColor(colorWhite);
                }else {
                    if(a > 0){
                        holderInfo.tvGoalTeamA.setTextColor(colorOrangeBol);
                        holderInfo.tvGoalTeamB.setTextColor(colorWhite);
                    }else{
                        holderInfo.tvGoalTeamA.setTextColor(colorWhite);
                        holderInfo.tvGoalTeamB.setTextColor(colorOrangeBol);
                    }
                }
            }

            //set logo
            picasso.load(matchInfo.getsLogoDoiNha()).into(holderInfo.imvLogoTeamA);
            picasso.load(matchInfo.getLogoDoiB()).into(holderInfo.imvLogoTeamB);

            //set name team
            SpannableStringBuilder spanTeamA = new SpannableStringBuilder();
            // Team A's ranking text comes first and gets colorTable over its full length, followed
            // by the name in the default colour. Team B below reverses the order, with the name
            // first.
            SpannableString spCrrTeamA = new SpannableString(matchInfo.getDoiA_BXH());
            spCrrTeamA.setSpan(new ForegroundColorSpan(colorTable),0,matchInfo.getDoiA_BXH().length(),0);
            spanTeamA.append(spCrrTeamA);
            spanTeamA.append(matchInfo.getTenDoiA());
            holderInfo.tvTenDoiA.setText(spanTeamA, TextView.BufferType.SPANNABLE);


            SpannableStringBuilder spanTeamB = new SpannableStringBuilder();
            SpannableString spCrrTeamB = new SpannableString(matchInfo.getDoiB_BXH());
            spCrrTeamB.setSpan(new ForegroundColorSpan(colorTable),0,matchInfo.getDoiB_BXH().length(),0);
            spanTeamB.append(matchInfo.getTenDoiB());
            spanTeamB.append(spCrrTeamB);
            holderInfo.tvTenDoiB.setText(spanTeamB, TextView.BufferType.SPANNABLE);

            //chieu live
            if(matchInfo.getVisibilityLive()== View.VISIBLE){
                AnimationDrawable mAnimation = new AnimationDrawable();
                mAnimation.addFrame(context.getResources().getDrawable(R.drawable.ic_flash_dark), 100);
                mAnimation.addFrame(context.getResources().getDrawable(R.drawable.ic_flash_light), 100);
                mAnimation.setOneShot(false);

                holderInfo.imvLive.setImageDrawable(mAnimation);

                mAnimation.start();
            }

            //video
            if(matchInfo.getVideo()==null || matchInfo.getVideo().isEmpty()){
                holderInfo.ibtPlayVideo.setVisibility(View.GONE);
            }else {
                holderInfo.ibtPlayVideo.setVisibility(View.VISIBLE);
            }

            //quan tam
            holderInfo.ibtQuanTam.setSelected(getStateFollow(matchInfo.getMaTran()));
            holderInfo.ibtQuanTam.setOnClickListener(onItemViewClick(obj));
            holderInfo.ibtChuyenGia.setOnClickListener(onItemViewClick(obj));
            holderInfo.ibtMayTinh.setOnClickListener(onItemViewClick(obj));
            holderInfo.viewMain.setOnClickListener(onItemViewClick(obj));
            holderInfo.ibtPlayVideo.setOnClickListener(onItemViewClick(obj));

        }
    }

    /**
     * Returns whether the User singleton marks the match with this id as followed.
     */
    private boolean getStateFollow(String maTran){
        if (user.getStateFollowMatch(maTran)){
            return true;
        }else {
            return false;
        }
    }
}
