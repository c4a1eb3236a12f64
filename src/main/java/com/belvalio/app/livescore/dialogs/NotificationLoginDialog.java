package com.belvalio.app.livescore.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDialogFragment;
import com.belvalio.app.livescore.activities.SplashActivity;

/**
 * Tells a guest to sign in first. Its login button works like the app's other guest login
 * buttons: it restarts from SplashActivity, where the user signs in, and closes this activity.
 */
public class NotificationLoginDialog extends ContentDialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here because the fragment adds the returned view to the dialog itself.
        return inflater.inflate(R.layout.view_account_not_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared "not signed in" view has no frame of its own and hides its button.
        view.setBackgroundResource(R.color.white);
        TextView tvMsg = view.findViewById(R.id.view_account_not_login_tvMsg);
        // The dialog's own message replaces whatever text the shared view shows.
        tvMsg.setText(R.string.text_msg_not_login);
        View btLogin = view.findViewById(R.id.view_account_not_login_btLogin);
        btLogin.setVisibility(View.VISIBLE);
        btLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getContext(), SplashActivity.class));
        // Finishing the host takes it off the task, so back from SplashActivity does not return to
        // the guest screen.
        getActivity().finish();
    }
}
