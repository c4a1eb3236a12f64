/*
 * Fills a container with one tappable item per league for a quick menu. The leagues come from the
 * DataManager cache under "Quick_Menu" or, if that cache is empty, from a server request. Server
 * results are sorted before display, but cached ones are shown in their stored order. When an item
 * is tapped, its view id is saved in StateHelper unless the league is an event, and the tap is
 * then passed to the listener.
 */
package com.belvalio.app.livescore.moduls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.LeagueSoccer;
import com.belvalio.app.livescore.utils.StateHelper;
import com.belvalio.app.livescore.utils.VolleyImageLoader;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class QuickMenuLiveScoreFragment implements OnLoadDataCompleteListener, View.OnClickListener {
    private Context context;
    private ViewGroup viewGroup;
    private OnItemQuickMenuClickListener itemClick;
    private StateHelper stateHelper;

    public QuickMenuLiveScoreFragment(Context context) {
        this.context = context;
        stateHelper = StateHelper.getInstance(context);
    }


    public void init(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        // A cached list, even an empty one, skips the network call. Only null triggers loadData.
        List<LeagueSoccer> leagueSoccerList = (List<LeagueSoccer>) DataManager.getInstance().getData("Quick_Menu");
        if (leagueSoccerList == null) {
            loadData();
        } else {
            initToView(leagueSoccerList);
        }
    }

    private void loadData() {
        DataManager dataManager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> paramst = new HashMap<>();
        dataRequest.setParamst(paramst);
        dataRequest.setMethodName(MethodRequest.wsFootBall_Menu_ChonNhanh);
        // Registers this object as the listener on the DataManager singleton, so the reply for
        // this request arrives in onLoadDataComplete.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onLoadDataComplete(MethodRequest method, Object data) {
        switch (method) {
            case wsFootBall_Menu_ChonNhanh:
                // A null reply leaves the container without any items.
                if (data != null) {
                    List<LeagueSoccer> leagueSoccerList = (List<LeagueSoccer>) data;
                    // Sorts the reply in place by the natural ordering of LeagueSoccer.
                    Collections.sort(leagueSoccerList);
                    initToView(leagueSoccerList);
                }
                break;
        }
    }

    private void initToView(List<LeagueSoccer> leagueSoccerList) {
        // Ids count from 1 in display order. With three leagues the items get ids 1, 2 and 3, and
        // a tap on the second one saves id 2.
        int id = 0;
        for (LeagueSoccer leagueSoccer : leagueSoccerList) {
            // The item is inflated without being attached, so it takes its layout params from
            // viewGroup. It is added explicitly at the end of the loop.
            RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_quick_menu, viewGroup, false);
            TextView tvName = itemView.findViewById(R.id.view_quick_menu_tvName);
            NetworkImageView imvLogo = itemView.findViewById(R.id.view_quick_menu_imvLogo);
            ImageView imvIndicator = itemView.findViewById(R.id.view_quick_menu_imvIndicator);
            // Clears the indicator image, so every item starts with no indicator.
            imvIndicator.setImageDrawable(null);
            imvLogo.setImageUrl(leagueSoccer.getLogo(), VolleyImageLoader.getInstance(context).getImageLoader());

            tvName.setText(leagueSoccer.getTenGiai());
            itemView.setTag(leagueSoccer);
            itemView.setOnClickListener(this);
            id++;
            itemView.setId(id);
            viewGroup.addView(itemView);


        }

    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap does nothing, and not even the selection is saved.
        if (itemClick != null) {
            LeagueSoccer leagueSoccer = (LeagueSoccer) view.getTag();
            // Event leagues are passed on to the listener but are never recorded as the selected
            // quick menu item.
            if (!leagueSoccer.isEvent()) {
                int idView = view.getId();
                stateHelper.putIdView("View_Quick_Menu_Selected", idView);
            }
            itemClick.OnItemQuickMenuClick(viewGroup, view, leagueSoccer);
        }
    }

    public void setOnItemTournamentClickListener(OnItemQuickMenuClickListener onItemTournamentClickListener) {
        this.itemClick = onItemTournamentClickListener;
    }


    public interface OnItemQuickMenuClickListener {
        void OnItemQuickMenuClick(ViewGroup viewGroup, View view, LeagueSoccer leagueSoccer);
    }
}
