/*
 * Hosts a content container that shows either a LoginDialog or a RegisterDialog as a child, chosen
 * in onStart from the TYPE_SING argument. Children are swapped through FragmentHelper in the
 * fragment_dialog_sing_flContent container, and RegisterDialog receives this dialog as its main
 * dialog so its close button can dismiss the host. A dismiss listener set from outside is called
 * after the base onDismiss.
 */
package com.belvalio.app.livescore.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDialogFragment;
import com.belvalio.app.livescore.utils.FragmentHelper;

/**
 * Dialog dùng để đăng nhập hoặc đăng ký <br/>
 */
public class SingDialog extends ContentDialogFragment {
    /**
     * Argument key holding SING_IN or SING_UP; missing arguments or a missing key select SING_IN.
     */
    public static final String TYPE_SING = "type_sing";
    // mặc định là đăng nhập
    public static final int SING_IN = 0;
    public static final int SING_UP = 1;
    /**
     * Optional outside listener; null means onDismiss does only the base handling.
     */
    private DialogInterface.OnDismissListener onDialogDismiss;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_sing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Hàm dùng để gán lăng nghe sự kiện khi hủy dialog
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDialogDismiss = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after the base dismissal has run, with the same DialogInterface.
        if (onDialogDismiss != null)
            onDialogDismiss.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        // The child screen is chosen only when none is shown yet, so returning to the dialog keeps
        // whatever child is shown.
        super.onStart();
        if (getChildFragmentManager().findFragmentById(R.id.fragment_dialog_sing_flContent) != null)
            return;
        // Example: arguments with TYPE_SING set to SING_UP open RegisterDialog, while no arguments
        // open LoginDialog.
        Bundle bundle = getArguments();
        if (bundle == null) {
            showDialogLogin();
        } else {
            switch (bundle.getInt(TYPE_SING, SING_IN)) {
                case SING_IN:
                    showDialogLogin();
                    break;
                case SING_UP:
                    showDialogRegister();
                    break;
            }
        }
    }

    /**
     * Hàm hiển thị màn đăng ký
     */
    private void showDialogRegister() {
        RegisterDialog registerDialog = new RegisterDialog();
        Bundle bundle = new Bundle();
        // False makes the register screen's close button dismiss this host rather than switch to
        // login, since register is the first screen here.
        bundle.putBoolean(RegisterDialog.BACK_LOGIN, false);
        registerDialog.setArguments(bundle);
        // RegisterDialog.checkClose dismisses through this reference, so it is set before the
        // child is shown.
        registerDialog.setDialogFragmentMain(this);
        FragmentHelper fragmentHelper = FragmentHelper.getInstance();
        fragmentHelper.changeFragment(getChildFragmentManager(), registerDialog, R.id.fragment_dialog_sing_flContent);
    }

    private void showDialogLogin() {
        // Login opens with no arguments, so it starts with empty fields.
        FragmentHelper.getInstance().changeFragment(getChildFragmentManager(), new LoginDialog(), R.id.fragment_dialog_sing_flContent);
    }
}
