/*
 * A dialog where the user enters a star amount to bet on a match. It also shows the user's
 * balance, any amount already bet, and three rate options read from the arguments Bundle. As the
 * user types, afterTextChanged reformats the input and stores the parsed number in the EditText's
 * tag. Confirm checks that tag is at least 100, passes it to OnBetValuesListener and shows the
 * progress bar until the host calls dismissLoadingProgressBar. Cancel and the info button both
 * dismiss and notify OnCancelBetListener, and the info button also runs MainActivity's handler for
 * its more button.
 */
package com.belvalio.app.livescore.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDialogFragment;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.utils.OtherUtils;

public class BetStarMatchDialog extends ContentDialogFragment implements View.OnClickListener, TextWatcher {
    private TextView tvBet;
    private Button btCancel;
    private EditText edtBet;
    private TextView tvTitle;
    private TextView tvTyle1;
    private TextView tvTyle2;
    private TextView tvTyle3;
    private ProgressBar prbLoading;
    private TextView tvCountBet;
    private TextView tvCountStart;
    private TextView tvTitleDialog;


    private Button btConfirm;
    private OnBetValuesListener onBetValuesListener;
    private OnCancelBetListener onCancelBetListener;

    public BetStarMatchDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_dialog_bet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitleDialog = view.findViewById(R.id.view_dialog_bet_tvTitleDialog);
        tvTitle = view.findViewById(R.id.view_dialog_bet_tvTitle);
        tvCountStart = view.findViewById(R.id.view_dialog_bet_tvBalance);
        tvBet = view.findViewById(R.id.view_dialog_bet_tvBet);
        edtBet = view.findViewById(R.id.view_dialog_bet_edtBet);
        btCancel = view.findViewById(R.id.view_dialog_bet_btCance);
        tvCountBet = view.findViewById(R.id.view_dialog_bet_tvCountStar);
        btConfirm = view.findViewById(R.id.view_dialog_bet_btConfirm);
        prbLoading = view.findViewById(R.id.view_dialog_bet_prbLoading);

        edtBet.requestFocus();

        tvTyle1 = view.findViewById(R.id.view_dialog_bet_tvTyLe1);
        tvTyle2 = view.findViewById(R.id.view_dialog_bet_tvTyLe2);
        tvTyle3 = view.findViewById(R.id.view_dialog_bet_tvTyLe3);

        view.findViewById(R.id.view_dialog_bet_ibtInfo).setOnClickListener(this);

        // Asks for the soft keyboard to be shown with the window, to go with the focus request on
        // edtBet above.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();

        btConfirm.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        ThreeBounce threeBounce = new ThreeBounce();
        threeBounce.setColor(Color.parseColor("#ff0099cc"));
        threeBounce.start();
        prbLoading.setIndeterminateDrawable(threeBounce);

        edtBet.addTextChangedListener(this);

        // The views are filled only when arguments exist; without them, every text keeps its
        // layout value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String titleCompetition = bundle.getString("Title_Bet", "");
            String hteamName = bundle.getString("Title", "");
            String tvbet = bundle.getString("Bet");
            long countStar = bundle.getLong("Count_Bet", 0);
            // Data_Array must hold at least three strings, since the lines below read indexes 0, 1
            // and 2.
            String[] tyle = bundle.getStringArray("Data_Array");
            int item = bundle.getInt("Data_Selected", -1);
            boolean isDesc = bundle.getBoolean("Desc", false);

            User user = User.getInstance();
            Formatter formatter = Formatter.getInstance();

            tvTitleDialog.setText(titleCompetition);
            tvTitle.setText(hteamName);
            tvBet.setText(Html.fromHtml(tvbet), TextView.BufferType.SPANNABLE);

            OtherUtils otherUtils = OtherUtils.getInstance();
            String balanceCount = otherUtils.setColorString(getString(R.string.text_label_balance) + ": ",
                    ContextCompat.getColor(getContext(), R.color.colorText3))
                    + otherUtils.setColorString(formatter.formatNumber(user.getCountStar()) + " ★", ContextCompat.getColor(getContext(), R.color.colorYellowCountStart));
            tvCountStart.setText(Html.fromHtml(balanceCount), TextView.BufferType.SPANNABLE);

