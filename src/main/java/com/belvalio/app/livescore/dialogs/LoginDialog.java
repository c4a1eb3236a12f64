/*
 * Shows a username and password form in a dialog and runs the login through the object returned by
 * User.getInstance(). A tap on the login button validates both fields, disables the button, shows
 * the spinner and starts the login with this dialog as the result listener. loginSuccess saves the
 * account and sets isLogin before closing. loginError shows a message and re-enables the button.
 * Whatever closes the dialog, onDismiss reads isLogin to report success or cancel to the
 * registered listener. The arguments "User_Name" and "Password" prefill the fields.
 */
package com.belvalio.app.livescore.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.models.User;

public class LoginDialog extends DialogFragment implements User.OnLoginListener, View.OnClickListener {

    private EditText edtUserName;
    private EditText edtPassWords;
    private TextView tvNotification;
    private View btLogin;
    private ProgressBar prbLoading;

    private OnLoginListener onLoginListener;
    /**
     * Set to true only by loginSuccess and reset to false in onCreate; onDismiss reads it to
     * choose between onLoginSuccess and onCancelLogin.
     */
    private boolean isLogin;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested on the dialog before its content is shown; the
        // transparent background lets the inflated layout draw its own shape.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLogin = false;
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtUserName = view.findViewById(R.id.fragment_dialog_login_et_username);
        edtPassWords = view.findViewById(R.id.fragment_dialog_login_et_password);
        prbLoading = view.findViewById(R.id.fragment_dialog_login_pbLoading);
        tvNotification = view.findViewById(R.id.fragment_dialog_login_tvNotification);
        btLogin = view.findViewById(R.id.fragment_dialog_login_btLogin);
        btLogin.setOnClickListener(this);
        view.findViewById(R.id.fragment_dialog_login_btCancel).setOnClickListener(this);
        if (getArguments() != null) {
            edtUserName.setText(getArguments().getString("User_Name"));
            edtPassWords.setText(getArguments().getString("Password"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs at each start, so the spinner stays hidden until a valid login is submitted.
        prbLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are released here; loginSuccess and loginError check isAdded before they touch
        // them.
        prbLoading = null;
        edtPassWords = null;
        edtUserName = null;
        tvNotification = null;
    }

    private void login(String userName, String password) {
        User user = User.getInstance();
        // The listener is set before login is called so that the result callback reaches this
        // dialog.
        user.setOnLoginListener(this);
        user.login(userName, password);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal that happens before loginSuccess has run reports onCancelLogin, including
        // the cancel button; after a success it reports onLoginSuccess instead.
        if (!isLogin) {
            if (onLoginListener != null) {
                onLoginListener.onCancelLogin();
            }
        } else {
            if (onLoginListener != null) {
                onLoginListener.onLoginSuccess();
            }
        }
    }

    @Override
    public void loginSuccess() {
        // A result that arrives after the dialog was closed is ignored, as in loginError.
        if (!isAdded()) {
            return;
        }
        // The account is saved from the field contents at the time the result arrives, not from
        // the values that were passed to login.
        User.getInstance().rememberAccount(1, edtUserName.getText().toString(), edtPassWords.getText().toString());
        // isLogin is set before dismissHost so that the resulting onDismiss reports success.
        isLogin = true;
        dismissHost();
    }

    @Override
    public void loginError() {
        if (isAdded()) {
            prbLoading.setVisibility(View.INVISIBLE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText(R.string.text_msg_error_login);
            // The button is re-enabled so the user can correct the input and retry.
            btLogin.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_dialog_login_btCancel:
                dismissHost();
                break;
            case R.id.fragment_dialog_login_btLogin:
                // The button is disabled only once the input passes validation, so repeated taps
                // cannot start a second login while one is running.
                if (checkLogin()) {
                    btLogin.setEnabled(false);
                    prbLoading.setVisibility(View.VISIBLE);
                    login(edtUserName.getText().toString(), edtPassWords.getText().toString());
                }
                break;
        }
    }

    /**
     * Shown inside SingDialog, the form closes that dialog; shown on its own, it closes itself.
     */
    private void dismissHost() {
        (getParentFragment() instanceof DialogFragment ? (DialogFragment) getParentFragment() : this).dismiss();
    }

    private boolean checkLogin() {
        boolean isCorrectInput = true;
        String userName = edtUserName.getText().toString();
        String passWord = edtPassWords.getText().toString();
        // Each field is checked on its own, so both errors can show at once; an empty username
        // with password "abc" flags only the username and returns false.
        if (userName == null || userName.isEmpty()) {
            isCorrectInput = false;
            edtUserName.setError(getString(R.string.text_msg_error_not_input_account));
        }

        if (passWord == null || passWord.isEmpty()) {
            isCorrectInput = false;
            edtPassWords.setError(getString(R.string.text_msg_error_not_input_pass));
        }

        return isCorrectInput;
    }

    public interface OnLoginListener {
        void onLoginSuccess();

        void onCancelLogin();
    }

}
