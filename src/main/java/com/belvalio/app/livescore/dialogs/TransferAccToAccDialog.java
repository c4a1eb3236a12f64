/*
 * Shows a popup form, not a fragment, with a sender and a receiver taken from ChatMessage data,
 * their avatars loaded through Volley, and an amount field whose value is sent to the server as a
 * transfer. The constructor inflates the layout, keeps its views in fields and wraps it in a
 * full-width PopupWindow. Callers fill both sides with setInfoSender and setInfoReceiver, which
 * store each side's SDT as the tag of its name view, then call showPopup. The transfer button
 * reads both tags and the amount and sends them through DataManager; a non-null text reply closes
 * the popup and is shown as a toast.
 */
package com.belvalio.app.livescore.dialogs;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.ChatMessage;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.utils.VolleyImageLoader;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.HashMap;

public class TransferAccToAccDialog implements View.OnClickListener, OnLoadDataCompleteListener {
    private Context mContext;
    private ImageLoader imageLoader;
    private PopupWindow popupWindow;
    private TextView tvReceiver, tvSender;
    private NetworkImageView imvReceiver, imvSender;
    private EditText edtMoney;

    public TransferAccToAccDialog(Context context) {
        mContext = context;
        VolleyImageLoader volleyImageLoader = VolleyImageLoader.getInstance(context);
        imageLoader = volleyImageLoader.getImageLoader();
        View view = getView(context);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
    }

    private View getView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the popup sets the size: full width and content height.
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.view_dialog_transfer_acc_to_acc, null);

        imvReceiver = viewGroup.findViewById(R.id.view_dialog_transfer_acc_to_acc_imvReceiver);
        imvSender = viewGroup.findViewById(R.id.view_dialog_transfer_acc_to_acc_imvSender);
        tvReceiver = viewGroup.findViewById(R.id.view_dialog_transfer_acc_to_acc_tvReceiver);
        tvSender = viewGroup.findViewById(R.id.view_dialog_transfer_acc_to_acc_tvSender);
        edtMoney = viewGroup.findViewById(R.id.view_dialog_transfer_acc_to_acc_edtMoney);
        // Only the transfer button is wired, and this object handles its click in onClick.
        viewGroup.findViewById(R.id.view_dialog_transfer_acc_to_acc_ibtTransfer).setOnClickListener(this);

        return viewGroup;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    public void setInfoSender(ChatMessage cmSender) {
        setInfoUser(tvSender, imvSender, cmSender);
    }

    public void setInfoReceiver(ChatMessage cmReceiver) {
        // The popup is made focusable here and update applies that to a popup already showing, so
        // the amount field can take keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.update();
        setInfoUser(tvReceiver, imvReceiver, cmReceiver);
    }

    private void setInfoUser(TextView itemRecSend, NetworkImageView itemImgRecSend, ChatMessage itemCMessage) {
        itemRecSend.setText(itemCMessage.getName());
        // The SDT kept as the tag is what onClick reads back for the two account keys of the
        // transfer request.
        itemRecSend.setTag(itemCMessage.getSDT());
        // An empty avatar string falls back to a fixed default image URL instead of an empty one.
        if (itemCMessage.getAvatar().equals("")) {
            itemImgRecSend.setImageUrl("http://203.0.113.10/ebank/Content/img/noavatar.png", imageLoader);
        } else {
            itemImgRecSend.setImageUrl(itemCMessage.getAvatar(), imageLoader);
        }
    }

    public void showPopup(View anchorView) {
        // Placed at the top of the anchor's window with no horizontal offset and 50 pixels down.
        popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 50);
    }

    @Override
    public void onClick(View v) {
        // The amount is sent as typed, without parsing here, and both tags must have been set
        // through setInfoSender and setInfoReceiver before a click.
        String sMoney = edtMoney.getText().toString();
        String strSend = tvSender.getTag().toString();
        String strRec = tvReceiver.getTag().toString();
        transferMoney(strSend, strRec, sMoney);
    }

    private void transferMoney(String strSend, String strRec, String sMoney) {
        DataManager dataManager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> hmParam = new HashMap<>();
        hmParam.put("UserName_Chuyen", strSend);
        hmParam.put("UserName_Nhan", strRec);
        hmParam.put("SoTien", sMoney);
        dataRequest.setMethodName(MethodRequest.wsFootBall_ChuyenKhoan_Chat);
        dataRequest.setParamst(hmParam);
        // DataManager is shared with one listener, replaced here so the reply comes to this
        // object.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object object) {
        if (object != null) {
            // The reply is treated as text and shown as given after the popup closes; a null reply
            // leaves the popup open.
            String sResContent = (String) object;
            popupWindow.dismiss();
            Toast.makeText(mContext, sResContent, Toast.LENGTH_SHORT).show();
        }
    }

}