            // The already-bet line is made visible only for a positive Count_Bet.
            if (countStar > 0) {
                String betted = otherUtils.setColorString(getString(R.string.text_label_betted), ContextCompat.getColor(getContext(), R.color.colorText3))
                        + otherUtils.setColorString(formatter.formatNumber(countStar) + " ★", ContextCompat.getColor(getContext(), R.color.colorYellowCountStart));
                tvCountBet.setText(Html.fromHtml(betted), TextView.BufferType.SPANNABLE);
                tvCountBet.setVisibility(View.VISIBLE);
            }
            tvTyle1.setText(tyle[0]);
            tvTyle2.setText(tyle[1]);
            tvTyle3.setText(tyle[2]);
            // The selected index does not follow screen order: 0 selects the middle rate, 1 the
            // first and 2 the third. The default of -1 selects none.
            switch (item) {
                case 0:
                    tvTyle2.setSelected(true);
                    break;
                case 1:
                    tvTyle1.setSelected(true);
                    break;
                case 2:
                    tvTyle3.setSelected(true);
                    break;
            }
            // When Desc is false, the middle rate gets the alternate background and black text.
            if (!isDesc) {
                tvTyle2.setBackgroundResource(R.drawable.bg_item_bet_2);
                tvTyle2.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        btCancel = null;
        btConfirm = null;
        tvBet = null;
        tvTyle2 = null;
        tvTyle3 = null;
        tvCountBet = null;
        tvCountStart = null;
        tvTitleDialog = null;
    }

    public void setOnBetValuesListener(OnBetValuesListener onBetValuesListener) {
        this.onBetValuesListener = onBetValuesListener;
    }

    public void setOnCancelBetListener(OnCancelBetListener onCancelBetListener) {
        this.onCancelBetListener = onCancelBetListener;
    }

    /**
     * Called by the host once the bet request finishes. The null check covers a call made before
     * the view exists.
     */
    public void dismissLoadingProgressBar() {
        if (prbLoading != null) {
            prbLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_dialog_bet_btCance:
                dismiss();
                if (onCancelBetListener != null) {
                    onCancelBetListener.onCancelBet();
                }
                break;
            case R.id.view_dialog_bet_btConfirm:
                if (checkDataInput()) {
                    prbLoading.setVisibility(View.VISIBLE);
                    // The tag holds the Long set by afterTextChanged; checkDataInput has just
                    // ensured it is non-null and at least 100. The dialog stays open with the
                    // spinner showing until the host reacts.
                    long data = (long) edtBet.getTag();
                    if (onBetValuesListener != null) {
                        onBetValuesListener.onBetValues(data);
                    }
                }
                break;
            case R.id.view_dialog_bet_ibtInfo:
                dismiss();
                if (onCancelBetListener != null) {
                    onCancelBetListener.onCancelBet();
                }
                // A throwaway View carrying the more-button id makes MainActivity.onClick take the
                // same branch as a tap on that button. The cast requires the host activity to be
                // MainActivity.
                MainActivity mainActivity = (MainActivity) getActivity();
                View view1 = new View(getContext());
                view1.setId(R.id.activity_main_ibtMore);
                mainActivity.onClick(view1);
                break;
        }
    }

    /**
     * Validates the tag rather than the visible text. For example, a tag of 50 sets the "requires
     * 100" error, a null tag sets the no-input error, and 100 or more passes.
     */
    private boolean checkDataInput() {
        if (edtBet.getTag() != null) {
            if ((long) edtBet.getTag() < 100L) {
                edtBet.setError(getString(R.string.text_msg_error_bet_require_100));
            } else {
                return true;
            }
        } else {
            edtBet.setError(getString(R.string.text_msg_error_no_data_input));
        }
        return false;
    }

    public interface OnBetValuesListener {
        void onBetValues(long betValues);
    }

    public interface OnCancelBetListener {
        void onCancelBet();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener is removed while the text is rewritten; otherwise setText below would call
        // afterTextChanged again.
        edtBet.removeTextChangedListener(this);
        String calcString = s.toString();
        try {
            // Dots and commas are stripped before parsing. For example, "1.500" and "1,500" both
            // become "1500", which parses to 1500, is shown again in locale format and is stored
            // as the tag.
            calcString = calcString.replace(".", "");
            calcString = calcString.replaceAll("/.", "");
            calcString = calcString.replaceAll(",", "");
            long value = Long.parseLong(calcString);
            Formatter formatter = Formatter.getInstance();
            calcString = formatter.formatNumberByLocale(value);
            edtBet.setText(calcString);
            edtBet.setTag(value);
            // setText moves the cursor, so it is put back at the end for further typing.
            edtBet.setSelection(edtBet.getText().length());
        } catch (Exception e) {
            // Unparsable or empty input leaves no bet value
            edtBet.setTag(null);
            e.printStackTrace();
        }
        // Re-added after both the success path and the failure path, so formatting continues on
        // the next edit.
        edtBet.addTextChangedListener(this);
    }
}
