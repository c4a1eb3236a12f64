/*
 * Binds a mixed RecyclerView list of native ad rows, tournament header rows and per-match betting
 * rows, choosing each by the numeric type its TypeObject reports. For a match row, binDataBetMatch
 * copies odds strings from a BetMatchPredictInfo into text views and marks each odds cell selected
 * when its stake is positive. It then routes every clickable cell to a listener from
 * onItemViewClick. Last, it calls checkShowBet once per bet group to write up to two HTML summary
 * lines and show or hide that group's summary block. Those calls share the valueBet and tyle
 * scratch arrays and the textLabelFirstSlots label, so each call depends on the previous one
 * having zeroed valueBet and on the label being restored afterwards.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.BetMatchPredictInfo;
import com.belvalio.app.livescore.models.TournamentsInfoSoccer;
import com.belvalio.app.livescore.moduls.AdsNativeExpressViewHolder;
import com.belvalio.app.livescore.moduls.TournamentsInfoViewHolder;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.utils.VolleyImageLoader;

import java.util.List;

/**
 * objectList must hold only rows of type -1, -2 or -3, because onCreateViewHolder has no holder
 * for any other type.
 */
public class BetMatchMainRecyclerViewAdapter extends ContentRecyclerAdapter {

    /**
     * Taken from the VolleyImageLoader singleton and passed to the header logo's setImageUrl;
     * protected so subclasses binding their own rows can use the same loader.
     */
    protected ImageLoader imageLoader;
    private Formatter formatter;
    /**
     * Scratch stakes filled just before each checkShowBet call and zeroed by it. Every bind reuses
     * this one array, so two binds must never run at the same time on one adapter.
     */
    private long[] valueBet;
    /**
     * Odds labels parallel to valueBet. checkShowBet never clears them, so entries from an earlier
     * group or row can linger, but a slot's label is only read when its stake is above zero.
     */
    private String[] tyle;
    private String textStartFontColor1;
    private String textStartFontColor2;
    private String textEndFont;
    private String textIconStar;
    /**
     * Prefix for slots 0 and 1 in checkShowBet. binDataBetMatch switches it to "FT " only around
     * the European call and then restores "HT ". Any new call site that changes it must restore
     * it, or every later group gets mislabelled.
     */
    private String textLabelFirstSlots = "HT ";

    public BetMatchMainRecyclerViewAdapter(Context context, List<TypeObject> objectList) {
        super(context, objectList);
        imageLoader = VolleyImageLoader.getInstance(context).getImageLoader();
        formatter = Formatter.getInstance();
        valueBet = new long[4];
        tyle = new String[4];
        // Every summary line is built as colour-1 label, textEndFont, colour-2 amount plus star,
        // textEndFont, and is then parsed with Html.fromHtml.
        textStartFontColor1 = "<font color=#798B97>";
        textStartFontColor2 = "<font color=#EBBD28>";
        textEndFont = "</font>";
        // A leading space, then the star string resource; it is appended after every formatted
        // amount.
        textIconStar = " " + context.getString(R.string.text_unicode_icon_star);
        formatter = Formatter.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1: ads item, -2: tournament header, -3: bet match item
        switch (viewType) {
            case -1:
                // onBindViewHolder does nothing for type -1, so this holder gets no per-row data
                // from the adapter.
                return new AdsNativeExpressViewHolder(inflater.inflate(R.layout.view_ads_native_express, parent, false));
            case -2:
                return new TournamentsInfoViewHolder(inflater.inflate(R.layout.row_recycler_view_live_score_tournaments, parent, false));
            case -3:
                // Kept as a separate method so subclasses can inflate another layout. Any override
                // must still return a BetMatchMainViewHolder, because binDataBetMatch casts to it.
                return getBetMatchViewHolder(parent);
            default:
                // Any other type gets a null holder.
                return null;
        }
    }

