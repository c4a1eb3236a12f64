/*
 * Base fragment for an action bar with a title and an icon. onViewCreated looks up both views and
 * onStart fills them from the subclass. The text comes from titleActionbar. The icon is fetched
 * through the shared Volley ImageLoader when getUrlImageHome returns a URL, and otherwise comes
 * from the drawable in iconHomeActionbar. Clicks that reach onClick are forwarded to the
 * registered OnItemActionbarClickListener.
 */
package com.belvalio.app.livescore.abstracts;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.utils.VolleyImageLoader;

public abstract class ActionbarFragment extends Fragment implements View.OnClickListener, ImageLoader.ImageListener {

    private ImageView imvIcon;
    private TextView tvTitle;
    protected OnItemActionbarClickListener onItemClickListener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Either view may be missing from a subclass layout; findViewById then gives null and
        // onStart skips that view.
        imvIcon = view.findViewById(R.id.view_info_actionbar_imvIcon);
        tvTitle = view.findViewById(R.id.view_info_actionbar_tvContent);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (tvTitle != null) {
            String contents = titleActionbar();
            tvTitle.setText(contents, TextView.BufferType.SPANNABLE);
        }
        if (imvIcon != null) {
            if (getUrlImageHome() != null) {
                VolleyImageLoader.getInstance(getContext())
                        .getImageLoader()
                        .get(getUrlImageHome(), this);
            } else {
                imvIcon.setImageResource(iconHomeActionbar());
            }
        }
    }

    public void setOnItemActionbarClickListener(OnItemActionbarClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Nothing here attaches this method to a view, so a subclass must set it on its views. Clicks
     * that arrive before a listener is registered are dropped.
     */
    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemActionbarClick(view);
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley's ImageLoader may call this first with a null bitmap while the request is pending
        // and again once it loads. Only a non-null bitmap replaces the icon.
        Bitmap mBitmap = response.getBitmap();
        if (mBitmap != null) {
            imvIcon.setImageBitmap(mBitmap);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The toast needs a context, so errors that arrive after the fragment has detached show
        // nothing.
        if (getContext() != null) {
            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract int iconHomeActionbar();

    protected abstract String titleActionbar();

    protected String getUrlImageHome() {
        return null;
    }

    public interface OnItemActionbarClickListener {
        void onItemActionbarClick(View pView);
    }

}
