/*
 * Lists function entries as rows with an icon and a name, and passes a tap on a row, together with
 * the tapped item, to an optional listener. Rows use the single view type -10, which is the value
 * getType() returns for a function item.
 */
package com.belvalio.app.livescore.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.Function;

import java.util.List;

public class FunctionOtherRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TypeObject> typeObjectList;
    /**
     * Optional, and it can be set or replaced at any time, because it is read when a row is tapped
     * rather than when the row is bound.
     */
    private OnItemRecyclerViewClickListener onitemClick;

    public FunctionOtherRecyclerViewAdapter(List<TypeObject> typeObjectList) {
        this.typeObjectList = typeObjectList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // function item
            case -10:
                return new FunctionItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_view_function_other, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeObject object = typeObjectList.get(position);

        switch (object.getType()) {
            case -10: {
                Function function = (Function) object;
                FunctionItem functionItem = (FunctionItem) holder;
                // getIcon() is used as a drawable resource id, and getTenChucNang supplies the
                // label text.
                functionItem.imvIcon.setImageResource(function.getIcon());
                functionItem.tvName.setText(function.getTenChucNang());

                functionItem.viewMain.setOnClickListener(onViewClick(object));
                break;
            }

        }
    }

    public void setOnItemClickListener(OnItemRecyclerViewClickListener onItemClickListener) {
        this.onitemClick = onItemClickListener;
    }

    /**
     * Captures the item for each row. The listener field is checked at click time, so taps before
     * setOnItemClickListener is called are ignored.
     */
    private View.OnClickListener onViewClick(final TypeObject typeObject) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onitemClick != null)
                    onitemClick.onItemRecyclerViewClick(v, typeObject);
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type code is used directly as the view type, matching the case in
        // onCreateViewHolder.
        return typeObjectList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return typeObjectList.size();
    }

    public class FunctionItem extends RecyclerView.ViewHolder {

        View viewMain;
        TextView tvName;
        ImageView imvIcon;

        public FunctionItem(View itemView) {
            super(itemView);
            viewMain = itemView.findViewById(R.id.row_recycler_view_function_other_viewMain);
            tvName = itemView.findViewById(R.id.row_recycler_view_function_other_tvName);
            imvIcon = itemView.findViewById(R.id.row_recycler_view_function_other_imvIcon);
        }
    }

}
