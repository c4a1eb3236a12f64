/*
 * Displays a chat message list with three row kinds, chosen by each item's getType(): own messages
 * on the right, other users' messages on the left, and native ad rows. The inflater, item list, ad
 * helper, context and click-listener factory come from ContentRecyclerAdapter. For a fixed set of
 * account names, a long press on a message opens a transfer popup. The first press fills in the
 * sender, and later presses while the popup is open fill in the receiver. Dismissing the popup
 * clears the adapter's reference, so the next press starts over.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.dialogs.TransferAccToAccDialog;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.Ad;
import com.belvalio.app.livescore.models.ChatMessage;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.moduls.AdsNativeExpressViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChatRecyclerViewAdapter extends ContentRecyclerAdapter
        implements PopupWindow.OnDismissListener {

    /**
     * Fallback avatar, loaded for other users whose avatar is the empty string.
     */
    private String avatarDefault = "http://203.0.113.10/ebank/Content/img/noavatar.png";
    /**
     * Read from User once, in the constructor, so a later avatar change does not appear in this
     * adapter. Own messages always use this value instead of the message's avatar.
     */
    private String myAvatar;
    private Picasso picasso;

    /**
     * Non-null only while a transfer popup is open. It decides whether a long press starts a new
     * popup or adds a receiver to the open one.
     */
    private TransferAccToAccDialog transferAccToAccDialog;

    /**
     * This adapter is registered on the popup, so closing the popup resets the reference and the
     * next long press creates a fresh one.
     */
    @Override
    public void onDismiss() {
        transferAccToAccDialog = null;
    }

    public ChatRecyclerViewAdapter(Context context, List<TypeObject> objectList) {
        super(context, objectList);
        myAvatar = User.getInstance().getAvatar();
        picasso = Picasso.get();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These values match the getType() cases in onBindViewHolder, so each holder is cast there
        // to the class created here.
        switch (viewType) {
            // own message
            case -3:
                return new Me(inflater.inflate(R.layout.row_recycler_view_chat_right, parent, false));
            // message from another user
            case -2:
                return new PersonOthers(inflater.inflate(R.layout.row_recycler_view_chat_left, parent, false));
            // native ad
            case -1:
                return new AdViewHolder(inflater.inflate(R.layout.view_ads_native_express, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeObject object = objectList.get(position);
        switch (object.getType()) {
            case -3:
                ChatMessage me = (ChatMessage) object;
                Me viewChatRight = (Me) holder;

                picasso.load(myAvatar).into(viewChatRight.imvAvatar);
                viewChatRight.tvName.setText(me.getName());
                viewChatRight.tvTime.setText(me.getTime());
                viewChatRight.tvMsg.setText(me.getMsg());
                viewChatRight.vMain.setOnClickListener(onItemViewClick(me));
                viewChatRight.vMain.setOnLongClickListener(showPopupTransfer(me));
                break;

            case -2:
                ChatMessage personOther = (ChatMessage) object;
                PersonOthers viewChatLeft = (PersonOthers) holder;
                // Only the empty string falls back to the default avatar.
                if (personOther.getAvatar().equals("")) {
                    picasso.load(avatarDefault).into(viewChatLeft.imvAvatar);
                } else {
                    picasso.load(personOther.getAvatar()).into(viewChatLeft.imvAvatar);
                }

                viewChatLeft.tvName.setText(personOther.getName());
                viewChatLeft.tvTime.setText(personOther.getTime());
                viewChatLeft.tvMsg.setText(personOther.getMsg());
                viewChatLeft.vMain.setOnClickListener(onItemViewClick(personOther));

                viewChatLeft.vMain.setOnLongClickListener(showPopupTransfer(personOther));
                break;
            case -1:
                Ad adsNativeExpress = (Ad) object;
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // The shared ad helper is pointed at the ad holder bound most recently and then
                // asked to refresh it.
                adHelper.setAdsNativeExpressViewHolder(adViewHolder);
                adHelper.refreshAdNativeExpress();
                break;
        }
    }

    /**
     * Builds a long-press listener tied to one message.
     */
    private View.OnLongClickListener showPopupTransfer(final ChatMessage chatMessage) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                User user = User.getInstance();

                // Only these fixed account names can open the transfer popup. For anyone else the
                // long press does nothing, but it is still consumed.
                if (user.getName().equals("0900000001") || user.getName().equals("100000000000001") || user.getName().equals("0900000002")) {
                    // On the first press: create the popup, register this adapter to hear when it
                    // is dismissed, show it anchored at the pressed view, and record this message
                    // as the sender.
                    if (transferAccToAccDialog == null) {
                        transferAccToAccDialog = new TransferAccToAccDialog(context);
                        transferAccToAccDialog.setOnDismissListener(ChatRecyclerViewAdapter.this);

                        transferAccToAccDialog.showPopup(v);

                        transferAccToAccDialog.setInfoSender(chatMessage);

                    } else {
                        // If the popup is already open, this message is passed to it as the
                        // receiver.
                        transferAccToAccDialog.setInfoReceiver(chatMessage);
                    }
                }

                // Returning true consumes the long press, so the click listener on the same view
                // does not fire as well.
                return true;
            }
        };
    }

    /**
     * Holder for an own-message row; its main view is the target for both the click and the long
     * press.
     */
    public class Me extends RecyclerView.ViewHolder {
        CircleImageView imvAvatar;
        TextView tvName;
        AppCompatTextView tvMsg;
        TextView tvTime;

        View vMain;

        public Me(View itemView) {
            super(itemView);

            imvAvatar = itemView.findViewById(R.id.row_recycler_view_chat_right_imvAvatar);
            tvName = itemView.findViewById(R.id.row_recycler_view_chat_right_tvName);
            tvMsg = itemView.findViewById(R.id.row_recycler_view_chat_right_tvMsg);
            tvTime = itemView.findViewById(R.id.row_recycler_view_chat_right_tvTime);

            vMain = itemView.findViewById(R.id.row_recycler_view_chat_right_viewMain);
        }
    }

    public class PersonOthers extends RecyclerView.ViewHolder {
        CircleImageView imvAvatar;
        TextView tvName;
        AppCompatTextView tvMsg;
        TextView tvTime;

        View vMain;

        public PersonOthers(View itemView) {
            super(itemView);
            imvAvatar = itemView.findViewById(R.id.row_recycler_view_chat_left_imvAvatar);
            tvName = itemView.findViewById(R.id.row_recycler_view_chat_left_tvName);
            tvMsg = itemView.findViewById(R.id.row_recycler_view_chat_left_tvMsg);
            tvTime = itemView.findViewById(R.id.row_recycler_view_chat_left_tvTime);

            vMain = itemView.findViewById(R.id.row_recycler_view_chat_left_viewMain);
        }
    }

    /**
     * A subclass with no additions of its own, giving ad rows a holder type of this adapter; all
     * its behavior comes from AdsNativeExpressViewHolder.
     */
    public class AdViewHolder extends AdsNativeExpressViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
