/*
 * Shows a dialog for a chat message's sender, where the current user can transfer an amount to
 * that sender and, for two fixed user names only, block the sender's message. setChatMessage must
 * be called before the view is created, because onViewCreated and onStart read chatMessage at
 * once. The amount field reformats itself as the user types and keeps the parsed number in its
 * tag. OK sends that number through DataManager, and onLoadDataComplete maps the server's integer
 * reply to a message shown in an alert.
 */
package com.belvalio.app.livescore.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDialogFragment;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.ChatMessage;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.HashMap;

public class ChatOptionDialog extends ContentDialogFragment implements View.OnClickListener, OnLoadDataCompleteListener,
        TextWatcher {

    private TextView title, titleblock;
    private TextView btBlock;
    private EditText edtAmount;
    private EditText edtContentBlock;
    /**
     * Supplied by setChatMessage; its name, avatar, SDT and msg fill the views and become the
     * request parameters.
     */
    private ChatMessage chatMessage;
    /**
     * Only displayed as the transfer limit in tvMaxTransfer; this class does not compare entered
     * amounts against it.
     */
    private int maxTransfer = 5000000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_dialog_chat_option, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = view.findViewById(R.id.view_dialog_chat_option_tvTitle);
        titleblock = view.findViewById(R.id.view_dialog_chat_option_titleBlock);
        edtAmount = view.findViewById(R.id.view_dialog_chat_option_edtAmount);
        edtContentBlock = view.findViewById(R.id.view_dialog_chat_option_edtContentBlock);

        view.findViewById(R.id.view_dialog_chat_option_btOk).setOnClickListener(this);
        view.findViewById(R.id.view_dialog_chat_option_btCancel).setOnClickListener(this);
        btBlock = view.findViewById(R.id.view_dialog_chat_option_btBlock);
        btBlock.setOnClickListener(this);

        ImageView imvAvatar = view.findViewById(R.id.view_dialog_chat_option_imvAvatar);
        TextView tvUserName = view.findViewById(R.id.view_dialog_chat_option_tvName);
        TextView tvMaxTransfer = view.findViewById(R.id.view_dialog_chat_option_tvMaxTransfer);

        // Each piece of the limit text is wrapped by setColorString and then parsed together with
        // Html.fromHtml, so the label and the number get different colors, followed by the icon
        // from getIconStartHtml.
        Picasso.get().load(chatMessage.getAvatar()).into(imvAvatar);
        tvUserName.setText(chatMessage.getName());

        String textMsgMaxTransfer = getString(R.string.text_msg_max_transfer);
        Formatter formatter = Formatter.getInstance();
        OtherUtils otherUtils = OtherUtils.getInstance();
        int textColor = ContextCompat.getColor(getContext(), R.color.colorText3);
        int maxTransferColor = ContextCompat.getColor(getContext(), R.color.colorYellowCountStart);

        String maxTransferTransformed = otherUtils.setColorString(textMsgMaxTransfer, textColor) + " " +
                otherUtils.setColorString(formatter.formatNumber(maxTransfer), maxTransferColor);

        tvMaxTransfer.setText(Html.fromHtml(maxTransferTransformed + " " + otherUtils.getIconStartHtml()), TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onStart() {
        super.onStart();

        User user = User.getInstance();
        // The block title, text field and button become visible only when the logged-in name
        // equals one of these two values; for every other user they keep the visibility set in the
        // layout.
        if (user.getName().equals("0900000001") || user.getName().equals("100000000000001")) {

            titleblock.setVisibility(View.VISIBLE);
            edtContentBlock.setVisibility(View.VISIBLE);
            btBlock.setVisibility(View.VISIBLE);

        }

        title.setText(getString(R.string.text_lable_transfer) + " @ " + chatMessage.getName());

        titleblock.setText("BLOCK " + " @ " + chatMessage.getName());
        edtContentBlock.setText(chatMessage.getMsg());

        // The watcher is attached here, after setText calls on other views, so only typing in the
        // amount field reaches onTextChanged.
        edtAmount.addTextChangedListener(this);
        edtAmount.requestFocus();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.view_dialog_chat_option_btBlock:
                // The dialog closes right away without waiting for a reply, and addBlockChat does
                // not register this dialog as the DataManager listener.
                addBlockChat(chatMessage.getSDT(), chatMessage.getName(), chatMessage.getMsg());
                this.dismiss();
                break;

            case R.id.view_dialog_chat_option_btCancel:
                this.dismiss();
                break;

            case R.id.view_dialog_chat_option_btOk:
                // The tag holds a Long only after onTextChanged parsed the input; a null tag means
                // empty or unparsable text, so OK does nothing.
                Object tag = edtAmount.getTag();
                // No valid amount entered yet
                if (tag == null) {
                    break;
                }
                long money = (Long) tag;
                checkTranfer(money);
                break;
        }
    }

    private void checkTranfer(long money) {

        String userName = User.getInstance().getName();
        // Sending to oneself is detected by comparing the logged-in name with the message's SDT; a
        // match shows a toast and sends no request.
        if (userName.equals(chatMessage.getSDT())) {

            Toast.makeText(getContext(), R.string.text_error_tranfer_for_yourself, Toast.LENGTH_SHORT).show();

        } else {

            transfer(chatMessage.getSDT(), String.valueOf(money));

        }
    }

    // add block chat
    private void addBlockChat(String userName, String displayName, String msg) {
        String userSend = User.getInstance().getName();
        DataManager dataManager = DataManager.getInstance();
        HashMap<String, String> paramsMap = new HashMap<>();
        DataRequest dataRequest = new DataRequest();
        paramsMap.put("usersend", userSend);
        paramsMap.put("user_name", userName);
        paramsMap.put("display_name", displayName);
        paramsMap.put("msg", msg);
        dataRequest.setMethodName(MethodRequest.Add_BlockChat);
        dataRequest.setParamst(paramsMap);
        dataManager.loadDataSever(dataRequest);
    }

    private void transfer(String userName, String money) {
        String userSend = User.getInstance().getName();
        DataManager dataManager = DataManager.getInstance();
        HashMap<String, String> paramsMap = new HashMap<>();
        DataRequest dataRequest = new DataRequest();
        paramsMap.put("UserName_Chuyen", userSend);
        paramsMap.put("UserName_Nhan", userName);
        paramsMap.put("SoTien", money);
        dataRequest.setMethodName(MethodRequest.wsFootBall_ChuyenKhoan);
        dataRequest.setParamst(paramsMap);
        // The listener is set on the shared DataManager before loading, so the reply for
        // wsFootBall_ChuyenKhoan comes back to onLoadDataComplete.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onLoadDataComplete(MethodRequest method, Object data) {
        // Replies with null data, or arriving after the fragment is detached, are dropped; isAdded
        // keeps getContext valid for the alert builder.
        if (data != null && isAdded()) {
            switch (method) {

                case wsFootBall_ChuyenKhoan:
                    // The server reply is cast to an int code and turned into a string resource id
                    // by checkComplete.
                    int result = (int) data;
                    result = checkComplete(result);
                    showDialogNotification(result);
                    // Only success closes the dialog; on an error code the alert appears and the
                    // dialog stays open so the amount can be changed.
                    if (result == R.string.text_msg_transfer_money_success) {
                        this.dismiss();
                    }
                    break;
                case Add_BlockChat:
                    this.dismiss();
            }
        }
    }

    private void showDialogNotification(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.text_title_notification);
        builder.setMessage(messageId);
        builder.setNegativeButton(R.string.text_label_ok, null);
        builder.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The listener is removed first because setText below would otherwise call onTextChanged
        // again and loop.
        edtAmount.removeTextChangedListener(this);
        String input = s.toString();
        try {
            long input_long;

            // Separators are stripped before parsing, so typed text such as 1,234 becomes the
            // number 1234, which is then reformatted for the locale and stored in the tag.
            input_long = Long.parseLong(input.replace(".", "").replaceAll("/.", "")
                    .replaceAll(",", ""));

            Formatter formatter = Formatter.getInstance();
            edtAmount.setText(formatter.formatNumberByLocale(input_long));
            edtAmount.setTag(input_long);
            // Rewriting the text moves the cursor, so it is put back at the end to let typing
            // continue.
            edtAmount.setSelection(edtAmount.getText().length());
        } catch (Exception nfe) {
            nfe.printStackTrace();
            edtAmount.setTag(null);
        }
        edtAmount.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Converts the server's transfer code into a message: -4 through -9 each give their own error
     * string, and any other value, for example 1, gives the success message.
     */
    private int checkComplete(int result) {
        switch (result) {
            case -4:
                return R.string.text_error_transfer_money_not_existed;
            case -5:
                return R.string.text_error_transfer_money_balance;
            case -6:
                return R.string.text_error_transfer_money_not_positive;
            case -7:
                return R.string.text_error_transfer_money_unit;
            case -8:
                return R.string.text_error_transfer_money_balance_over1;
            case -9:
                return R.string.text_error_transfer_money_no_prediction;
        }

        return R.string.text_msg_transfer_money_success;
    }
}
