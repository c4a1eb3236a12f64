package com.belvalio.app.livescore.dialogs;

import android.os.Bundle;
import android.view.View;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ReceiveBonusDialog;

/**
 * Shown instead of a prize when the user has not joined the event; it only closes.
 */
public class JoinEventReceiveBonusDialog extends ReceiveBonusDialog {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.fragment_dialog_receive_bonus_join_event_btCancel).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getResLayoutContent() {
        // This layout has to contain the cancel button looked up in onViewCreated; without it the
        // lookup gives null and setting the listener throws.
        return R.layout.fragment_dialog_receive_bonus_join_event;
    }
}
