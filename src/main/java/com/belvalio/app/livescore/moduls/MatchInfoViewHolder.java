package com.belvalio.app.livescore.moduls;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.R;

/**
 * Holds the child views of one match row. Every lookup uses the match row ids, so a layout without
 * one of them leaves that field null.
 */
public class MatchInfoViewHolder extends RecyclerView.ViewHolder {
    public ImageButton ibtPlayVideo; // Button xem video
    /**
     * ibtChuyenGia is bound here, but MatchInfoItemClick has no case for its id.
     */
    public ImageButton ibtMayTinh, ibtChuyenGia, ibtQuanTam; // Button Dự đoán tỷ số ,lịch sử đối đầu,quan tâm
    public ImageView imvLogoTeamA, imvLogoTeamB; // Hiển thị logo của đội chủ sân và logo của đội khách
    public TextView tvGoalTeamA, tvGoalTeamB; // Hiển thị tỷ số đội chủ sân và đội khách
    public TextView tvThoiGianTranDau, tvThoiGianThiDau; // Hiển thị thời gian trận đấu và thời gian thi đấu như : hiệp 1, hiệp 2
    public TextView tvTenDoiA, tvTenDoiB; // Hiển thị Tên đội .
    public TextView tvKeoChauAu, tvKeoChauA, tvKeoTaiXiu, tvLive, tvTySo_HT; // Hiển thị tỷ lệ chấp, tỷ lệ live, tỷ số hiệp 1
    public ImageView imvLive, imvEvent; // Hiển thị biểu tượng có tường thuật live và sự kiện của trận đấu
    public View vInfoBet;// view hiển thị các icon ( quan tâm, dự đoán, lịch sử đối đầu..)
    public ImageView imvBackground, imvLine;
    public View viewMain; // Hiển thị nội dung chi tiết của trận đấu

    // Hiển thị thẻ đỏ của cả 2 đội
    public TextView tvCardTeamA, tvCardTeamB;
    public ImageView imvCardTeamA, imvCardTeamB;

    public MatchInfoViewHolder(View view) {
        super(view);
        // The video, MayTinh, QuanTam and viewMain ids must stay the same as the cases in
        // MatchInfoItemClick, or clicks on those views are ignored.
        ibtPlayVideo = view.findViewById(R.id.row_recycler_view_match_ibtVideo);
        ibtMayTinh = view.findViewById(R.id.row_recycler_view_match_ibtMayTinh);
        ibtChuyenGia = view.findViewById(R.id.row_recycler_view_match_ibtChuyenGia);
        ibtQuanTam = view.findViewById(R.id.row_recycler_view_match_ibtQuanTam);
        imvLogoTeamA = view.findViewById(R.id.row_recycler_view_match_imvLogoTeamA);
        imvLogoTeamB = view.findViewById(R.id.row_recycler_view_match_imvLogoTeamB);
        tvGoalTeamA = view.findViewById(R.id.row_recycler_view_match_tvGoalTeamA);
        tvGoalTeamB = view.findViewById(R.id.row_recycler_view_match_tvGoalTeamB);
        tvKeoChauAu = view.findViewById(R.id.row_recycler_view_match_tvKeoChauAu);
        tvKeoChauA = view.findViewById(R.id.row_recycler_view_match_tvKeo);
        tvKeoTaiXiu = view.findViewById(R.id.row_recycler_view_match_TvKeoTaiXiu);
        tvLive = view.findViewById(R.id.row_recycler_view_match_tvLive);
        tvTySo_HT = view.findViewById(R.id.row_recycler_view_match_tvHT);
        tvThoiGianTranDau = view.findViewById(R.id.row_recycler_view_match_tvThoiGianTranDau);
        tvThoiGianThiDau = view.findViewById(R.id.row_recycler_view_match_tvThoiGianThiDau);
        tvTenDoiA = view.findViewById(R.id.row_recycler_view_match_tvTenDoiA);
        tvTenDoiB = view.findViewById(R.id.row_recycler_view_match_tvTenDoiB);
        imvLive = view.findViewById(R.id.row_recycler_view_match_imvLive);
        // vInfoBet and viewMain are typed as plain View, so their layout type can change without a
        // cast failing.
        vInfoBet = view.findViewById(R.id.row_recycler_view_match_vInfoBet);
        imvBackground = view.findViewById(R.id.row_recycler_view_match_imvBackground);
        imvLine = view.findViewById(R.id.row_recycler_view_match_imvLine);
        viewMain = view.findViewById(R.id.row_recycler_view_match_viewMain);
        tvCardTeamA = view.findViewById(R.id.row_recycler_view_match_tvCardRedTeamA);
        tvCardTeamB = view.findViewById(R.id.row_recycler_view_match_tvCardRedTeamB);
        imvCardTeamA = view.findViewById(R.id.row_recycler_view_match_imvCardRedTeamA);
        imvCardTeamB = view.findViewById(R.id.row_recycler_view_match_imvCardRedTeamB);
        imvEvent = view.findViewById(R.id.row_recycler_view_match_imvEvent);
    }
}
