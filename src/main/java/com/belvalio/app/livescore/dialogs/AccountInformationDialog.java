/*
 * Lets the signed-in user set a new display name, a new password, or both, against the shared User
 * singleton. Submitting checks that at least one field is filled. A rename runs first when a name
 * is entered, and the password change runs either directly or from renameSuccess once the rename
 * has gone through. Before each call the dialog registers itself as the User's rename or password
 * listener, so results come back to its callbacks. The isUpdate flag records that a request was
 * sent, and onDismiss uses it to tell the host listener to refresh.
 */
package com.belvalio.app.livescore.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDialogFragment;
import com.belvalio.app.livescore.models.User;

public class AccountInformationDialog extends ContentDialogFragment implements View.OnClickListener, User.OnChangePasswordListener, User.OnRenameListener{
    private EditText edtPassNew;
    private EditText edtNewUserName;
    private ProgressBar prbLoading;
    /**
     * Set true when a rename or password request is sent. The close button clears it again, so
     * closing that way never notifies the listener, even after a request went out.
     */
    private boolean isUpdate;
    /**
     * Optional; onDismiss calls it only when isUpdate is true.
     */
    private OnUpdateInfoListener onUpdateInfoListener;

    public void setOnUpdateInfoListener(OnUpdateInfoListener onUpdateInfoListener) {
        this.onUpdateInfoListener = onUpdateInfoListener;
    }

    public AccountInformationDialog(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on creation, so a recreated fragment starts with no pending update.
        isUpdate=false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_account_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtNewUserName = view.findViewById(R.id.fragment_dialog_change_password_edtNewUserName);
        // The old password field is only filled from the stored password here and is never read
        // back, so changePassword always receives the password held in User.
        EditText edtPassOld = view.findViewById(R.id.fragment_dialog_change_password_edtPassOld);
        edtPassNew = view.findViewById(R.id.fragment_dialog_change_password_edtPasswordNew);
        TextView tvAccountName = view.findViewById(R.id.fragment_dialog_change_password_tvAccountName);

        TextView tvUserName = view.findViewById(R.id.fragment_dialog_change_password_edtUserName);
        prbLoading = view.findViewById(R.id.fragment_dialog_change_password_pbLoading);
        view.findViewById(R.id.fragment_dialog_change_password_acbNext).setOnClickListener(this);
        view.findViewById(R.id.fragment_dialog_change_password_ibtClose).setOnClickListener(this);

        User user = User.getInstance();
        tvUserName.setText(user.getNameDisplay());
        edtPassOld.setText(user.getPassword());
        tvAccountName.setText(user.getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus starts on the new-name field, since a rename is tried before a password change.
        edtNewUserName.requestFocus();
        // A new ThreeBounce drawable is built and started on every onStart and replaces the
        // progress bar's indeterminate drawable.
        ThreeBounce threeBounce = new ThreeBounce();
        threeBounce.start();
        prbLoading.setIndeterminateDrawable(threeBounce);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fragment_dialog_change_password_acbNext:
                checkUpdate();
                break;
            case R.id.fragment_dialog_change_password_ibtClose:
                // Clearing isUpdate before dismiss means onDismiss will not call onUpdateInfo.
                isUpdate=false;
                dismiss();
                break;
        }
    }

    /**
     * Sends at most one request per click, and a non-empty new name wins. For example, name "abc"
     * with password "xyz" renames now and changes the password later from renameSuccess, while an
     * empty name with "xyz" only changes the password.
     */
    private void checkUpdate(){
        if(checkDataInput()){
            User user = User.getInstance();
            String newUserName = edtNewUserName.getText().toString();
            if (!newUserName.isEmpty()) {
                prbLoading.setVisibility(View.VISIBLE);
                isUpdate=true;
                user.setOnRenameListener(this);
                // The new display name is sent together with the current account name, which
                // identifies the account.
                user.rename(newUserName, user.getName());
            } else {
                String newPassword = edtPassNew.getText().toString();
                if (!newPassword.isEmpty()) {
                    isUpdate=true;
                    prbLoading.setVisibility(View.VISIBLE);
                    String oldPassword = user.getPassword();
                    user.setOnChangePasswordListener(this);
                    user.changePassword(user.getName(), oldPassword, newPassword);
                }
            }
        }
    }

    /**
     * Fails, with a toast, only when both fields are empty; text made only of spaces counts as
     * entered.
     */
    private boolean checkDataInput(){
        String newUserName = edtNewUserName.getText().toString();
        String newPassword = edtPassNew.getText().toString();
        if(newUserName.isEmpty() && newPassword.isEmpty()){
            Toast.makeText(getContext(), R.string.text_error_not_entered_new_user_name_pass_word, Toast.LENGTH_SHORT).show();
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void changePasswordSuccess() {
        if (isAdded())
            Toast.makeText(getContext(), R.string.text_msg_change_password_ok, Toast.LENGTH_SHORT).show();
        // Storing the new password in User means any later change sends it as the old password.
        User.getInstance().setPassword(edtPassNew.getText().toString());
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(isUpdate && onUpdateInfoListener!=null) {
            onUpdateInfoListener.onUpdateInfo();
        }
    }

    @Override
    public void changePasswordError() {
        // Hides the spinner and keeps the dialog open for a retry. isUpdate stays true, so a later
        // dismiss other than the close button still notifies the listener.
        prbLoading.setVisibility(View.GONE);
        if (isAdded())
            Toast.makeText(getContext(), R.string.text_msg_error_change_password, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void renameSuccess() {
        // Both fields are read again here, so a password typed alongside the new name is now sent
        // as the second step, still under the unchanged account name.
        String newPassword = edtPassNew.getText().toString();
        String newUserName = edtNewUserName.getText().toString();
        User user = User.getInstance();
        user.setNameDisplay(newUserName);
        if (!newPassword.isEmpty()) {
            String oldPassword = user.getPassword();
            user.setOnChangePasswordListener(this);
            user.changePassword(user.getName(), oldPassword, newPassword);
        } else {
            if (isAdded())
                Toast.makeText(getContext(), R.string.text_msg_rename_ok, Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Override
    public void renameError() {
        // As with a password error, the dialog stays open and isUpdate keeps its true value.
        prbLoading.setVisibility(View.GONE);
        if (isAdded())
            Toast.makeText(getContext(), R.string.text_msg_rename_error, Toast.LENGTH_SHORT).show();
    }

    public interface OnUpdateInfoListener{
        void onUpdateInfo();
    }
}
