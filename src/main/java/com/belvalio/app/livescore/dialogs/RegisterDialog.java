/*
 * Lets a new user enter a name and the password twice, checks the fields locally, then asks the
 * server whether the name already exists before registering through the User singleton. onClick
 * validates with checkDataInput, shows the progress bar and sends the name check through
 * DataManager. onLoadDataComplete passes the JSON reply to checkDataLogin, which either marks the
 * name as taken or calls User.registerAccount with this dialog as listener. registerSuccess then
 * swaps in a LoginDialog carrying the entered credentials, and registerError hides the progress
 * bar and shows a message.
 */
package com.belvalio.app.livescore.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.github.ybq.android.spinkit.style.Wave;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.AccountDialog;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.CheckData;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Dialog dùng để đăng ký tài khoản <br/>
 */
public class RegisterDialog extends AccountDialog implements View.OnClickListener,
        OnLoadDataCompleteListener, User.OnRegisterListener {
    /**
     * Argument key read by checkClose; false makes the close button dismiss the whole host dialog
     * instead of going back to login, and a missing key or missing arguments count as true.
     */
    public static final String BACK_LOGIN = "back_login";
    private EditText edtUserName, edtPassWords, edtRepPassWord;
    private CardView cvMain;
    private ProgressBar pbLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtUserName = view.findViewById(R.id.fragment_dialog_register_edtUserName);
        edtPassWords = view.findViewById(R.id.fragment_dialog_register_edtPass);
        edtRepPassWord = view.findViewById(R.id.fragment_dialog_register_edtRepeatPassword);
        cvMain = view.findViewById(R.id.fragment_dialog_register_cvMain);
        pbLoading = view.findViewById(R.id.fragment_dialog_register_pbLoading);

        view.findViewById(R.id.fragment_dialog_register_ibtClose).setOnClickListener(this);
        view.findViewById(R.id.fragment_dialog_register_acbNext).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new Wave drawable is built and started on each onStart before it becomes the progress
        // bar's indeterminate drawable.
        Wave wave = new Wave();
        wave.start();
        pbLoading.setIndeterminateDrawable(wave);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_dialog_register_acbNext:
                // Only when every field passes does the progress bar show and the name check go
                // out; otherwise the failing fields already carry their error text.
                if (checkDataInput()) {
                    pbLoading.setVisibility(View.VISIBLE);
                    checkNameAccount(edtUserName.getText().toString());
                }
                break;
            case R.id.fragment_dialog_register_ibtClose:
                checkClose();
                break;
        }
    }

    @Override
    public void setDialogFragmentMain(DialogFragment dialogFragment) {
        // Stored in the field inherited from AccountDialog; checkClose dismisses through it when
        // BACK_LOGIN is false, so it must be set before close is pressed in that case, as
        // SingDialog.showDialogRegister does.
        dialogFragmentMain = dialogFragment;
    }

    public void checkClose() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            changeFragmentLogin(null);
        } else {
            // Example: SingDialog opening in SING_UP mode passes false, so close dismisses the
            // host; a RegisterDialog given no arguments or true switches back to login.
            if (bundle.getBoolean(BACK_LOGIN, true)) {
                changeFragmentLogin(null);
            } else {
                dialogFragmentMain.dismiss();
            }
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once, and
     * returns true only if none failed; each field must be non-empty and must pass
     * CheckData.checkRegex against the character class of space, equals, semicolon, colon and
     * question mark.
     */
    private boolean checkDataInput() {
        boolean isCheck = true;
        String sName = edtUserName.getText().toString();
        String sPass = edtPassWords.getText().toString();
        String sRepPass = edtRepPassWord.getText().toString();
        if (sName == null || sName.isEmpty()) {
            edtUserName.setError(getString(R.string.text_msg_error_not_input_account));
            isCheck = false;
        } else {
            if (!CheckData.checkRegex(sName, "[ =;:?]")) {
                edtUserName.setError(getString(R.string.text_error_chart));
                isCheck = false;
            }
        }
        if (sPass == null || sPass.isEmpty()) {
            edtPassWords.setError(getString(R.string.text_msg_error_not_input_pass));
            isCheck = false;
        } else {
            if (!CheckData.checkRegex(sPass, "[ =;:?]")) {
                edtPassWords.setError(getString(R.string.text_error_pass_chart));
                isCheck = false;
            }
        }

        if (sRepPass == null || sRepPass.isEmpty()) {
            edtRepPassWord.setError(getString(R.string.text_error_no_rep_pass));
            isCheck = false;
        } else {
            if (!CheckData.checkRegex(sRepPass, "[ =;:?]")) {
                edtRepPassWord.setError(getString(R.string.text_error_pass_chart));
                isCheck = false;
            }
        }

        // Runs even when a field was empty, and setError replaces earlier text: with password
        // "abc" and an empty repeat, the repeat field first gets the no-repeat error and then the
        // mismatch error over it.
        if (sRepPass != null && sPass != null) {
            if (!sRepPass.equals(sPass)) {
                edtRepPassWord.setError(getString(R.string.text_error_pass_not_same));
                isCheck = false;
            }
        }
        return isCheck;
    }

    /**
     * Replaces the content through the parent fragment manager, the one holding this dialog; a
     * null bundle opens login empty, while registerSuccess passes the new credentials.
     */
    private void changeFragmentLogin(Bundle bundle) {
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.setArguments(bundle);
        FragmentHelper.getInstance().changeFragment(getParentFragmentManager(), loginDialog, R.id.fragment_dialog_sing_flContent);
    }

    /**
     * Hàm kiểm tra xem có tài khoản này chưa
     */
    private void checkNameAccount(String sName) {
        DataManager dataManager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> hmParam = new HashMap<>();
        // The entered name goes under this key to wsUsers_Check_Login with the load type "user".
        hmParam.put("sSoDienThoai", sName);
        dataRequest.setTypeLoadData("user");
        dataRequest.setMethodName(MethodRequest.wsUsers_Check_Login);
        dataRequest.setParamst(hmParam);
        // DataManager is a shared instance with one listener, replaced here so the reply arrives
        // in this dialog's onLoadDataComplete.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * Hàm hiển thị hiệu ứng circular reveal
     */
    public void animateRevealShow() {
        int cx = (cvMain.getLeft() + cvMain.getRight()) / 2;
        int cy = (cvMain.getTop() + cvMain.getBottom()) / 2;

        // The reveal grows from radius 400 to the card's diagonal so the whole card ends covered,
        // e.g. a 600 by 800 card gives a final radius of 1000; it runs 500 ms after a 100 ms
        // delay.
        float finalRadius = (float) Math.hypot(cvMain.getWidth(), cvMain.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(cvMain, cx, cy, 400, finalRadius);
        anim.setDuration(500);
        anim.setStartDelay(100);
        // set interpolator
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The card is made visible only once the reveal starts, so it appears through the
                // growing circle.
                cvMain.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        anim.start();
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object object) {
        // Null replies are ignored, and only the name check reply is handled here.
        if (object != null) {
            switch (methodRequest) {
                case wsUsers_Check_Login:
                    checkDataLogin((JSONObject) object);
                    break;
            }
        }
    }

    /**
     * Hàm kiểm tra và hiện thông báo đăng nhập
     */
    private void checkDataLogin(final JSONObject jsonObject) {
        try {
            // Code 1 means the name is already used and stops the loading; -1 means it is free and
            // starts registration; JSON errors are only printed.
            switch (jsonObject.getInt("iErrCode")) {
                case 1:
                    pbLoading.setVisibility(View.GONE);
                    edtUserName.setError(getString(R.string.text_msg_error_phone_number_existed));
                    break;
                case -1:
                    // Tiến hành đăng ký
                    String name = edtUserName.getText().toString();
                    String pass = edtPassWords.getText().toString();
                    User user = User.getInstance();
                    // The listener is set before the call so registerSuccess or registerError
                    // reach this dialog.
                    user.setOnRegisterListener(this);
                    user.registerAccount(name, pass);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerSuccess() {
        Toast.makeText(getContext(), R.string.text_msg_register_ok, Toast.LENGTH_SHORT).show();
        Bundle bundle = new Bundle();
        // The entered name and password go under "User_Name" and "Password" for the LoginDialog
        // that replaces this one.
        bundle.putString("User_Name", edtUserName.getText().toString());
        bundle.putString("Password", edtPassWords.getText().toString());
        changeFragmentLogin(bundle);
    }

    @Override
    public void registerError(String errCode) {
        pbLoading.setVisibility(View.GONE);
        int textRes = -1;
        // Example: "-3" shows text_error_register_over, and any other code shows the generic
        // register error.
        switch (errCode) {
            case "-3":
                textRes = R.string.text_error_register_over;
                break;
            default:
                textRes = R.string.text_msg_error_register;
        }
        Toast.makeText(getContext(), textRes, Toast.LENGTH_SHORT).show();
    }
}
