package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.Ad;
import com.belvalio.app.livescore.models.Nation;
import com.belvalio.app.livescore.moduls.AdsNativeExpressViewHolder;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.VolleyImageLoader;

import java.util.List;

/**
 * Unlike the other adapters this one holds its own list, inflater and click listener; type -10 is
 * a nation row and -1 an ad.
 */
public class NationsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // đối tượng LayoutInflater
    private LayoutInflater layoutInflater;

    // đối tượng ImageLoader
    private ImageLoader imageLoader;

    // đối tượng chứa danh sách kiểu đối tượng
    private List<TypeObject> listTypeObject;

    // đối tượng  Context
    private Context context;

    // bắt sự kiện cho adapter
    private OnItemRecyclerViewClickListener onItemClick;

    //Đối tượng chứa clas ad helper
    private AdHelper adHelper;

    /**
     * Constructor
     * paramater : context, list typeobject
     */
    public NationsRecyclerViewAdapter(Context context, List<TypeObject> listTypeObject) {

        // gán list type object
        this.listTypeObject = listTypeObject;

        // khởi tạo layoutinflater
        layoutInflater = LayoutInflater.from(context);

        // lấy đối tượng ImageLoader
        imageLoader = VolleyImageLoader.getInstance(context).getImageLoader();

        // gán context
        this.context = context;

        // lấy đối tượng AdHelper
        adHelper = AdHelper.getInstance();
    }


    /**
     * The cases must match getType() values of the list, as returned by getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case -10:
                // view row cho quốc gia
                return new NationsRow(layoutInflater.inflate(R.layout.row_recycler_view_nations, parent, false));
            case -1:
                // view quảng cáo native express
                AdsNativeExpressViewHolder adsNativeExpressViewHolder = new AdsNativeExpressViewHolder(layoutInflater.
                        inflate(R.layout.view_ads_native_express, parent, false));
                return adsNativeExpressViewHolder;
            // An unknown view type yields null, which RecyclerView rejects, so the list may only
            // hold nation and ad items.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // lấy đối tượng typeobject theo vị trí hiện tai
        TypeObject typeObject = listTypeObject.get(position);

        // xác định kiểu đối tượng
        switch (typeObject.getType()) {
            case -10:

                //ép kiểu sang nation
                Nation nation = (Nation) typeObject;

                // ép kiểu về NationsRow
                NationsRow nationsRow = (NationsRow) holder;

                // gán logo quoc gia
                nationsRow.imvLogo.setImageUrl(nation.getCoQuocGia(), imageLoader);

                // gán tên quốc gia
                nationsRow.tvName.setText(nation.getTenQuocGia());

                // gán sự kiện ViewClick
                nationsRow.vMain.setOnClickListener(onViewClick(typeObject));
                break;

            // The ad holder is handed to the shared AdHelper instance, so only the last bound ad
            // row is the one it refreshes.
            case -1:

                // ép kiểu về quảng cáo native express
                Ad ad = (Ad) typeObject;

                // ép kiểu về AdsNativeExpressViewHolder
                AdsNativeExpressViewHolder adsNativeExpressViewHolder = (AdsNativeExpressViewHolder) holder;

                // gán ads view holder cho ad helper
                adHelper.setAdsNativeExpressViewHolder(adsNativeExpressViewHolder);

                // refresh ads native express
                adHelper.refreshAdNativeExpress();
                break;
        }
    }

    /**
     * The item's own type code doubles as the view type, tying onCreateViewHolder and
     * onBindViewHolder together.
     */
    @Override
    public int getItemViewType(int position) {
        return listTypeObject.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return listTypeObject.size();
    }

    // view holder của nation
    public class NationsRow extends RecyclerView.ViewHolder {

        // đối tượng imv logo
        NetworkImageView imvLogo;

        // đối tượng view main
        View vMain;

        // đối tượng textview name
        TextView tvName;

        // constructor
        public NationsRow(View vMain) {
            // The whole row view is kept as vMain so the entire row is the click target.
            super(vMain);

            // ánh xạ view
            imvLogo = vMain.findViewById(R.id.row_recycler_view_nations_imvFlag);
            tvName = vMain.findViewById(R.id.row_recycler_view_nation_tvName);
            // gán view main
            this.vMain = vMain;
        }
    }

    // sự kiện cho view click
    private View.OnClickListener onViewClick(final TypeObject typeObject) {
        // The item is captured per bind, so a recycled row always reports the item it currently
        // shows.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are ignored instead of failing.
                if (onItemClick != null) {
                    onItemClick.onItemRecyclerViewClick(v, typeObject);
                }
            }
        };
    }

    // set sự kiện cho on item click
    public void setOnItemClickListener(OnItemRecyclerViewClickListener onItemClick) {
        // Can be set after binding; existing row listeners read the field at click time and pick
        // it up.
        this.onItemClick = onItemClick;
    }
}
