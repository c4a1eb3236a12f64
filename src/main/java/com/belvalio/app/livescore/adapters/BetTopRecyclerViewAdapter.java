/*
 * Binds a mixed ranking list of section-title rows and player rows, and each item's getType()
 * value picks the layout (-2 for a title, -3 for a player). A player row shows an avatar, a name
 * and an HTML description. Its background color comes from whether its rank is odd or even. Ranks
 * 1 to 3 get a medal or cup image plus a colored line strip, and other ranks show their number as
 * text. The setTopEvent flag changes only cup-ranking rows and is read at bind time, so set it
 * before the list is bound, or refresh the list after setting it.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.Player;
import com.belvalio.app.livescore.models.Top;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BetTopRecyclerViewAdapter extends RecyclerView.Adapter {

    private List<TypeObject> typeObjectList;
    private LayoutInflater layoutInflater;
    /**
     * Read at bind time by checkDisplayTyeEvent. While it is false, cup-ranking rows for ranks 1
     * to 3 get no line strip. It starts out false.
     */
    private boolean isTopEvent;

    private Picasso picasso;

    /**
     * Alternating row backgrounds, resolved once from resources: even ranks use colorRowEven and
     * odd ranks use colorRowOdd.
     */
    private int colorRowEven, colorRowOdd;

    public BetTopRecyclerViewAdapter(List<TypeObject> typeObjectList, Context context) {
        this.typeObjectList = typeObjectList;
        layoutInflater = LayoutInflater.from(context);
        picasso = Picasso.get();

        colorRowOdd = ContextCompat.getColor(context, R.color.colorBackground2);
        colorRowEven = ContextCompat.getColor(context, R.color.colorBackground3);

        isTopEvent = false;
    }

    /**
     * Affects only later binds; rows already on screen keep their line strip until they are
     * rebound, for example after notifyDataSetChanged().
     */
    public void setTopEvent(boolean isTopEvent) {
        this.isTopEvent = isTopEvent;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the item's getType() value from getItemViewType, so the holder class created
        // here matches the cast that onBindViewHolder makes for the same value.
        switch (viewType) {
            // player row
            case -3:
                return new PlayerRow(layoutInflater.inflate(R.layout.row_recycler_view_bet_top_player, parent, false));
            // section title row
            case -2:
                return new TypeTopBetRow(layoutInflater.inflate(R.layout.row_recycler_view_bet_top_type, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeObject object = typeObjectList.get(position);
        switch (object.getType()) {
            case -3:
                Player player = (Player) object;
                PlayerRow playerRow = (PlayerRow) holder;
                // An empty avatar, or the literal text "null", counts as no avatar. In that case
                // any pending Picasso load for this recycled view is cancelled and the image is
                // cleared. That way neither the previous player's picture nor a late download
                // shows on this row.
                if (!player.getAvatar().isEmpty() && !player.getAvatar().equals("null")) {
                    picasso.load(player.getAvatar()).into(playerRow.imvAvatar);
                } else {
                    picasso.cancelRequest(playerRow.imvAvatar);
                    playerRow.imvAvatar.setImageDrawable(null);
                }

                playerRow.tvName.setText(player.getName());
                // The description is parsed as HTML, so its markup appears as styled text.
                playerRow.tvContent.setText(Html.fromHtml(player.getDescribe()), TextView.BufferType.SPANNABLE);

                // The rank's parity picks the color, not the list position: rank 4 gets
                // colorRowEven and rank 3 gets colorRowOdd, so a title row in between does not
                // shift the striping.
                if (player.getRank() % 2 == 0)
                    playerRow.viewMain.setBackgroundColor(colorRowEven);
                else
                    playerRow.viewMain.setBackgroundColor(colorRowOdd);

                // Holders are recycled, so the happy image, the line strip and the position text
                // are cleared first; only the branches below that need them set them again.
                playerRow.imvHappy.setImageDrawable(null);
                playerRow.imvLine.setImageDrawable(null);
                playerRow.tvPosition.setText("");


                // getTypePlayer chooses the decoration style. -2 uses medals and always shows the
                // line. -1 uses cups, shows the line only when isTopEvent is set, and adds the
                // happy image for rank 1.
                switch (player.getTypePlayer()) {
                    // medal ranking
                    case -2: {
                        switch (player.getRank()) {
                            case 1:
                                picasso.load(R.drawable.ic_line_yellow_green_ver_left).into(playerRow.imvLine);
                                picasso.load(R.drawable.ic_medal_level_1).into(playerRow.imvTop);
                                break;
                            case 2:
                                picasso.load(R.drawable.ic_line_cadet_blue_ver_left).into(playerRow.imvLine);
                                picasso.load(R.drawable.ic_medal_level_2).into(playerRow.imvTop);

                                break;
                            case 3:
                                picasso.load(R.drawable.ic_line_indian_red_ver_left).into(playerRow.imvLine);
                                picasso.load(R.drawable.ic_medal_level_3).into(playerRow.imvTop);

                                break;
                            // Ranks outside 1 to 3 drop the medal and show the rank as a number,
                            // for example rank 7 shows "7".
                            default:
                                playerRow.imvTop.setImageDrawable(null);
                                playerRow.tvPosition.setText(String.valueOf(player.getRank()));
                                break;
                        }
                        break;
                    }
                    // cup ranking
                    case -1:
                        switch (player.getRank()) {
                            case 1:
                                picasso.load(R.drawable.ic_cup_level_1).into(playerRow.imvTop);
                                picasso.load(R.drawable.img_happy).into(playerRow.imvHappy);

                                // Unlike medal rows, a cup row loads its line strip only when
                                // isTopEvent is set; otherwise the strip stays cleared from the
                                // reset above.
                                checkDisplayTyeEvent(R.drawable.ic_line_yellow_green_ver_left, playerRow.imvLine);

                                break;
                            case 2:
                                picasso.load(R.drawable.ic_cup_level_2).into(playerRow.imvTop);
                                checkDisplayTyeEvent(R.drawable.ic_line_cadet_blue_ver_left, playerRow.imvLine);

                                break;
                            case 3:
                                picasso.load(R.drawable.ic_cup_level_3).into(playerRow.imvTop);
                                checkDisplayTyeEvent(R.drawable.ic_line_indian_red_ver_left, playerRow.imvLine);

                                break;
                            default:
                                playerRow.imvTop.setImageDrawable(null);
                                playerRow.tvPosition.setText(String.valueOf(player.getRank()));
                                break;
                        }
                        break;
                }

                break;

            case -2:
                Top top = (Top) object;
                TypeTopBetRow topBetRow = (TypeTopBetRow) holder;
                topBetRow.tvTitle.setText(Html.fromHtml(top.getName()), TextView.BufferType.SPANNABLE);
                break;
        }
    }

    /**
     * Loads the given drawable into the view only while isTopEvent is true; otherwise the view is
     * left as it is.
     */
    private void checkDisplayTyeEvent(@DrawableRes int idImg, ImageView imageView) {
        if (isTopEvent)
            picasso.load(idImg).into(imageView);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code doubles as the view type, so items of the same type share one
        // pool of holders.
        return typeObjectList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return typeObjectList.size();
    }

    /**
     * Holds the views of one player row, looked up once per inflated layout so that binding does
     * not search the view tree again.
     */
    public class PlayerRow extends RecyclerView.ViewHolder {

        CircleImageView imvAvatar;
        TextView tvName, tvContent, tvPosition;
        ImageView imvTop, imvHappy, imvLine;
        View viewMain;

        public PlayerRow(View itemView) {
            super(itemView);

            imvAvatar = itemView.findViewById(R.id.row_recycler_view_bet_top_player_imvAvatar);
            tvName = itemView.findViewById(R.id.row_recycler_view_bet_top_player_tvName);
            tvContent = itemView.findViewById(R.id.row_recycler_view_bet_top_player_tvContent);
            tvPosition = itemView.findViewById(R.id.row_recycler_view_bet_top_player_tvPosition);
            imvTop = itemView.findViewById(R.id.row_recycler_view_bet_top_player_imvTop);

            viewMain = itemView.findViewById(R.id.row_recycler_view_bet_top_player_rlMain);

            imvHappy = itemView.findViewById(R.id.row_recycler_view_bet_top_player_imvHappy);

            imvLine = itemView.findViewById(R.id.row_recycler_view_bet_top_player_imvLine);


        }
    }

    /**
     * Holds the single title view of a section row.
     */
    public class TypeTopBetRow extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public TypeTopBetRow(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.row_recycler_view_bet_top_type_tvTitle);
        }
    }
}
