/*
 * Lists every card won across a set of bonus events, numbered in one running sequence.
 * setListEventPrize is called before the dialog starts. The first onStart with an empty list shows
 * a LoadingDialog and runs a background task that flattens each event's cards into CardReceive
 * rows. When the task finishes and the fragment is still attached, the rows go into listData,
 * which backs the adapter. The loading dialog then closes and a summary line shows the count. The
 * swipe-refresh layout is present but kept disabled.
 */
package com.belvalio.app.livescore.dialogs;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.abstracts.ReceiveBonusDialog;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.CardReceive;
import com.belvalio.app.livescore.models.EventBonus;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ListCardReceivedBonusDialog extends ReceiveBonusDialog implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView rcvContent;
    private SwipeRefreshLayout rfContent;
    private ListCardReceivedAdapter adapter;
    private LoadingDialog loadingDialog;
    private List<TypeObject> listData;
    private List<EventBonus> listEventPrize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are created once per instance. The adapter holds this same list, so
        // later addAll calls appear after notifyDataSetChanged.
        if (listData == null) {
            listData = new ArrayList<>();

            adapter = new ListCardReceivedAdapter(getContext(), listData);
        }

        loadingDialog = new LoadingDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rcvContent = view.findViewById(R.id.view_recycler_view_refresh_rcvContent);
        rfContent = view.findViewById(R.id.view_recycler_view_refresh_refreshLayout);

        rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvContent.setAdapter(adapter);

        rfContent.setOnRefreshListener(this);
        // Turns the pull-to-refresh gesture off, so swiping does not reach onRefresh.
        rfContent.setEnabled(false);
        view.findViewById(R.id.fragment_dialog_receive_bonus_list_btCancel).setOnClickListener(v -> {
            dismiss();
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only once. It is skipped when rows already exist, for example on a later onStart
        // after returning to the screen, and when no events were set.
        if (listData.size() == 0 && listEventPrize != null) {
            loadingDialog.show(getFragmentManager(), LoadingDialog.class.getSimpleName());
            new GenLisCardReceive().execute(listEventPrize);
        }

    }

    public void setListEventPrize(List<EventBonus> listEventPrize) {
        this.listEventPrize = listEventPrize;
    }

    @Override
    protected int getResLayoutContent() {
        return R.layout.fragment_dialog_receive_bonus_list;
    }

    @Override
    public void onRefresh() {

    }

    private class GenLisCardReceive extends AsyncTask<List<EventBonus>, Void, List<CardReceive>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<CardReceive> doInBackground(List<EventBonus>[] lists) {
            // pos counts across all events, so two events with 2 and 3 cards give positions 1 to
            // 5.
            List<EventBonus> list = lists[0];
            List<CardReceive> listCard = new ArrayList<>();
            int pos = 0;
            java.text.DateFormat dateFormat = DateFormat.getDateFormat(getContext());
            // The times are Vietnam wall-clock seconds, so read as UTC they give the week's own dates.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            String textTo = getString(R.string.text_label_to);
            for (EventBonus prize : list) {
                List<EventBonus.Card> list1 = prize.getListCard();
                for (EventBonus.Card card : list1) {
                    pos++;
                    CardReceive cardReceive = new CardReceive();
                    cardReceive.setPIN(card.getPIN());
                    cardReceive.setPosition(pos);
                    // Times are in seconds, and the 1000L factor turns them into milliseconds
                    // using long arithmetic. Both strings depend only on the event, so every card
                    // of an event gets the same "start to end" text.
                    String timeEndStr = dateFormat.format(prize.getTimeStart() * 1000L);
                    String timeEndStr1 = dateFormat.format(prize.getTimeEnd() * 1000L);
                    String timeResult = timeEndStr + " " + textTo + " " + timeEndStr1;
                    cardReceive.setTime(timeResult);
                    cardReceive.setWeek(prize.getName());
                    cardReceive.setSerial(card.getSerial());
                    // Joins card name and price. For example, price 20 gives the name followed by
                    // " 20K".
                    String typeCard = card.getNameCard() + " " + card.getPrice() + "K";
                    cardReceive.setTypeCard(typeCard);
                    listCard.add(cardReceive);
                }
            }
            return listCard;
        }

        @Override
        protected void onPostExecute(List<CardReceive> cardReceives) {
            super.onPostExecute(cardReceives);

            // Skips all updates once the fragment is detached, because getString and the views
            // need an attached fragment. In that case the loading dialog is not dismissed here.
            if (isAdded()) {
                listData.addAll(cardReceives);
                adapter.notifyDataSetChanged();
                loadingDialog.dismiss();
                String msgReceive = getString(R.string.text_msg_number_prize_received);
                // Puts the total count in place of the first "xx" in the message. For example, 5
                // cards turn "xx" into "5".
                msgReceive = msgReceive.replaceFirst("xx", String.valueOf(listData.size()));
                tvReceive.setText(msgReceive);

            }
        }
    }

    private class ListCardReceivedAdapter extends ContentRecyclerAdapter {

        private String textNumberPIN;
        private String textNumberSerial;

        /**
         * Label strings are read once here, not on every bind. This needs the fragment to be
         * attached, which holds in onCreate where the adapter is built.
         */
        public ListCardReceivedAdapter(Context context, List<TypeObject> objectList) {
            super(context, objectList);
            textNumberPIN = getString(R.string.text_label_number_PIN);
            textNumberSerial = getString(R.string.text_label_number_serial);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.row_recycler_view_card_received, parent, false);
            return new CardReceiveViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because GenLisCardReceive is the only code that adds to listData, and
            // it adds only CardReceive items.
            CardReceive cardReceive = (CardReceive) objectList.get(position);
            CardReceiveViewHolder viewHolder = (CardReceiveViewHolder) holder;
            viewHolder.tvPos.setText(String.valueOf(cardReceive.getPosition()));
            viewHolder.tvWeek.setText(String.valueOf(cardReceive.getWeek()));
            viewHolder.tvTime.setText(cardReceive.getTime());
            viewHolder.tvPIN.setText(textNumberPIN + ": " + cardReceive.getPIN());
            viewHolder.tvTypeCard.setText(cardReceive.getTypeCard());
            viewHolder.tvSerial.setText(textNumberSerial + ": " + cardReceive.getSerial());

        }

        /**
         * Caches the six text views of a row so that binding does no view lookups.
         */
        private class CardReceiveViewHolder extends RecyclerView.ViewHolder {

            TextView tvPos;
            TextView tvPIN;
            TextView tvSerial;
            TextView tvTime;
            TextView tvTypeCard;
            TextView tvWeek;

            public CardReceiveViewHolder(View itemView) {
                super(itemView);
                tvPos = itemView.findViewById(R.id.row_recycler_view_card_received_tvPos);
                tvPIN = itemView.findViewById(R.id.row_recycler_view_card_received_tvPIN);
                tvSerial = itemView.findViewById(R.id.row_recycler_view_card_received_tvSerial);
                tvTime = itemView.findViewById(R.id.row_recycler_view_card_received_tvTime);
                tvTypeCard = itemView.findViewById(R.id.row_recycler_view_card_received_tvTypeCard);
                tvWeek = itemView.findViewById(R.id.row_recycler_view_card_received_tvWeek);
            }
        }
    }
}
