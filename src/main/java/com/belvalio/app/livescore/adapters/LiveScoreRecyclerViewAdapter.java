package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.Ad;
import com.belvalio.app.livescore.models.MatchInfoSoccer;
import com.belvalio.app.livescore.models.TournamentsInfoSoccer;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.moduls.AdsNativeExpressViewHolder;
import com.belvalio.app.livescore.moduls.MatchInfoViewHolder;
import com.belvalio.app.livescore.moduls.TournamentsInfoViewHolder;
import com.belvalio.app.livescore.utils.VolleyImageLoader;

import java.util.List;

/**
 * Binds a mixed list of ads (-1), tournament headers (-2) and matches (-3); each type code must
 * match the holder built in onCreateViewHolder or the casts in onBindViewHolder fail.
 */
public class LiveScoreRecyclerViewAdapter extends ContentRecyclerAdapter {

    private ImageLoader imageLoader;
    private Picasso picasso;
    private Context context;

    // check xem co phai viet nam khong
    private boolean isVietNam;

    /**
     * Colors are resolved once here so binding each row does not look them up again.
     */
    private int colorTable;
    private int colorOrangeBol;
    private int colorWhite;

    // đối tượng chứa thông tin user
    private User user;

    /**
     * constructor
     */
    public LiveScoreRecyclerViewAdapter(Context context, List<TypeObject> objectList) {
        // The superclass supplies inflater, objectList, adHelper and onItemViewClick, which this
        // class uses without declaring.
        super(context, objectList);

        // khởi tạo image loader
        imageLoader = VolleyImageLoader.getInstance(context).getImageLoader();

        this.context = context;

        // lấy đối tượng user
        user = User.getInstance();

        // khởi tạo Picasso
        picasso = Picasso.get();

        colorOrangeBol = ContextCompat.getColor(context, R.color.colorOrangeBol);
        colorWhite = ContextCompat.getColor(context, R.color.white);
        colorTable = ContextCompat.getColor(context, R.color.colorText3);

        // xác định country code
        isVietNam = AppController.getInstance().isCountryVietNam();
    }


