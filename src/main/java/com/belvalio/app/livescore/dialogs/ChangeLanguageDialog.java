/*
 * Builds a popup that offers switching between Vietnamese and English. The constructor inflates
 * the content once: it reads the selected language to fill a "current" row and an "other" row, and
 * to fix which code a click will report. show places the popup next to an anchor view. A click on
 * the select button dismisses the popup and passes the other language code to the registered
 * listener. The content is built only at construction, so an existing instance still offers the
 * same choice after a language change.
 */
package com.belvalio.app.livescore.dialogs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.LanguageHelper;

import java.util.Locale;

public class ChangeLanguageDialog implements View.OnClickListener {

    /**
     * Code reported on click, which is always the language not currently selected. The "en" start
     * value is replaced in getView, which the constructor runs before anything can read it.
     */
    private String langSelect = "en";
    private PopupWindow popupWindow;
    private User.OnChangeLanguageListener onChangeLanguageListener;

    public ChangeLanguageDialog(Context context) {
        super();
        View view = getView(context);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the popup a background. Together with the two settings below, this lets a touch
        // outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void setOnChangeLanguageListener(User.OnChangeLanguageListener onChangeLanguageListener) {
        this.onChangeLanguageListener = onChangeLanguageListener;
    }

    private View getView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_dialog_change_language, null);
        ImageView imvLangCurrent = layout.findViewById(R.id.view_dialog_change_language_imvLangCurrent);
        ImageView imvLangOther = layout.findViewById(R.id.view_dialog_change_language_imvLangOther);
        TextView tvLangCurrent = layout.findViewById(R.id.view_dialog_change_language_tvLangCurrent);
        TextView tvLangOther = layout.findViewById(R.id.view_dialog_change_language_tvLangOther);

        View button = layout.findViewById(R.id.view_dialog_change_language_btLangSelect);
        button.setOnClickListener(this);
        LanguageHelper languageHelper = LanguageHelper.getInstance(context);
        String lang = languageHelper.getLanguageSelected();
        Picasso picasso = Picasso.get();
        // Any selected code containing "vi" counts as Vietnamese, and English is offered. Every
        // other value is shown as current, with Vietnamese offered. Display names come from
        // Locale, in the device's default language.
        if (lang.contains("vi")) {
            picasso.load(R.drawable.ic_lang_vi).into(imvLangCurrent);
            picasso.load(R.drawable.ic_lang_en).into(imvLangOther);
            tvLangCurrent.setText(new Locale(lang).getDisplayLanguage());
            tvLangOther.setText(new Locale("en").getDisplayLanguage());
            langSelect = "en";
        } else {
            picasso.load(R.drawable.ic_lang_en).into(imvLangCurrent);
            picasso.load(R.drawable.ic_lang_vi).into(imvLangOther);
            tvLangCurrent.setText(new Locale(lang).getDisplayLanguage());
            tvLangOther.setText(new Locale("vi").getDisplayLanguage());
            langSelect = "vi";
        }

        return layout;

    }

    /**
     * Places the popup's top-left corner to the left of the anchor and a little above its vertical
     * middle, in screen coordinates. Example: an anchor at left 500, top 1000, height 100 gives
     * bottom 1100 and half_view 1050. With offsets of 40 and 200 px, the popup goes to (300,
     * 1010).
     */
    public void show(View viewCallShow) {
        final int[] positions = new int[2];
        viewCallShow.getLocationOnScreen(positions);
        final Rect anchorRect = new Rect(positions[0], positions[1], positions[0] + viewCallShow.getWidth(),
                positions[1] + viewCallShow.getHeight());
        // Defining default location where to show
        int offsetVertical = viewCallShow.getContext().getResources().getDimensionPixelSize(R.dimen._32sdp);
        int location_x = anchorRect.left;

        int half_view = anchorRect.bottom - (anchorRect.bottom - anchorRect.top) / 2;
        int location_y = half_view - offsetVertical;
        int halfWidtViewLang = viewCallShow.getContext().getResources().getDimensionPixelSize(R.dimen._120sdp);
        location_x = location_x - halfWidtViewLang;

        popupWindow.showAtLocation(viewCallShow, Gravity.NO_GRAVITY, location_x, location_y);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then reports langSelect. With no listener set, the click only closes
        // the popup.
        popupWindow.dismiss();
        if (onChangeLanguageListener != null) {
            onChangeLanguageListener.onChangeLanguage(langSelect);
        }
    }
}
