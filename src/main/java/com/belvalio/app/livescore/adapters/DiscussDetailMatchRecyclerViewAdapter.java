/*
 * Shows a match discussion thread mixed with native ad rows, chosen by each item's getType() (-2
 * for a post, -1 for an ad). A post row shows the author's name and avatar, the time, the text,
 * and the like and dislike counts. The item list, inflater, ad helper and click-listener factory
 * are inherited from ContentRecyclerAdapter. The like and dislike buttons pass the post to
 * listeners from that factory, and the counts are only displayed here, never changed.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.Discuss;
import com.belvalio.app.livescore.moduls.AdsNativeExpressViewHolder;

import java.util.List;

public class DiscussDetailMatchRecyclerViewAdapter extends ContentRecyclerAdapter {

    private Picasso picasso;

    public DiscussDetailMatchRecyclerViewAdapter(Context context, List<TypeObject> objectList) {
        super(context, objectList);
        picasso = Picasso.get();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These cases mirror the type codes returned by getItemViewType, so onBindViewHolder can
        // cast each holder safely.
        switch (viewType) {
            // native ad
            case -1:
                return new AdsNativeExpressViewHolder(inflater.inflate(R.layout.view_ads_native_express, parent, false));
            // discussion post
            case -2:
                return new DiscussViewHolder(inflater.inflate(R.layout.row_recycler_view_discuss, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeObject object = objectList.get(position);
        switch (object.getType()) {
            case -1:
                AdsNativeExpressViewHolder adsNativeExpressViewHolder = (AdsNativeExpressViewHolder) holder;
                // Each ad row that is bound takes over the shared ad helper, which then reloads
                // the ad into it.
                adHelper.setAdsNativeExpressViewHolder(adsNativeExpressViewHolder);
                adHelper.refreshAdNativeExpress();
                break;

            case -2:
                Discuss discuss = (Discuss) object;
                DiscussViewHolder discussViewHolder = (DiscussViewHolder) holder;

                discussViewHolder.tvTime.setText(discuss.getTime());
                // The counts go through String.valueOf because setText(int) would treat the number
                // as a string resource id.
                discussViewHolder.tvCountLike.setText(String.valueOf(discuss.getCountLike()));
                discussViewHolder.tvCountDislike.setText(String.valueOf(discuss.getCountDislike()));
                discussViewHolder.tvName.setText(discuss.getNameDisplay());
                discussViewHolder.tvContent.setText(discuss.getContent());

                // Both buttons get listeners built from the same post, so the post alone does not
                // tell which button was pressed.
                discussViewHolder.ibtLike.setOnClickListener(onItemViewClick(object));
                discussViewHolder.ibtDislike.setOnClickListener(onItemViewClick(object));

                // The avatar string goes to Picasso as it is, with no fallback image.
                picasso.load(discuss.getAvatar()).into(discussViewHolder.imvAvatar);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type code doubles as the view type and matches the cases in onCreateViewHolder.
        return objectList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    /**
     * Private, so only this adapter creates and binds post holders.
     */
    private class DiscussViewHolder extends RecyclerView.ViewHolder {

        ImageView imvAvatar;
        TextView tvName, tvContent, tvCountDislike, tvCountLike, tvTime;
        ImageButton ibtLike, ibtDislike;

        public DiscussViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.row_recycler_view_discuss_tvName);
            tvContent = itemView.findViewById(R.id.row_recycler_view_discuss_tvContent);
            tvCountDislike = itemView.findViewById(R.id.row_recycler_view_discuss_tvCountDisLike);
            tvCountLike = itemView.findViewById(R.id.row_recycler_view_discuss_tvCountLike);
            tvTime = itemView.findViewById(R.id.row_recycler_view_discuss_tvTime);
            ibtLike = itemView.findViewById(R.id.row_recycler_view_discuss_ibtLike);
            ibtDislike = itemView.findViewById(R.id.row_recycler_view_discuss_ibtDisLike);
            imvAvatar = itemView.findViewById(R.id.row_recycler_view_discuss_imvAvatar);
        }
    }
}
