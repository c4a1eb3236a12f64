/*
 * Header bar for the chat room: the review and reload buttons send clicks to the inherited
 * handler, and the title is fixed.
 */
package com.belvalio.app.livescore.fragments.actionbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;

public class ChatRoomActionbarFragment extends ActionbarFragment  {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_actionbar_chat_room, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.fragment_actionbar_chat_room_ibtReview).setOnClickListener(this);

        view.findViewById(R.id.fragment_actionbar_chat_room_ibtReLoad).setOnClickListener(this);
    }

    @Override
    protected int iconHomeActionbar() {
        return R.drawable.ic_actionbar_chat_room_home;
    }

    @Override
    protected String titleActionbar() {
        // A literal string, not a resource, so this title stays the same whatever language is
        // selected.
        return "ChatMessage";
    }
}
