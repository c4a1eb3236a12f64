/*
 * Lets the user type a new display name and sends it through the User singleton's rename together
 * with the current name, with the result coming back through the User.OnRenameListener callbacks.
 * The progress bar shows while the request runs and is hidden again on empty input or on error,
 * while success shows a toast and closes the dialog.
 */
package com.belvalio.app.livescore.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDialogFragment;
import com.belvalio.app.livescore.models.User;

/**
 * Dialog dùng để đổi tên người dùng <br/>
 */
public class RenameDialog extends ContentDialogFragment implements View.OnClickListener,
        User.OnRenameListener {
    private EditText edtName;
    private ProgressBar prbLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_rename, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtName = view.findViewById(R.id.fragment_dialog_rename_edtName);
        prbLoading = view.findViewById(R.id.fragment_dialog_rename_pbLoading);
        view.findViewById(R.id.fragment_dialog_rename_acbRename).setOnClickListener(this);
        view.findViewById(R.id.fragment_dialog_rename_acbCance).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new ThreeBounce drawable is built and started on each onStart before it becomes the
        // progress bar's indeterminate drawable.
        ThreeBounce bounce = new ThreeBounce();
        bounce.start();
        prbLoading.setIndeterminateDrawable(bounce);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_dialog_rename_acbCance:
                dismiss();
                break;
            case R.id.fragment_dialog_rename_acbRename:
                prbLoading.setVisibility(View.VISIBLE);
                String newName = edtName.getText().toString();
                // Empty input is rejected without contacting User; text of only spaces is not
                // empty and is sent as typed.
                if (newName.isEmpty()) {
                    prbLoading.setVisibility(View.GONE);
                    edtName.setError(getString(R.string.text_msg_error_no_data_input));
                } else {
                    User user = User.getInstance();
                    // The listener is registered before rename so the callbacks reach this dialog;
                    // the second argument is the current name from user.getName().
                    user.setOnRenameListener(this);
                    user.rename(newName, user.getName());
                }
                break;
        }
    }

    @Override
    public void renameSuccess() {
        // The isAdded check keeps getContext from being used once the dialog is detached, while
        // dismiss runs either way.
        if (isAdded())
            Toast.makeText(getContext(), R.string.text_msg_rename_ok, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    @Override
    public void renameError() {
        prbLoading.setVisibility(View.GONE);
        // Unlike success, an error leaves the dialog open so the user can try again.
        if (isAdded())
            Toast.makeText(getContext(), R.string.text_msg_rename_error, Toast.LENGTH_SHORT).show();
    }
}