    protected RecyclerView.ViewHolder getBetMatchViewHolder(ViewGroup parent) {

        return new BetMatchMainViewHolder(inflater.inflate(R.layout.row_recycler_view_bet_match_content_main, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The switch uses the object's own type. The casts below need type -3 objects to be
        // BetMatchPredictInfo and type -2 objects to be TournamentsInfoSoccer, or a
        // ClassCastException is thrown.
        TypeObject object = objectList.get(position);
        switch (object.getType()) {
            case -3:
                binDataBetMatch(holder, object);
                break;
            case -2:
                TournamentsInfoSoccer tournamentsSoccer = (TournamentsInfoSoccer) object;
                TournamentsInfoViewHolder viewHolder = (TournamentsInfoViewHolder) holder;
                viewHolder.tvTitle.setText(tournamentsSoccer.getNameTournaments());
                viewHolder.imvLogo.setImageUrl(tournamentsSoccer.getLogoTournaments(), imageLoader);
                // The pin is hidden on every bind, so a recycled header never keeps a visible pin.
                viewHolder.imvPin.setVisibility(View.GONE);
                // Only the rating icon gets a listener here; the title and logo are display only.
                viewHolder.imvTableRating.setOnClickListener(onItemViewClick(object));
                break;
            default:
                break;
        }
    }

    /**
     * Steps run in a fixed order: texts and visibilities, selected states, click listeners, then
     * the three checkShowBet calls. The summaries must come last because they overwrite the
     * visibility of vBetChauAu and vBetChauAFT and the texts of tvSaoChauAuDoiA and tvSaoChauAuX
     * set earlier.
     */
    protected void binDataBetMatch(RecyclerView.ViewHolder holder, TypeObject object) {
        BetMatchMainViewHolder mHolder = (BetMatchMainViewHolder) holder;
        BetMatchPredictInfo mBetMatchInfo = (BetMatchPredictInfo) object;
        mHolder.tvKeoChauAuDoiA.setText(mBetMatchInfo.getKeoChauAuDoiA());
        mHolder.tvKeoChauAu.setText(mBetMatchInfo.getKeoChauAu_X());
        mHolder.tvKeoChauAuDoiB.setText(mBetMatchInfo.getKeoChauAuDoiB());

        // checkShowBet later sets this view's visibility again, showing it only when one of the
        // three European stakes is above zero.
        mHolder.vBetChauAu.setVisibility(mBetMatchInfo.getVisibilityBetChauAu());

        // ty le chau A
        mHolder.tvKeoChauADoiAFT.setText(mBetMatchInfo.getKeoChauADoiA());
        mHolder.tvKeoChauAFT.setText(mBetMatchInfo.getKeoChauA_X());
        mHolder.tvKeoChauADoiBFT.setText(mBetMatchInfo.getKeoChauADoiB());

        // Also set again by the Asian checkShowBet call below, from the four Asian stakes.
        mHolder.vBetChauAFT.setVisibility(mBetMatchInfo.getVisibilityBetChauAFT());

        // ty le chau A
        mHolder.tvKeoChauADoiAHT.setText(mBetMatchInfo.getKeoChauADoiA_HT());
        mHolder.tvKeoChauAHT.setText(mBetMatchInfo.getKeoChauA_X_HT());
        mHolder.tvKeoChauADoiBHT.setText(mBetMatchInfo.getKeoChauADoiB_HT());

        // ty le tai xiu
        mHolder.tvKeoTaiFT.setText(mBetMatchInfo.getKeoTaiXiuDoiA());
        mHolder.tvKeoTaiXiuFT.setText(mBetMatchInfo.getKeoTaiXiu_X());
        mHolder.tvKeoXiuFT.setText(mBetMatchInfo.getKeoTaiXiuDoiB());

        // ty le tai
        mHolder.tvKeoTaiHT.setText(mBetMatchInfo.getKeoTaiXiuDoiA_HT());
        mHolder.tvKeoTaiXiuHT.setText(mBetMatchInfo.getKeoTaiXiu_X_HT());
        mHolder.tvKeoXiuHT.setText(mBetMatchInfo.getKeoTaiXiuDoiB_HT());

        mHolder.tvSaoChauAuDoiA.setText(Html.fromHtml(textStartFontColor1 + "FT " + mBetMatchInfo.getKeoChauAuDoiA() + ": " + textEndFont + textStartFontColor2 + formatter.formatNumber(mBetMatchInfo.getSaoDatChauAuDoiA()) + textIconStar + textEndFont));
        mHolder.tvSaoChauAuX.setText(Html.fromHtml(textStartFontColor1 + "FT " + mBetMatchInfo.getKeoChauAu_X() + ": " + textEndFont + textStartFontColor2 + formatter.formatNumber(mBetMatchInfo.getSaoDatChauAX()) + textIconStar + textEndFont));

        // Only the outer cells of each group get a selected state. The middle cells tvKeoChauAHT,
        // tvKeoChauAFT, tvKeoTaiXiuHT and tvKeoTaiXiuFT are never selected here.
        checkBetSelected(mBetMatchInfo.getSaoDatChauAuDoiA(), mHolder.tvKeoChauAuDoiA);
        checkBetSelected(mBetMatchInfo.getSaoDatChauAuDoiB(), mHolder.tvKeoChauAuDoiB);
        checkBetSelected(mBetMatchInfo.getSaoDatChauAX(), mHolder.tvKeoChauAu);

        checkBetSelected(mBetMatchInfo.getSaoDatChauADoiA_H1(), mHolder.tvKeoChauADoiAHT);
        checkBetSelected(mBetMatchInfo.getSaoDatChauADoiB_H1(), mHolder.tvKeoChauADoiBHT);
        checkBetSelected(mBetMatchInfo.getSaoDatChauADoiA(), mHolder.tvKeoChauADoiAFT);
        checkBetSelected(mBetMatchInfo.getSaoDatChauADoiB(), mHolder.tvKeoChauADoiBFT);

        checkBetSelected(mBetMatchInfo.getSaoDatTai_H1(), mHolder.tvKeoTaiHT);
        checkBetSelected(mBetMatchInfo.getSaoDatXiu_H1(), mHolder.tvKeoXiuHT);
        checkBetSelected(mBetMatchInfo.getSaoDatTai(), mHolder.tvKeoTaiFT);
        checkBetSelected(mBetMatchInfo.getSaoDatXiu(), mHolder.tvKeoXiuFT);


        // All eighteen views get a listener built from the same row object, so telling one cell
        // from another must rest on the clicked view, not on the object.
        mHolder.tvKeoChauAu.setOnClickListener(onItemViewClick(object));
        mHolder.tvKeoChauAuDoiA.setOnClickListener(onItemViewClick(object));
        mHolder.tvKeoChauAuDoiB.setOnClickListener(onItemViewClick(object));

        mHolder.tvKeoChauADoiAHT.setOnClickListener(onItemViewClick(object));
        mHolder.tvKeoChauAHT.setOnClickListener(onItemViewClick(object));
        mHolder.tvKeoChauADoiBHT.setOnClickListener(onItemViewClick(object));

        mHolder.tvKeoChauADoiAFT.setOnClickListener(onItemViewClick(object));
        mHolder.tvKeoChauAFT.setOnClickListener(onItemViewClick(object));
        mHolder.tvKeoChauADoiBFT.setOnClickListener(onItemViewClick(object));

        mHolder.tvKeoXiuFT.setOnClickListener(onItemViewClick(object));
        mHolder.tvKeoTaiXiuFT.setOnClickListener(onItemViewClick(object));
        mHolder.tvKeoTaiFT.setOnClickListener(onItemViewClick(object));

        mHolder.tvKeoXiuHT.setOnClickListener(onItemViewClick(object));
        mHolder.tvKeoTaiXiuHT.setOnClickListener(onItemViewClick(object));
        mHolder.tvKeoTaiHT.setOnClickListener(onItemViewClick(object));

        mHolder.btMoreAsian.setOnClickListener(onItemViewClick(object));
        mHolder.btMoreUO.setOnClickListener(onItemViewClick(object));
        mHolder.btMoreEu.setOnClickListener(onItemViewClick(object));

        // The European group uses only three slots, so the fourth slot relies on the reset at the
        // end of the previous checkShowBet. Slots 0 and 1 are labelled "FT" for this call, which
        // replaces the texts set on tvSaoChauAuDoiA and tvSaoChauAuX a few lines above.
        textLabelFirstSlots = "FT ";
        valueBet[0] = mBetMatchInfo.getSaoDatChauAuDoiA();
        valueBet[1] = mBetMatchInfo.getSaoDatChauAX();
        valueBet[2] = mBetMatchInfo.getSaoDatChauAuDoiB();
        tyle[0] = mBetMatchInfo.getKeoChauAuDoiA();
        tyle[1] = mBetMatchInfo.getKeoChauAu_X();
        tyle[2] = mBetMatchInfo.getKeoChauAuDoiB();
        checkShowBet(mHolder.vBetChauAu, mHolder.tvSaoChauAuDoiA, mHolder.tvSaoChauAuX, mHolder.btMoreEu, valueBet, tyle);
        textLabelFirstSlots = "HT ";

        // Asian slots are HT team A, HT team B, FT team A, FT team B. For example, stakes {0, 0,
        // 500, 700} give a first line labelled "FT " with tyle[2] and 500, and a second labelled
        // "FT " with tyle[3] and 700.
        valueBet[0] = mBetMatchInfo.getSaoDatChauADoiA_H1();
        valueBet[1] = mBetMatchInfo.getSaoDatChauADoiB_H1();
        valueBet[2] = mBetMatchInfo.getSaoDatChauADoiA();
        valueBet[3] = mBetMatchInfo.getSaoDatChauADoiB();
        tyle[0] = mBetMatchInfo.getKeoChauADoiA_HT();
        tyle[1] = mBetMatchInfo.getKeoChauADoiB_HT();
        tyle[2] = mBetMatchInfo.getKeoChauADoiA();
        tyle[3] = mBetMatchInfo.getKeoChauADoiB();
        checkShowBet(mHolder.vBetChauAFT, mHolder.tvSaoChauADoiAFT, mHolder.tvSaoChauADoiBFT, mHolder.btMoreAsian, valueBet, tyle);

        // Over/under slots follow the same HT, HT, FT, FT layout. The first summary line goes to
        // tvSaoXiuFT and the second to tvSaoTaiFT.
        valueBet[0] = mBetMatchInfo.getSaoDatTai_H1();
        valueBet[1] = mBetMatchInfo.getSaoDatXiu_H1();
        valueBet[2] = mBetMatchInfo.getSaoDatTai();
        valueBet[3] = mBetMatchInfo.getSaoDatXiu();
        tyle[0] = mBetMatchInfo.getKeoTaiXiuDoiA_HT();
        tyle[1] = mBetMatchInfo.getKeoTaiXiuDoiB_HT();
        tyle[2] = mBetMatchInfo.getKeoTaiXiuDoiA();
        tyle[3] = mBetMatchInfo.getKeoTaiXiuDoiB();
        checkShowBet(mHolder.vBetTaiXiuFT, mHolder.tvSaoXiuFT, mHolder.tvSaoTaiFT, mHolder.btMoreUO, valueBet, tyle);
    }

    /**
     * Only a strictly positive stake selects the view; zero or negative clears it. Both branches
     * are needed because a recycled holder would otherwise keep the previous match's highlight.
     */
    private void checkBetSelected(long valueBet, View viewShowSelect) {
        if (valueBet > 0)
            viewShowSelect.setSelected(true);
        else
            viewShowSelect.setSelected(false);
    }

    /**
     * Builds up to two summary lines from four parallel slots. Slots 0 and 1 are labelled with
     * textLabelFirstSlots ("HT" by default) and slots 2 and 3 are labelled "FT". A slot counts
     * only when its value is above zero. The first
     * such slot fills sBet1, and every later one overwrites sBet2, so with three or more positive
     * slots only the first and the last are shown. For example, value {0, 1500, 0, 200} with tyle
     * {a, b, c, d} gives sBet1 "HT b: " plus formatNumber(1500) plus the star, and sBet2 "FT d: "
     * plus formatNumber(200) plus the star.
     */
    private void checkShowBet(View vSelected, TextView tvValue1, TextView tvValue2, View vDirect, long[] value, String[] tyle) {
        // Counts positive slots. It only drives visibility below, so countSelected > 0 holds
        // exactly when sBet1 is non-empty.
        int countSelected = 0;
        String sBet1 = "";
        String sBet2 = "";
        int index = 0;
        // index is stepped by hand through slots 0 to 3, so value and tyle need at least four
        // entries even for the three-slot European group. This class's arrays have exactly four.
        if (value[index] > 0) {
            sBet1 = textStartFontColor1 + textLabelFirstSlots + tyle[index] + ": " + textEndFont + textStartFontColor2 + formatter.formatNumber(value[index]) + textIconStar + textEndFont;
            countSelected++;
        }
        index++;
        if (value[index] > 0) {
            // The emptiness test works because every built line contains font tags and so is never
            // empty once assigned.
            if (sBet1.isEmpty()) {
                sBet1 = textStartFontColor1 + textLabelFirstSlots + tyle[index] + ": " + textEndFont + textStartFontColor2 + formatter.formatNumber(value[index]) + textIconStar + textEndFont;
            } else {
                sBet2 = textStartFontColor1 + textLabelFirstSlots + tyle[index] + ": " + textEndFont + textStartFontColor2 + formatter.formatNumber(value[index]) + textIconStar + textEndFont;
            }
            countSelected++;
        }
        index++;
        if (value[index] > 0) {
            if (sBet1.isEmpty()) {
                sBet1 = textStartFontColor1 + "FT " + tyle[index] + ": " + textEndFont + textStartFontColor2 + formatter.formatNumber(value[index]) + textIconStar + textEndFont;
            } else {
                sBet2 = textStartFontColor1 + "FT " + tyle[index] + ": " + textEndFont + textStartFontColor2 + formatter.formatNumber(value[index]) + textIconStar + textEndFont;
            }
            countSelected++;
        }
        index++;
        if (value[index] > 0) {
            if (sBet1.isEmpty()) {
                sBet1 = textStartFontColor1 + "FT " + tyle[index] + ": " + textEndFont + textStartFontColor2 + formatter.formatNumber(value[index]) + textIconStar + textEndFont;
            } else {
                sBet2 = textStartFontColor1 + "FT " + tyle[index] + ": " + textEndFont + textStartFontColor2 + formatter.formatNumber(value[index]) + textIconStar + textEndFont;
            }
            countSelected++;
        }
        // Both views are set on every call, even to an empty string, so a recycled row does not
        // show an older summary.
        tvValue1.setText(Html.fromHtml(sBet1));
        tvValue2.setText(Html.fromHtml(sBet2));

        // The summary block and its more button are always shown or hidden together.
        if (countSelected > 0) {
            vSelected.setVisibility(View.VISIBLE);
            vDirect.setVisibility(View.VISIBLE);
        } else {
            vSelected.setVisibility(View.GONE);
            vDirect.setVisibility(View.GONE);
        }
        // Zeroing writes through to the caller's valueBet. The next group, and the next row's
        // European call, rely on this for any slot they leave unfilled.
        for (index = 0; index < value.length; index++) {
            value[index] = 0;
        }
    }

    /**
     * Inner, non-static holder that looks up its views once when created. Some field names differ
     * from their ids: vBetChauAu uses the vBetChauAuFT id, vBetChauAFT uses vBetChauA, and
     * tvSaoChauAuX uses tvSaoChauAu.
     */
    public class BetMatchMainViewHolder extends RecyclerView.ViewHolder {
        View vInfoBetChauAu;
        TextView tvKeoChauAuDoiA;
        TextView tvKeoChauAu;
        TextView tvKeoChauAuDoiB;
        TextView tvSaoChauAuDoiA;
        TextView tvSaoChauAuX;
        View vBetChauAu;

        TextView tvKeoChauADoiAHT;
        TextView tvKeoChauAHT;
        TextView tvKeoChauADoiBHT;
        TextView tvKeoChauADoiAFT;
        TextView tvKeoChauAFT;
        TextView tvKeoChauADoiBFT;
        TextView tvSaoChauADoiAFT;
        View vBetChauAFT;
        TextView tvSaoChauADoiBFT;

        TextView tvKeoXiuHT;
        TextView tvKeoTaiXiuHT;
        TextView tvKeoTaiHT;
        TextView tvKeoXiuFT;
        TextView tvKeoTaiXiuFT;
        TextView tvKeoTaiFT;
        TextView tvSaoXiuFT;
        View vBetTaiXiuFT;
        TextView tvSaoTaiFT;

        View btMoreUO;
        View btMoreAsian;
        View btMoreEu;

        public BetMatchMainViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when an id is absent, so any layout used through
            // getBetMatchViewHolder must contain every id below, or binDataBetMatch fails on the
            // first missing one.
            tvKeoChauAuDoiA = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoChauAuDoiA);
            tvKeoChauAu = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoChauAu);
            tvKeoChauAuDoiB = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoChauAuDoiB);
            tvSaoChauAuDoiA = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvSaoChauAuDoiA);
            tvSaoChauAuX = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvSaoChauAu);
            vBetChauAu = itemView.findViewById(R.id.row_recycler_view_bet_match_content_vBetChauAuFT);

            tvKeoChauADoiAHT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoChauADoiAHT);
            tvKeoChauAHT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoChauAHT);
            tvKeoChauADoiBHT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoChauADoiBHT);
            tvKeoChauADoiAFT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoChauADoiAFT);
            tvKeoChauAFT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoChauAFT);
            tvKeoChauADoiBFT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoChauADoiBFT);
            tvSaoChauADoiAFT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvSaoChauADoiAFT);
            vBetChauAFT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_vBetChauA);
            tvSaoChauADoiBFT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvSaoChauADoiBFT);

            tvKeoXiuHT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoXiuHT);
            tvKeoTaiXiuHT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoTaiXiuHT);
            tvKeoTaiHT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoTaiHT);
            tvKeoXiuFT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoXiuFT);
            tvKeoTaiXiuFT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoTaiXiuFT);
            tvKeoTaiFT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvKeoTaiFT);
            tvSaoXiuFT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvSaoXiuFT);
            vBetTaiXiuFT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_vBetTaiXiu);
            tvSaoTaiFT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvSaoTaiFT);

            // The three more buttons are hidden or shown by checkShowBet along with their group's
            // summary block.
            btMoreUO = itemView.findViewById(R.id.row_recycler_view_bet_match_content_UO_ibtMore);
            btMoreAsian = itemView.findViewById(R.id.row_recycler_view_bet_match_content_asian_ibtMore);
            btMoreEu = itemView.findViewById(R.id.row_recycler_view_bet_match_content_eu_ibtMore);
            vInfoBetChauAu = itemView.findViewById(R.id.row_recycler_view_bet_match_content_llBetChauAu);
        }

    }

}
