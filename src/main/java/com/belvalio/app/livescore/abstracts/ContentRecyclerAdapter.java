/*
 * Base RecyclerView adapter over a list of TypeObject items. Each item's getType becomes its view
 * type and the list size becomes the item count, while view holders are left to subclasses.
 * onItemViewClick builds a click listener for each item that forwards the view and the item to the
 * registered OnItemRecyclerViewClickListener.
 */
package com.belvalio.app.livescore.abstracts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.utils.AdHelper;

import java.util.List;

public abstract class ContentRecyclerAdapter extends RecyclerView.Adapter {
    protected Context context;
    protected LayoutInflater inflater;
    private OnItemRecyclerViewClickListener onItemClick;
    protected List<TypeObject> objectList;
    protected AdHelper adHelper;

    public ContentRecyclerAdapter(Context mContext, List<TypeObject> objectList) {
        this.context = mContext;
        this.inflater = LayoutInflater.from(context);
        this.adHelper = AdHelper.getInstance();
        // Keeps the caller's list itself rather than a copy, so later changes to it show up once
        // the adapter is notified.
        this.objectList = objectList;
    }

    protected View.OnClickListener onItemViewClick(final TypeObject typeObject) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one registered after items are bound
                // still receives their clicks.
                if (onItemClick != null) {
                    onItemClick.onItemRecyclerViewClick(v, typeObject);
                }
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        return objectList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    public void setOnItemRecyclerViewClickListener(OnItemRecyclerViewClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }
}
