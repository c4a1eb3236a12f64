/*
 * Lets the user pick one of three card providers for a bonus and confirm, sending the choice to
 * the server for each event that still has cards not yet received. onStart fills the prize text
 * from the "Data" argument, the three image buttons mark a selection inside llProvider through
 * ViewSelector, and OK turns the position of the selected child into a card type number. A
 * LoadingDialog created in onCreate covers the wait and is dismissed when no request is needed or
 * when a reply arrives. A reply whose first object has Value 1 shows success and closes the
 * dialog, and other replies show an error toast. The events must be supplied with setListEvent
 * before OK is pressed.
 */
package com.belvalio.app.livescore.dialogs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ReceiveBonusDialog;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.EventBonus;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.ViewSelector;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeCardReceiveBonusDialog extends ReceiveBonusDialog implements View.OnClickListener, OnLoadDataCompleteListener {
    private ViewGroup llProvider;
    private List<EventBonus> listEvent;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per dialog and made non-cancelable so the user cannot close it during the
        // request; it is shown when OK is pressed.
        loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llProvider = view.findViewById(R.id.fragment_dialog_type_card_receive_bonus_type_card_llProvider);
        TextView tvValueCard = view.findViewById(R.id.fragment_dialog_type_card_receive_bonus_tvValueCard);
        ImageButton ibtMobi = view.findViewById(R.id.fragment_dialog_type_card_receive_bonus_ibtMobi);
        ImageButton ibtViettel = view.findViewById(R.id.fragment_dialog_type_card_receive_bonus_ibtViettel);
        ImageButton ibtVina = view.findViewById(R.id.fragment_dialog_type_card_receive_bonus_ibtVina);
        ibtMobi.setOnClickListener(this);
        ibtViettel.setOnClickListener(this);
        ibtVina.setOnClickListener(this);

        view.findViewById(R.id.fragment_dialog_type_card_receive_bonus_btCancel).setOnClickListener(this);
        view.findViewById(R.id.fragment_dialog_type_card_receive_bonus_btOk).setOnClickListener(this);

        // picasso comes from ReceiveBonusDialog and loads the provider icons into the three
        // buttons.
        picasso.load(R.drawable.ic_event_card_mobi).into(ibtMobi);
        picasso.load(R.drawable.ic_event_card_viettel).into(ibtViettel);
        picasso.load(R.drawable.ic_event_card_vina).into(ibtVina);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Example: Data 50 turns the first "xx" in the message into "50", and only the first is
        // replaced; a missing key gives 0, and no arguments leave the text as in the layout;
        // tvReceive comes from ReceiveBonusDialog.
        int cardValue = bundle.getInt("Data", 0);
        String msg = getString(R.string.text_msg_count_prize_not_yet);
        tvReceive.setText(msg.replaceFirst("xx", cardValue + ""));
    }

    public void setListEvent(List<EventBonus> listEvent) {
        this.listEvent = listEvent;
    }

    /**
     * Hàm gửi loại thẻ chọn
     */
    private void sendTypeCardSelect(int iIdSK, int iType) {
        User user = User.getInstance();
        DataManager dataManager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> hmParam = new HashMap<>();
        // The event id, the current user name and the card type are all sent as strings.
        hmParam.put("iID_SuKien", String.valueOf(iIdSK));
        hmParam.put("UserName", user.getName());
        hmParam.put("iLoaiThe", String.valueOf(iType));
        dataRequest.setMethodName(MethodRequest.wsFootBall_ChonLoaiThe_Event);
        dataRequest.setParamst(hmParam);
        // DataManager is shared with one listener, replaced here so each reply comes to this
        // dialog.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_dialog_type_card_receive_bonus_ibtMobi:
                // ViewSelector gets the container and the clicked view, and the selection is read
                // back on OK through isSelected.
                ViewSelector.setViewSelect(llProvider, v);
                break;
            case R.id.fragment_dialog_type_card_receive_bonus_ibtViettel:
                ViewSelector.setViewSelect(llProvider, v);
                break;
            case R.id.fragment_dialog_type_card_receive_bonus_ibtVina:
                ViewSelector.setViewSelect(llProvider, v);
                break;
            case R.id.fragment_dialog_type_card_receive_bonus_btCancel:
                dismiss();
                break;
            case R.id.fragment_dialog_type_card_receive_bonus_btOk:
                loadingDialog.show(getFragmentManager(), LoadingDialog.class.getSimpleName());
                // The type is the 1-based position of the selected child in llProvider, so it
                // follows layout order rather than the button ids: the third child selected gives
                // 3, several selected give the last one, and none gives -1.
                int cardType = -1;
                int countView = llProvider.getChildCount();
                for (int i = 0; i < countView; i++) {
                    View item = llProvider.getChildAt(i);
                    if (item.isSelected()) {
                        cardType = i + 1;
                    }
                }
                sendTypeCardSelected(cardType);
                break;
        }
    }

    /**
     * Hàm xử lý chọn loại thẻ
     */
    private void sendTypeCardSelected(int iType) {
        if (iType == -1) {
            loadingDialog.dismiss();
            Toast.makeText(getContext(), R.string.text_msg_not_yet_select_type_card, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean sent = false;
        // One request goes out per event with unreceived cards, e.g. two such events send two
        // requests, and each reply reaches onLoadDataComplete.
        for (EventBonus item : listEvent) {
            if (item.getCountCardNotYetReceive() > 0) {
                sendTypeCardSelect(item.getIdEvent(), iType);
                sent = true;
            }
        }
        if (!sent) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingDialog = null;
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object object) {
        // Replies that arrive after the dialog is detached are ignored.
        if (isAdded()) {
            int iResMsg = R.string.text_msg_send_type_card_selected_error;
            if (object != null && methodRequest == MethodRequest.wsFootBall_ChonLoaiThe_Event) {
                try {
                    String str = (String) object;
                    // The reply is JSON array text; only Value in its first object counts, 1
                    // meaning success, while parse errors or an empty array keep the error
                    // message.
                    JSONArray jsonArray = new JSONArray(str);
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.optJSONObject(0);
                        int iValue = jsonObject.optInt("Value");
                        if (iValue == 1) {
                            iResMsg = R.string.text_msg_send_type_card_selected_success;
                            dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(getContext(), iResMsg, Toast.LENGTH_SHORT).show();
            // If no event had unclaimed cards, no request is sent, so this never runs and the
            // loading dialog is dismissed in sendTypeCardSelected instead.
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getResLayoutContent() {
        // Layout that ReceiveBonusDialog uses for this dialog's content.
        return R.layout.fragment_dialog_receive_bonus_tyle_card;
    }
}
