package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.Ad;
import com.belvalio.app.livescore.models.News;
import com.belvalio.app.livescore.moduls.AdsNativeExpressViewHolder;
import com.belvalio.app.livescore.utils.VolleyImageLoader;

import java.util.List;

/**
 * Lists ads (-1) and news rows (-2); the type codes must match between view creation and binding.
 */
public class NewsAdapter extends ContentRecyclerAdapter {

    // đối tượng ImageLoader
    private ImageLoader imageLoader;

    // constructor
    public NewsAdapter(Context context, List<TypeObject> objectList) {
        super(context, objectList);

        // khởi tạo ImageLoader
        imageLoader = VolleyImageLoader.getInstance(context).getImageLoader();
    }

    /**
     * The view type equals the item's getType() value, which the superclass is expected to return.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case -1:
                // view quảng cáo native express
                return new AdsNativeExpressViewHolder(inflater.inflate(R.layout.view_ads_native_express, parent, false));
            case -2:
                // view holder cho News
                return new NewsViewHolder(inflater.inflate(R.layout.row_recycler_view_news, parent, false));
            // Any other type returns null, which RecyclerView does not accept, so only the two
            // known types may appear.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // lấy đối tượng tại vị trí hiện tại
        TypeObject objectNews = objectList.get(position);

        // xác định kiểu của đối tượng để set view holder
        switch (objectNews.getType()) {
            // The ad holder goes to the shared adHelper and an ad refresh is requested on every
            // bind of this row.
            case -1:
                // quảng cáo native express
                Ad ad = (Ad) objectNews;
                AdsNativeExpressViewHolder adsNativeExpressViewHolder = (AdsNativeExpressViewHolder) holder;

                // gán ads view holder cho ad helper
                adHelper.setAdsNativeExpressViewHolder(adsNativeExpressViewHolder);

                // refresh ads native express
                adHelper.refreshAdNativeExpress();
                break;

            // Text and image are set on every bind so recycled rows show the current news only.
            case -2:

                // ép kiểu về NewsViewHolder
                NewsViewHolder newsViewHolder = (NewsViewHolder) holder;

                // ép kiểu về đối tượng News
                News news = (News) objectNews;

                // gán title cho từng item
                newsViewHolder.tvTitle.setText(news.getTitle());

                // gán des cho từng item
                newsViewHolder.tvDes.setText(news.getDesc());

                // gán thum cho từng item
                newsViewHolder.imvThum.setImageUrl(news.getThum(), imageLoader);

                // gán sự kiện click
                newsViewHolder.vMain.setOnClickListener(onItemViewClick(objectNews));
                break;
        }
    }

    // view holder cho News
    private class NewsViewHolder extends RecyclerView.ViewHolder {

        // đối tượng textview des
        TextView tvDes;

        // đối tượng textview title
        TextView tvTitle;

        // đối tượng NetWorkImage thum
        NetworkImageView imvThum;

        // view main
        View vMain;

        // constructor
        public NewsViewHolder(View itemView) {
            // vMain is looked up by id inside the row rather than being the root, so only that
            // view takes clicks.
            super(itemView);

            // ánh xạ view
            tvDes = itemView.findViewById(R.id.row_recycler_view_news_tvDes);
            tvTitle = itemView.findViewById(R.id.row_recycler_view_news_tvTitle);
            imvThum = itemView.findViewById(R.id.row_recycler_view_news_imvThum);
            vMain = itemView.findViewById(R.id.row_recycler_view_news_vMain);
        }
    }
}
