/*
 * Lets the user pick one match filter from a radio group and returns it on OK. filterOption starts
 * as ALL in onCreate. At each onStart, checkFilter reads the current filter from the arguments and
 * checks the matching button, which fires onCheckedChanged and keeps filterOption in step with the
 * UI. OK passes filterOption to the listener and Cancel calls onFilterCancel; both then dismiss
 * the dialog.
 */
package com.belvalio.app.livescore.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDialogFragment;

public class OptionFilterDialog extends ContentDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Argument key under which the caller puts the current FilterOption value.
     */
    public static final String FILTER_SELECTED = "filter_selected";

    private RadioGroup rdgOption;
    private OnFilterSelectListener onFilterSelectedListener;
    private FilterOption filterOption;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterOption = FilterOption.ALL;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_option_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rdgOption = view.findViewById(R.id.fragment_dialog_option_filter_rdgOption);
        view.findViewById(R.id.fragment_dialog_option_filter_acbOK).setOnClickListener(this);
        view.findViewById(R.id.fragment_dialog_option_filter_acbCancel).setOnClickListener(this);
        // The listener is attached here, before onStart calls checkFilter, so the initial check
        // also updates filterOption through onCheckedChanged.
        rdgOption.setOnCheckedChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because this runs at every start, returning to the dialog resets the selection to the
        // argument value and discards any choice not confirmed with OK.
        checkFilter();
    }

    private void checkFilter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            filterOption = (FilterOption) bundle.get(FILTER_SELECTED);
            switch (filterOption) {
                case ALL:
                    rdgOption.check(R.id.fragment_dialog_option_filter_rbAll);
                    break;
                case EVENT:
                    rdgOption.check(R.id.fragment_dialog_option_filter_rbEvent);
                    break;
                case FULL_TIME:
                    rdgOption.check(R.id.fragment_dialog_option_filter_rbFT);
                    break;
                case LIVE:
                    rdgOption.check(R.id.fragment_dialog_option_filter_rbLive);
                    break;
                case NEXT:
                    rdgOption.check(R.id.fragment_dialog_option_filter_rbNext);
                    break;
            }
        } else {
            // With no arguments, ALL is checked.
            rdgOption.check(R.id.fragment_dialog_option_filter_rbAll);
        }
    }

    public void setOnFilterSelectListener(OnFilterSelectListener onFilterSelectListener) {
        this.onFilterSelectedListener = onFilterSelectListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_dialog_option_filter_acbOK:
                if (onFilterSelectedListener != null) {
                    // This reports the last checked option; for example, with LIVE in the
                    // arguments, tapping Next and then OK reports NEXT.
                    onFilterSelectedListener.onFilterSelected(filterOption);
                }
                this.dismiss();
                break;
            case R.id.fragment_dialog_option_filter_acbCancel:
                if (onFilterSelectedListener != null) {
                    onFilterSelectedListener.onFilterCancel();
                }
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id not listed leaves filterOption unchanged.
        switch (checkedId) {
            case R.id.fragment_dialog_option_filter_rbAll:
                filterOption = FilterOption.ALL;
                break;
            case R.id.fragment_dialog_option_filter_rbEvent:
                filterOption = FilterOption.EVENT;
                break;
            case R.id.fragment_dialog_option_filter_rbFT:
                filterOption = FilterOption.FULL_TIME;
                break;
            case R.id.fragment_dialog_option_filter_rbLive:
                filterOption = FilterOption.LIVE;
                break;
            case R.id.fragment_dialog_option_filter_rbNext:
                filterOption = FilterOption.NEXT;
                break;
        }
    }

    /**
     * Each value corresponds to one radio button in checkFilter and onCheckedChanged.
     */
    public enum FilterOption {
        ALL,
        NEXT,
        LIVE,
        FULL_TIME,
        EVENT
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(FilterOption filterOption);

        void onFilterCancel();
    }
}