    /**
     * The viewType values must be the same codes returned by getType() on the list items.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case -1:
                // view quảng cáo native express
                return new AdsNativeExpressViewHolder(inflater.inflate(R.layout.view_ads_native_express, parent, false));
            case -3:
                // view row cho doi tuong MatchInfoSoccer
                return new MatchInfoViewHolder(inflater.inflate(R.layout.row_recycler_view_macth, parent, false));
            case -2:
                // view row cho doi tuong TournamentsInfoSoccer
                return new TournamentsInfoViewHolder(inflater.inflate(R.layout.row_recycler_view_live_score_tournaments, parent, false));
            // Returning null for an unknown type makes RecyclerView throw, so every item type in
            // the list needs a case here.
            default:
                Log.d("Adapter", "Item Null");
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // lấy đối tượng tại vị trí hiện tại
        TypeObject typeObject = objectList.get(position);

        // xác định kiểu của đối tượng để set view holder
        switch (typeObject.getType()) {
            // Every ad row hands its holder to the one shared adHelper, so the most recently bound
            // ad row is the one it refreshes.
            case -1:
                // quảng cáo native express
                Ad ad = (Ad) typeObject;
                AdsNativeExpressViewHolder adsNativeExpressViewHolder = (AdsNativeExpressViewHolder) holder;

                // gán ads view holder cho ad helper
                adHelper.setAdsNativeExpressViewHolder(adsNativeExpressViewHolder);

                // refresh ads native express
                adHelper.refreshAdNativeExpress();
                break;

            case -3:

                // ép kiểu về MatchInfoSoccer
                MatchInfoSoccer matchInfoSoccer = (MatchInfoSoccer) typeObject;

                // ép kiểu về MatchInfoViewHolder
                MatchInfoViewHolder matchInfoViewHolder = (MatchInfoViewHolder) holder;

                // gán thời gian thi đấu
                matchInfoViewHolder.tvThoiGianThiDau.setText(matchInfoSoccer.getThoiGianThiDau());

                // gán thời gian trận đấu
                matchInfoViewHolder.tvThoiGianTranDau.setText(matchInfoSoccer.getThoiGianTranDau());

                // gán tỷ số hiệp 1
                matchInfoViewHolder.tvTySo_HT.setText(matchInfoSoccer.getTySoHT());

                // xác định xem có chưa tỉ số hay không
                if (matchInfoSoccer.getTySo().isEmpty()) {

                    // gán tỷ số đội B
                    matchInfoViewHolder.tvGoalTeamB.setText("");

                    // gán tỷ số đội A
                    matchInfoViewHolder.tvGoalTeamA.setText("");

                } else {

                    // tách chuỗi tỷ số để lấy tỷ số từng đội
                    String[] scores = matchInfoSoccer.getTySo().split("-");

                    // gán tỷ số đội A
                    matchInfoViewHolder.tvGoalTeamA.setText(scores[0]);

                    // gán tỷ số đội B
                    matchInfoViewHolder.tvGoalTeamB.setText(scores[1]);

                    // This is a string comparison, not a numeric one: "10" vs "9" gives a negative
                    // result, so the lower score would be highlighted; equal lengths compare
                    // correctly, for example "2" vs "1" is positive.
                    int valueBolScore = scores[0].compareTo(scores[1]);

                    // Colors are set in every branch so a recycled holder never keeps the colors
                    // of an earlier match.
                    if (valueBolScore == 0) {
                        matchInfoViewHolder.tvGoalTeamA.setTextColor(colorWhite);
                        matchInfoViewHolder.tvGoalTeamB.setTextColor(colorWhite);
                    } else if (valueBolScore > 0) {
                        matchInfoViewHolder.tvGoalTeamA.setTextColor(colorOrangeBol);
                        matchInfoViewHolder.tvGoalTeamB.setTextColor(colorWhite);
                    } else {
                        matchInfoViewHolder.tvGoalTeamA.setTextColor(colorWhite);
                        matchInfoViewHolder.tvGoalTeamB.setTextColor(colorOrangeBol);
                    }
                }

                // load logo đội nhà
                picasso.load(matchInfoSoccer.getsLogoDoiNha()).into(matchInfoViewHolder.imvLogoTeamA);

                // load logo đội khách
                picasso.load(matchInfoSoccer.getLogoDoiB()).into(matchInfoViewHolder.imvLogoTeamB);

                // The event icon shows only for event matches when the country check passed at
                // construction; the country is not re-read while binding.
                if (matchInfoSoccer.isEvent() && isVietNam) {
                    // set imrEvent hiển thị
                    matchInfoViewHolder.imvEvent.setVisibility(View.VISIBLE);

                    // load image event
                    picasso.load(R.drawable.ic_event).into(matchInfoViewHolder.imvEvent);
                } else {
                    // set imrEvent ẩn
                    matchInfoViewHolder.imvEvent.setVisibility(View.GONE);

                    // bỏ ảnh cho icon event
                    matchInfoViewHolder.imvEvent.setImageDrawable(null);
                }

                // gán visibility cho tvLive và imvLive và gán khi live
                matchInfoViewHolder.tvLive.setVisibility(matchInfoSoccer.getVisibilityLive());
                // The live icon uses the same visibility as the live label, and the flashing
                // animation below is started only when that value is VISIBLE.
                matchInfoViewHolder.imvLive.setVisibility(matchInfoSoccer.getVisibilityLive());

                // gán visibility cho ibtMayTinh
                matchInfoViewHolder.ibtMayTinh.setVisibility(matchInfoSoccer.getVisibilityDuDoanMayTinh());

                // gán visibility cho ibtChuyenGia
                matchInfoViewHolder.ibtChuyenGia.setVisibility(matchInfoSoccer.getVisibilityNhanDinhChuyenGia());

                // gán visibility cho ibtQuanTam
                matchInfoViewHolder.ibtQuanTam.setVisibility(matchInfoSoccer.getVisibilityQuanTam());

                // gán keo chau a
                matchInfoViewHolder.tvKeoChauA.setText(matchInfoSoccer.getKeoChauA());

                // gán keo tai xiu
                matchInfoViewHolder.tvKeoTaiXiu.setText(matchInfoSoccer.getKeoTaiXiu());

                // gán keo chau au
                matchInfoViewHolder.tvKeoChauAu.setText(matchInfoSoccer.getKeoChauAu());

                // tạo SpannableStringBuilder để gán thông tin BXH đội với tên đội vào textview
                SpannableStringBuilder builderA = new SpannableStringBuilder();

                // tạo SpannableString
                SpannableString strA = new SpannableString(matchInfoSoccer.getDoiA_BXH());

                // gán màu text cho span của bảng xếp hạng
                strA.setSpan(new ForegroundColorSpan(colorTable), 0
                        , matchInfoSoccer.getDoiA_BXH().length(), 0);

                // Team A reads as ranking first, then name; team B below is reversed to name then
                // ranking, mirroring the two sides of the row.
                builderA.append(strA);
                builderA.append(matchInfoSoccer.getTenDoiA());

                matchInfoViewHolder.tvTenDoiA.setText(builderA, TextView.BufferType.SPANNABLE);

                // tạo SpannableStringBuilder để gán thông tin BXH đội với tên đội vào textview
                SpannableStringBuilder builderB = new SpannableStringBuilder();

                // tạo SpannableString
                SpannableString strB = new SpannableString(matchInfoSoccer.getDoiB_BXH());

                // gán màu text cho span của bảng xếp hạng
                strB.setSpan(new ForegroundColorSpan(colorTable), 0
                        , matchInfoSoccer.getDoiB_BXH().length(), 0);


                builderB.append(matchInfoSoccer.getTenDoiB());
                builderB.append(strB);

                matchInfoViewHolder.tvTenDoiB.setText(builderB, TextView.BufferType.SPANNABLE);


                // When not live, the old animation drawable may stay on imvLive, but the view is
                // hidden by the visibility set above.
                if (matchInfoSoccer.getVisibilityLive() == View.VISIBLE) {

                    // tạo 1 đối tượng AnimationDrawable
                    AnimationDrawable animationFlash = new AnimationDrawable();

                    // thêm frame
                    animationFlash.addFrame(context.getResources().getDrawable(R.drawable.ic_flash_dark), 100);
                    animationFlash.addFrame(context.getResources().getDrawable(R.drawable.ic_flash_light), 100);

                    // not a one shot
                    animationFlash.setOneShot(false);

                    // gán animation
                    matchInfoViewHolder.imvLive.setImageDrawable(animationFlash);

                    // A new looping animation is created on every bind of a live row, two frames
                    // of 100 ms each, so it blinks with a 200 ms cycle.
                    animationFlash.start();
                }

                // kiểm tra xem trận đấu có video không để hiển thị nút xem video
                if (matchInfoSoccer.getVideo() == null || matchInfoSoccer.getVideo().isEmpty()) {
                    matchInfoViewHolder.ibtPlayVideo.setVisibility(View.GONE);
                } else {
                    matchInfoViewHolder.ibtPlayVideo.setVisibility(View.VISIBLE);
                }

                // xác định trạng thái quan tâm của trận đấu
                matchInfoViewHolder.ibtQuanTam.setSelected(user.getStateFollowMatch(matchInfoSoccer.getMaTran()));

                // gán listener cho ibtQuanTam
                matchInfoViewHolder.ibtQuanTam.setOnClickListener(onItemViewClick(typeObject));

                // gán listener cho ibtChuyenGia
                matchInfoViewHolder.ibtChuyenGia.setOnClickListener(onItemViewClick(typeObject));

                // gán listener cho ibtMayTinh
                matchInfoViewHolder.ibtMayTinh.setOnClickListener(onItemViewClick(typeObject));


                // gán listener cho viewMain
                matchInfoViewHolder.viewMain.setOnClickListener(onItemViewClick(typeObject));

                // gán listener cho ibtPlayVideo
                matchInfoViewHolder.ibtPlayVideo.setOnClickListener(onItemViewClick(typeObject));

                // xác định xem doi a có đuổi người không
                checkCardRedTeam(matchInfoSoccer.getCardRedTeamA(), matchInfoViewHolder.tvCardTeamA, matchInfoViewHolder.imvCardTeamA);

                // Xác định xem đội B có đuổi người không
                checkCardRedTeam(matchInfoSoccer.getCardRedTeamB(), matchInfoViewHolder.tvCardTeamB, matchInfoViewHolder.imvCardTeamB);

                // xác định xem có phải trận đấu đang diễn ra không để set view trận đấu
                checkHighLightMatch(matchInfoSoccer.isHighLight(), matchInfoViewHolder.imvBackground);

                // xác định sự thay đổi thông tin trong trận đấu
                checkIsMatchChange(matchInfoSoccer.isChangeInfo(), matchInfoViewHolder.imvLine);

                // All click targets share one listener factory; the receiver must tell them apart
                // by the clicked view.
                break;
            case -2:

                // ép kiểu về TournamentsInfoSoccer
                TournamentsInfoSoccer tournamentsInfoSoccer = (TournamentsInfoSoccer) typeObject;

                // ép kiểu về TournamentsInfoViewHolder
                TournamentsInfoViewHolder tournamentsInfoViewHolder = (TournamentsInfoViewHolder) holder;

                // gán tên giải đấu
                tournamentsInfoViewHolder.tvTitle.setText(tournamentsInfoSoccer.getNameTournaments());

                // gán logo giải đấu
                tournamentsInfoViewHolder.imvLogo.setImageUrl(tournamentsInfoSoccer.getLogoTournaments(), imageLoader);

                // gán trạng thái của giải đấu
                tournamentsInfoViewHolder.imvPin.setSelected(tournamentsInfoSoccer.isPinSelected());

                // gán listener cho imvPin
                tournamentsInfoViewHolder.imvPin.setOnClickListener(onItemViewClick(typeObject));

                // gán listener cho imvTableRating
                tournamentsInfoViewHolder.imvTableRating.setOnClickListener(onItemViewClick(typeObject));

                break;
        }
    }

    // kiểm tra xem team có bị đuổi người không
    private void checkCardRedTeam(int numberCard, TextView tvCardRed, ImageView imvCard) {
        // Zero or negative counts clear both the text and the icon so recycled rows show no card.
        if (numberCard > 0) {
            tvCardRed.setText(String.valueOf(numberCard));
            picasso.load(R.drawable.ic_card_red).into(imvCard);
        } else {
            tvCardRed.setText("");
            imvCard.setImageDrawable(null);
        }
    }

    // kiểm tra xem trận đấu có phải trận đấu đang diễn ra không
    private void checkHighLightMatch(boolean isHot, ImageView imvBackGroundMatch) {
        // The background is cleared when not highlighted because holders are reused between
        // matches.
        if (isHot) {
            // load ảnh nền trận đấu
            picasso.load(R.drawable.img_background_match_highlights).into(imvBackGroundMatch);
        } else {
            imvBackGroundMatch.setImageDrawable(null);
        }
    }

    // xác định sự thay đổi thông tin trong trận đấu
    private void checkIsMatchChange(boolean isChange, ImageView imvLine) {
        // The line is cleared when nothing changed, so a recycled row never shows an old change
        // marker.
        if (isChange) {

            // load line xanh vàng
            picasso.load(R.drawable.ic_line_yellow_green_hoz).into(imvLine);

        } else {
            imvLine.setImageDrawable(null);
        }
    }
}
