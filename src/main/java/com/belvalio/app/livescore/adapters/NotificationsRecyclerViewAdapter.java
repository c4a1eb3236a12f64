/*
 * Renders a recycler list of notifications in two row kinds: news notices (type -1) and match
 * notices (type -2). onCreateViewHolder picks a layout and holder by view type, and
 * onBindViewHolder fills the holder from the item at that position, choosing the branch by the
 * item's getType(). The list, the inflater and the onItemViewClick factory are inherited from
 * ContentRecyclerAdapter, so items arrive from its objectList. Both the row and its delete button
 * get a listener carrying the same item, so the receiver tells them apart by the clicked view.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.NotificationMatch;
import com.belvalio.app.livescore.models.NotificationNews;

import java.util.List;

public class NotificationsRecyclerViewAdapter extends ContentRecyclerAdapter {

    /**
     * Picasso singleton from Picasso.get(), used only to load the two team logos in match rows.
     */
    private Picasso picasso;

    public NotificationsRecyclerViewAdapter(Context context, List<TypeObject> objectList) {
        super(context, objectList);
        picasso = Picasso.get();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These view-type codes must match the getType() values that onBindViewHolder switches on,
        // or a holder of the wrong class reaches a cast there.
        switch (viewType) {
            case -1:
                // view thông báo tin tức
                return new NotificationNewsViewHolder(inflater.inflate(R.layout.row_recycler_view_notification_news, parent, false));
            case -2:
                // view thông báo trận đấu
                return new NotificationMatchViewHolder(inflater.inflate(R.layout.row_recycler_view_notification_match, parent, false));
            default:
                // Any other view type gets no holder, so the list is expected to carry only news
                // and match notifications.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // lấy đối tượng tại vị trí hiện tại
        TypeObject typeObject = objectList.get(position);

        // kiểm tra kiểu để set dữ liệu
        switch (typeObject.getType()) {
            case -1:
                // ép kiểu về NotificationNews
                NotificationNews notificationNews = (NotificationNews) typeObject;
                NotificationNewsViewHolder notificationNewsViewHolder = (NotificationNewsViewHolder) holder;
                // The description is parsed as HTML, so its markup shows as styled text rather
                // than raw tags.
                notificationNewsViewHolder.tvDesc.setText(Html.fromHtml(notificationNews.getDesc()));

                // gán sự kiện cho ibtDelete
                notificationNewsViewHolder.ibtDelete.setOnClickListener(onItemViewClick(typeObject));

                // gán sự kiện click item
                notificationNewsViewHolder.vMain.setOnClickListener(onItemViewClick(typeObject));

                // xác định ID để gán visilbility
                if (notificationNews.getID() == -100) {
                    // A news notice with ID -100 hides its delete button; INVISIBLE rather than
                    // GONE keeps the button's space so the text does not shift.
                    notificationNewsViewHolder.ibtDelete.setVisibility(View.INVISIBLE);
                } else {
                    // Resetting to VISIBLE is needed because holders are recycled: a holder last
                    // bound to an ID -100 item would otherwise keep its button hidden.
                    notificationNewsViewHolder.ibtDelete.setVisibility(View.VISIBLE);
                }
                break;

            case -2:

                // ép kiểu về NotificationMatch
                NotificationMatch notificationMatch = (NotificationMatch) typeObject;
                NotificationMatchViewHolder notificationMatchViewHolder = (NotificationMatchViewHolder) holder;
                // Same HTML rendering as news rows, kept as a spannable buffer so the parsed
                // styling stays attached.
                notificationMatchViewHolder.tvTitle.setText(Html.fromHtml(notificationMatch.getDesc()), TextView.BufferType.SPANNABLE);

                // load ảnh đội A
                picasso.load(notificationMatch.getLogoDoiA()).into(notificationMatchViewHolder.imvLogoDoiA);

                // load ảnh đội B
                picasso.load(notificationMatch.getLogoDoiB()).into(notificationMatchViewHolder.imvLogoDoiB);

                // gán sự kiện cho viewMain
                notificationMatchViewHolder.vMain.setOnClickListener(onItemViewClick(typeObject));

                // gán sự kiện cho ibtDelete
                notificationMatchViewHolder.ibtDelete.setOnClickListener(onItemViewClick(typeObject));

                // gán tên đội A
                notificationMatchViewHolder.tvTeamA.setText(notificationMatch.getNameTeamA());

                // gán tên đội B
                notificationMatchViewHolder.tvTeamB.setText(notificationMatch.getNameTeamB());

                break;
        }
    }

    // view holder cho NotificationNews
    private class NotificationNewsViewHolder extends RecyclerView.ViewHolder {

        View vMain;
        TextView tvDesc;
        ImageButton ibtDelete;

        NotificationNewsViewHolder(View itemView) {
            super(itemView);
            // The whole row view is the click target, so a tap anywhere outside the delete button
            // opens the item.
            vMain = itemView;

            tvDesc = itemView.findViewById(R.id.row_recycler_view_notification_news_tvDes);
            ibtDelete = itemView.findViewById(R.id.row_recycler_view_notification_news_ibtDelete);
        }

    }

    // view holder cho NotificationMatch
    private class NotificationMatchViewHolder extends RecyclerView.ViewHolder {
        View vMain;

        TextView tvTitle;

        ImageView imvLogoDoiA;
        ImageView imvLogoDoiB;

        ImageButton ibtDelete;

        TextView tvTeamA;
        TextView tvTeamB;

        NotificationMatchViewHolder(View itemView) {
            super(itemView);
            // As in news rows, the root item view doubles as the main click target.
            vMain = itemView;
            tvTitle = itemView.findViewById(R.id.row_recycler_view_notification_match_tvTitle);
            imvLogoDoiA = itemView.findViewById(R.id.row_recycler_view_notification_match_imvLogoTeamA);
            imvLogoDoiB = itemView.findViewById(R.id.row_recycler_view_notification_match_imvLogoTeamB);
            ibtDelete = itemView.findViewById(R.id.row_recycler_view_notification_match_ibtDelete);
            tvTeamA = itemView.findViewById(R.id.row_recycler_view_notification_match_tvTenDoiA);
            tvTeamB = itemView.findViewById(R.id.row_recycler_view_notification_match_tvTenDoiB);
        }

    }
}
