/*
 * Shows received phone card codes from a JSON array, which is passed in through setArrayCard
 * before the dialog starts. On onStart a pool-thread task walks the array, inflates one row per
 * element and publishes each row. The UI thread appends each row to llItem in array order. The
 * cancel button is the only click target, and it closes the dialog.
 */
package com.belvalio.app.livescore.dialogs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ReceiveBonusDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodeCardReceiveBonusDialog extends ReceiveBonusDialog implements View.OnClickListener {

    private LinearLayout llItem;
    private JSONArray arrayCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.fragment_dialog_receive_bonus_code_card_btCancel).setOnClickListener(this);
        llItem = view.findViewById(R.id.fragment_dialog_receive_bonus_code_card_llContent);

    }

    public void setArrayCard(JSONArray arrayCard) {
        this.arrayCard = arrayCard;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Parses only while the container is empty, so a second onStart on the same view does not
        // add the rows twice.
        if (llItem.getChildCount() == 0) {
            // Runs on the thread pool instead of the default serial executor, so it does not wait
            // behind other AsyncTasks.
            new ParseDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrayCard);
        }
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    protected int getResLayoutContent() {
        return R.layout.fragment_dialog_receive_bonus_code_card;
    }

    private class ParseDataTask extends AsyncTask<JSONArray, View, Void> {
        @Override
        protected Void doInBackground(JSONArray... jsonArrays) {
            JSONArray jsonArray = jsonArrays[0];
            // Any exception, including one from a null array, ends the loop. Rows already
            // published stay, and the rest are skipped.
            try {
                final int length = jsonArray.length();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    View view = inflater.inflate(R.layout.view_bonus_code_card, null);
                    TextView tvMsg = view.findViewById(R.id.view_bonus_code_card_tvMsg);
                    TextView tvSerial = view.findViewById(R.id.view_bonus_code_card_tvSerial);
                    TextView tvValue = view.findViewById(R.id.view_bonus_code_card_tvValue);
                    TextView tvCode = view.findViewById(R.id.view_bonus_code_card_tvCode);

                    // Missing keys read as empty text or 0.
                    String msg = jsonObject.optString("message");
                    String serial = jsonObject.optString("serial");
                    String codeCard = jsonObject.optString("pin");
                    int typePhone = jsonObject.optInt("type");
                    int valueCard = jsonObject.optInt("value");
                    String typeCard = null;
                    // Builds the label from type and value. For example, type 2 with value 50
                    // gives the type-2 name followed by " - 50K". Types other than 1, 2 and 3,
                    // including a missing type read as 0, leave it null.
                    switch (typePhone) {
                        case 1:
                            typeCard = "Viettel" + " - " + valueCard + "K";
                            break;
                        case 3:
                            typeCard = "Mobiphone" + " - " + valueCard + "K";
                            break;
                        case 2:
                            typeCard = "Vinaphone" + " - " + valueCard + "K";

                            break;
                    }

                    // The message is parsed as HTML, so its markup shows as styled text.
                    tvMsg.setText(Html.fromHtml(msg), TextView.BufferType.SPANNABLE);
                    tvSerial.setText("Serial: " + serial);
                    tvValue.setText(typeCard);
                    tvCode.setText("Ma the: " + codeCard);
                    // Hands the finished row to onProgressUpdate on the UI thread, the only place
                    // rows are added to the layout.
                    publishProgress(view);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(View... values) {
            super.onProgressUpdate(values);
            View view = values[0];
            llItem.addView(view);
        }
    }
}
