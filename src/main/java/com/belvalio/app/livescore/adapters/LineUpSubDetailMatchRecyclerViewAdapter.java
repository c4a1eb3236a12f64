/*
 * Renders a mixed lineup list in which each item's getType picks both the row layout and how the
 * row is bound: -4 is a substitution row with both teams side by side, -3 a lineup row holding
 * either a player pair or a coach pair, -2 a section header and -1 a native ad. getItemViewType
 * returns that same code, so onCreateViewHolder and onBindViewHolder agree on the holder class for
 * each position. Any other code makes onCreateViewHolder return null, so the list may hold only
 * these four. Ad rows hand their holder to the inherited adHelper and ask it to refresh.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.fragments.content.LineUpDetailMatchFragment;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.Ad;
import com.belvalio.app.livescore.models.CauThuTranDau;
import com.belvalio.app.livescore.moduls.AdsNativeExpressViewHolder;

import java.util.List;

public class LineUpSubDetailMatchRecyclerViewAdapter extends ContentRecyclerAdapter {
    private Picasso picasso;

    private Drawable drRoundGreen;
    private Drawable drRoundYellow;

    /**
     * The context is used here for the two drawables and is passed on to the base class along with
     * the item list.
     */
    public LineUpSubDetailMatchRecyclerViewAdapter(Context context, List<TypeObject> objectList) {
        super(context, objectList);
        picasso = Picasso.get();

        // Green and yellow backgrounds are loaded once and reused on every lineup row, with green
        // for team A and yellow for team B.
        drRoundGreen = ContextCompat.getDrawable(context,R.drawable.bg_round_gradien_green);
        drRoundYellow = ContextCompat.getDrawable(context,R.drawable.bg_round_gradient_yellow);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType){
            case  -4:
                //thay người
                view = inflater.inflate(R.layout.row_recycler_view_line_up_change_people,viewGroup, false);
                return new DoiHinhThayNguoiViewHolder(view);
            case -3:
                //đội hình trận đấu
                view = inflater.inflate(R.layout.row_recycler_view_line_up_sub, viewGroup, false);
                return new DoiHinhTranDauViewHolder(view);
            case -2:
                //header
                view = inflater.inflate(R.layout.row_recycler_view_line_up_header, viewGroup, false);
                return new HeaderDoiHinhViewHolder(view);
            case -1:
                //quảng cáo
                view = inflater.inflate(R.layout.view_ads_native_express, viewGroup, false);
                return new AdsNativeExpressViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type code, -4 to -1 for the rows handled here; RecyclerView then
        // passes it to onCreateViewHolder as viewType.
        return objectList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TypeObject obj = objectList.get(i);
        int type = obj.getType();

        switch (type){
            case -4:
                //thay người
                DoiHinhThayNguoiViewHolder holderThayNguoi = (DoiHinhThayNguoiViewHolder) viewHolder;
                // Substitution items are instances of a class nested in LineUpDetailMatchFragment;
                // this cast throws if a type -4 item is anything else.
                LineUpDetailMatchFragment.ThayNguoiTranDau thayNguoiTranDau = (LineUpDetailMatchFragment.ThayNguoiTranDau) obj;

                // These two ints go straight into setVisibility, so they must be View.VISIBLE,
                // INVISIBLE or GONE. One value governs every view on a side, so a row can hide all
                // of team B's half while team A's half stays shown.
                int visibleViewThayNguoiDoiA = thayNguoiTranDau.getVisibleViewThayNguoiDoiA();
                int visibleViewThayNguoiDoiB = thayNguoiTranDau.getVisibleViewThayNguoiDoiB();


                //visibility view
                holderThayNguoi.vAIn.setVisibility(visibleViewThayNguoiDoiA);
                holderThayNguoi.vAOut.setVisibility(visibleViewThayNguoiDoiA);

                holderThayNguoi.vBIn.setVisibility(visibleViewThayNguoiDoiB);
                holderThayNguoi.vBOut.setVisibility(visibleViewThayNguoiDoiB);


                //thời gian, tên và số cầu thủ
                holderThayNguoi.tvTimeChangeDoiA.setVisibility(visibleViewThayNguoiDoiA);
                holderThayNguoi.tvTimeChangeDoiB.setVisibility(visibleViewThayNguoiDoiB);

                holderThayNguoi.tvNameDoiAIn.setVisibility(visibleViewThayNguoiDoiA);
                holderThayNguoi.tvNameDoiBIn.setVisibility(visibleViewThayNguoiDoiB);

                holderThayNguoi.tvNumberDoiAIn.setVisibility(visibleViewThayNguoiDoiA);
                holderThayNguoi.tvNumberDoiBIn.setVisibility(visibleViewThayNguoiDoiB);

                holderThayNguoi.tvNameDoiAOut.setVisibility(visibleViewThayNguoiDoiA);
                holderThayNguoi.tvNameDoiBOut.setVisibility(visibleViewThayNguoiDoiB);

                holderThayNguoi.tvNumberDoiAOut.setVisibility(visibleViewThayNguoiDoiA);
                holderThayNguoi.tvNumberDoiBOut.setVisibility(visibleViewThayNguoiDoiB);


                // The minute gets an apostrophe appended, so 67 becomes "67'". The text is set
                // even when that side is hidden.
                holderThayNguoi.tvTimeChangeDoiA.setText(String.valueOf(thayNguoiTranDau.getSoPhutDoiA()+"'"));
                holderThayNguoi.tvTimeChangeDoiB.setText(String.valueOf(thayNguoiTranDau.getSoPhutDoiB()+"'"));

                //cầu thủ vào
                holderThayNguoi.tvNameDoiAIn.setText(thayNguoiTranDau.getTenCauThuVaoDoiA());
                holderThayNguoi.tvNameDoiBIn.setText(thayNguoiTranDau.getTenCauThuVaoDoiB());

                holderThayNguoi.tvNumberDoiAIn.setText(String.valueOf(thayNguoiTranDau.getSoCauThuVaoDoiA()));
                holderThayNguoi.tvNumberDoiBIn.setText(String.valueOf(thayNguoiTranDau.getSoCauThuVaoDoiB()));

                //cầu thủ ra
                holderThayNguoi.tvNameDoiAOut.setText(thayNguoiTranDau.getTenCauThuRaDoiA());
                holderThayNguoi.tvNameDoiBOut.setText(thayNguoiTranDau.getTenCauThuRaDoiB());

                holderThayNguoi.tvNumberDoiAOut.setText(String.valueOf(thayNguoiTranDau.getSoCauThuRaDoiA()));
                holderThayNguoi.tvNumberDoiBOut.setText(String.valueOf(thayNguoiTranDau.getSoCauThuRaDoiB()));

                //setbackground view
                if(i%2 == 0){
                    holderThayNguoi.vMain.setBackgroundResource(R.color.lu_blue_light);
                }else {
                    holderThayNguoi.vMain.setBackgroundResource(R.color.lu_blue_dark);
                }
                break;
            case -3:
                //đội hình trận đấu
                DoiHinhTranDauViewHolder doiHinhHolder = (DoiHinhTranDauViewHolder) viewHolder;

                //default
                doiHinhHolder.imvIconDoiA.setImageDrawable(drRoundGreen);
                doiHinhHolder.imvIconDoiB.setImageDrawable(drRoundYellow);

                // A type -3 item is either a CauThuTranDau or a coach item; an item that is
                // neither leaves the texts as the holder last showed them.
                if(obj instanceof CauThuTranDau){
                    //cầu thủ

                    CauThuTranDau cauThuTranDau = (CauThuTranDau) obj;
                    doiHinhHolder.tvNumberDoiA.setText(String.valueOf(cauThuTranDau.getSoCauThuDoiA()));
                    doiHinhHolder.tvNumberDoiB.setText(String.valueOf(cauThuTranDau.getSoCauThuDoiB()));

                    // String.valueOf turns a null name into the text "null", whereas the coach
                    // branch below passes its names straight to setText.
                    doiHinhHolder.tvNameDoiA.setText(String.valueOf(cauThuTranDau.getTenCauThuDoiA()));
                    doiHinhHolder.tvNameDoiB.setText(String.valueOf(cauThuTranDau.getTenCauThuDoiB()));

                }

                if(obj instanceof LineUpDetailMatchFragment.HuanLuyenVienTranDau){
                    //huấn luyện viên

                    LineUpDetailMatchFragment.HuanLuyenVienTranDau hlv = (LineUpDetailMatchFragment.HuanLuyenVienTranDau) obj;

                    doiHinhHolder.tvNameDoiA.setText(hlv.getTenHuanLuyenVienDoiA());
                    doiHinhHolder.tvNameDoiB.setText(hlv.getTenHuanLuyenVienDoiB());

                    // The coach row has no shirt number, so a dash fills that column on both
                    // sides.
                    doiHinhHolder.tvNumberDoiA.setText("-");
                    doiHinhHolder.tvNumberDoiB.setText("-");
                }

                break;
            case -2:
                //header
                HeaderDoiHinhViewHolder holderHeader = (HeaderDoiHinhViewHolder) viewHolder;

                // Header items carry only a title, and the cast requires the nested HeaderDoiHinh
                // class.
                LineUpDetailMatchFragment.HeaderDoiHinh headerDoiHinh = (LineUpDetailMatchFragment.HeaderDoiHinh) obj;
                holderHeader.tvTitle.setText(headerDoiHinh.getTitle());

                break;
            case -1:
                //Quang cao
                Ad ad = (Ad) obj;
                // The holder must be given to adHelper before the refresh so that the refresh
                // works on this row's views. This runs on every bind, so each time an ad row is
                // bound again the ad is refreshed again.
                AdsNativeExpressViewHolder adsHolder = (AdsNativeExpressViewHolder) viewHolder;
                //set holder ads
                adHelper.setAdsNativeExpressViewHolder(adsHolder);
                //refresh ads
                adHelper.refreshAdNativeExpress();

                break;
        }

    }

    @Override
    public int getItemCount() {
        // Counts every item in objectList, including ads and headers.
        return objectList.size();
    }

    /**
     * Holds both teams' halves of a substitution row: the minute, the incoming and outgoing names
     * and numbers for A and B, and the four markers beside them.
     */
    private class DoiHinhThayNguoiViewHolder extends RecyclerView.ViewHolder{
        TextView tvTimeChangeDoiA;
        TextView tvTimeChangeDoiB;

        //ten cau thu ra vao
        TextView tvNameDoiAIn;
        TextView tvNameDoiBIn;
        TextView tvNameDoiAOut;
        TextView tvNameDoiBOut;
        //so cau thu ra vao
        TextView tvNumberDoiAIn;
        TextView tvNumberDoiBIn;
        TextView tvNumberDoiAOut;
        TextView tvNumberDoiBOut;

        /**
         * vMain is found by id, and onBindViewHolder puts the stripe colour on that view.
         */
        View vMain;
        /**
         * The in and out markers are held as plain View because only their visibility is changed.
         */
        View vAIn;
        View vAOut;
        View vBIn;
        View vBOut;
        public DoiHinhThayNguoiViewHolder(View itemView) {
            super(itemView);
            tvNameDoiAIn = itemView.findViewById(R.id.row_recycler_view_line_up_change_people_tvNameDoiAIn);
            tvNameDoiBIn = itemView.findViewById(R.id.row_recycler_view_line_up_change_people_tvNameDoiBIn);
            tvNameDoiAOut = itemView.findViewById(R.id.row_recycler_view_line_up_change_people_tvNameDoiAOut);
            tvNameDoiBOut = itemView.findViewById(R.id.row_recycler_view_line_up_change_people_tvNameDoiBOut);

            tvNumberDoiAIn = itemView.findViewById(R.id.row_recycler_view_line_up_change_people_tvNumberDoiAIn);
            tvNumberDoiBIn = itemView.findViewById(R.id.row_recycler_view_line_up_change_people_tvNumberDoiBIn);
            tvNumberDoiAOut = itemView.findViewById(R.id.row_recycler_view_line_up_change_people_tvNumberDoiAOut);
            tvNumberDoiBOut = itemView.findViewById(R.id.row_recycler_view_line_up_change_people_tvNumberDoiBOut);

            tvTimeChangeDoiA = itemView.findViewById(R.id.row_recycler_view_line_up_change_people_tvTimeChangeA);
            tvTimeChangeDoiB = itemView.findViewById(R.id.row_recycler_view_line_up_change_people_tvTimeChangeB);
            vMain = itemView.findViewById(R.id.row_recycler_view_line_up_change_people_vMain);
            vAIn =  itemView.findViewById(R.id.row_recycler_view_line_up_change_people_imvDoiAIn);
            vAOut = itemView.findViewById(R.id.row_recycler_view_line_up_change_people_imvDoiAout);
            vBIn =  itemView.findViewById(R.id.row_recycler_view_line_up_change_people_imvDoiBIn);
            vBOut =  itemView.findViewById(R.id.row_recycler_view_line_up_change_people_imvDoiBOut);


        }
    }

    private class HeaderDoiHinhViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        public HeaderDoiHinhViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.row_recycler_view_line_up_header_tvTitle);
        }
    }

    /**
     * Pairs team A's entry and team B's entry in one lineup row, used for both players and
     * coaches.
     */
    private class DoiHinhTranDauViewHolder extends RecyclerView.ViewHolder{
        //Time;
        TextView tvTimeDoiA;
        TextView tvTimeDoiB;

        //name
        TextView tvNameDoiA;
        TextView tvNameDoiB;
        //number
        TextView tvNumberDoiA;
        TextView tvNumberDoiB;
        //icon action
        ImageView imvActionDoiA;
        ImageView imvActionDoiB;
        //icon team
        ImageView imvIconDoiA;
        ImageView imvIconDoiB;

        public DoiHinhTranDauViewHolder(View itemView) {
            super(itemView);

            tvNameDoiA = itemView.findViewById(R.id.row_recycler_view_line_up_sub_tvNameDoiA);
            tvNameDoiB = itemView.findViewById(R.id.row_recycler_view_line_up_sub_tvNameDoiB);

            tvNumberDoiA = itemView.findViewById(R.id.row_recycler_view_line_up_sub_tvNumberDoiA);
            tvNumberDoiB = itemView.findViewById(R.id.row_recycler_view_line_up_sub_tvNumberDoiB);

            tvTimeDoiA = itemView.findViewById(R.id.row_recycler_view_line_up_sub_tvTimeTeamA);
            tvTimeDoiB = itemView.findViewById(R.id.row_recycler_view_line_up_sub_tvTimeTeamB);

            imvActionDoiA = itemView.findViewById(R.id.row_recycler_view_line_up_sub_imvActionTeamA);
            imvActionDoiB = itemView.findViewById(R.id.row_recycler_view_line_up_sub_imvActionTeamB);

            imvIconDoiA = itemView.findViewById(R.id.row_recycler_view_line_up_sub_imvIconTeamA);
            imvIconDoiB = itemView.findViewById(R.id.row_recycler_view_line_up_sub_imvIconTeamB);
        }
    }

}
