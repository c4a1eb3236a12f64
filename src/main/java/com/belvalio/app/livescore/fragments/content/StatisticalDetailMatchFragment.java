/*
 * Shows the two teams' match statistics as rows in the inherited list view. It reads the inherited
 * detailMatchSoccer, builds one TyLeTranDau row per statistic and swaps them into the list shared
 * with the adapter. The rows are rebuilt on every start and again whenever upDate delivers new
 * data.
 */
package com.belvalio.app.livescore.fragments.content;

import android.os.Bundle;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDetailMatchFragment;
import com.belvalio.app.livescore.adapters.StatisticalDetailMatchRecyclerViewAdapter;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.DetailMatchSoccer;

import java.util.ArrayList;
import java.util.List;

public class StatisticalDetailMatchFragment extends ContentDetailMatchFragment {

    private StatisticalDetailMatchRecyclerViewAdapter adapter;
    /**
     * Passed to the adapter in onCreate and only cleared and refilled afterwards, so the adapter
     * and this field always refer to the same rows.
     */
    private List<TypeObject> listStatistical;

    public StatisticalDetailMatchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listStatistical = new ArrayList<>();
        adapter = new StatisticalDetailMatchRecyclerViewAdapter(getContext(), listStatistical);
    }

    @Override
    public void onStart() {
        super.onStart();
        // rcvContent comes from ContentDetailMatchFragment; the adapter is attached on each start
        // before the first fill.
        rcvContent.setAdapter(adapter);
        parseStatistical();
    }

    /**
     * tạo list TyLeTranDau mới sau đó hiển thi lên view
     */
    private void parseStatistical() {
        // With no match loaded yet, the list is left untouched (empty on the first start) instead
        // of failing.
        if (detailMatchSoccer != null) {
            // The new rows are built before the clear, so the old rows are replaced in one step
            // only after building has finished.
            List<TypeObject> list = genListStatistical(detailMatchSoccer);
            listStatistical.clear();
            listStatistical.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * cập nhật dữ liệu rồi hiển thị lại thống kê
     *
     * @param bundle dữ liệu cập nhật
     */
    @Override
    public void upDate(Bundle bundle) {
        // The base update runs first so that any state it changes is in place before the rows are
        // rebuilt from detailMatchSoccer.
        super.upDate(bundle);
        parseStatistical();
    }

    @Override
    protected int getPosition() {
        // Tab position 2 reported to the ContentDetailMatchFragment base.
        return 2;
    }

    /**
     * Builds exactly ten rows in a fixed order, each with type -2, a label from a string resource
     * and the int pair from the matching team A and team B getters. A new row appears only if a
     * block is added here.
     */
    private List<TypeObject> genListStatistical(DetailMatchSoccer detailMatchSoccer) {
        List<TypeObject> list = new ArrayList<>();
        TyLeTranDau tyle = new TyLeTranDau();
        tyle.setType(-2);
        tyle.setTyLe(getString(R.string.text_label_ty_le_kiem_soat_bong));
        tyle.setTyLeDoiA(detailMatchSoccer.getPostDoiA());
        tyle.setTyLeDoiB(detailMatchSoccer.getPostDoiB());
        list.add(tyle);

        tyle = new TyLeTranDau();
        tyle.setType(-2);
        tyle.setTyLe(getString(R.string.text_label_phat_goc));
        tyle.setTyLeDoiA(detailMatchSoccer.getPhatGocDoiA());
        tyle.setTyLeDoiB(detailMatchSoccer.getPhatGocDoiB());
        list.add(tyle);

        tyle = new TyLeTranDau();
        tyle.setType(-2);
        tyle.setTyLe(getString(R.string.text_label_so_cu_sut));
        tyle.setTyLeDoiA(detailMatchSoccer.getSutDoiA());
        tyle.setTyLeDoiB(detailMatchSoccer.getSutDoiB());
        list.add(tyle);

        tyle = new TyLeTranDau();
        tyle.setType(-2);
        tyle.setTyLe(getString(R.string.text_label_so_cu_sut_trung_dich));
        tyle.setTyLeDoiA(detailMatchSoccer.getSutTrungDoiA());
        tyle.setTyLeDoiB(detailMatchSoccer.getSutTrungDoiB());
        list.add(tyle);

        tyle = new TyLeTranDau();
        tyle.setType(-2);
        tyle.setTyLe(getString(R.string.text_label_sut_phat));
        tyle.setTyLeDoiA(detailMatchSoccer.getSutPhatDoiA());
        tyle.setTyLeDoiB(detailMatchSoccer.getSutPhatDoiB());
        list.add(tyle);

        tyle = new TyLeTranDau();
        tyle.setType(-2);
        tyle.setTyLe(getString(R.string.text_label_pham_loi));
        tyle.setTyLeDoiA(detailMatchSoccer.getPhamLoiDoiA());
        tyle.setTyLeDoiB(detailMatchSoccer.getPhamLoiDoiB());
        list.add(tyle);

        tyle = new TyLeTranDau();
        tyle.setType(-2);
        tyle.setTyLe(getString(R.string.text_label_the_vang));
        tyle.setTyLeDoiA(detailMatchSoccer.getTheVangDoiA());
        tyle.setTyLeDoiB(detailMatchSoccer.getTheVangDoiB());
        list.add(tyle);

        tyle = new TyLeTranDau();
        tyle.setType(-2);
        tyle.setTyLe(getString(R.string.text_label_the_do));
        tyle.setTyLeDoiA(detailMatchSoccer.getTheDoDoiA());
        tyle.setTyLeDoiB(detailMatchSoccer.getTheDoDoiB());
        list.add(tyle);

        tyle = new TyLeTranDau();
        tyle.setType(-2);
        tyle.setTyLe(getString(R.string.text_label_viet_vi));
        tyle.setTyLeDoiA(detailMatchSoccer.getVietViDoiA());
        tyle.setTyLeDoiB(detailMatchSoccer.getVietViDoiB());
        list.add(tyle);

        tyle = new TyLeTranDau();
        tyle.setType(-2);
        tyle.setTyLe(getString(R.string.text_label_nem_bien));
        tyle.setTyLeDoiA(detailMatchSoccer.getNemBienDoiA());
        tyle.setTyLeDoiB(detailMatchSoccer.getNemBienDoiB());
        list.add(tyle);
        return list;
    }

    /**
     * Row model for one statistic, with the view type tag, the label (TyLe) and the two team
     * values. It is a non-static inner class, so every row holds a reference to this fragment.
     */
    public class TyLeTranDau implements TypeObject {

        private int Type;
        private int TyLeDoiA;
        private int TyLeDoiB;
        private String TyLe;

        @Override
        public void setType(int type) {
            this.Type = type;
        }

        @Override
        public int getType() {
            return Type;
        }

        public int getTyLeDoiA() {
            return TyLeDoiA;
        }

        public void setTyLeDoiA(int tyLeDoiA) {
            TyLeDoiA = tyLeDoiA;
        }

        public int getTyLeDoiB() {
            return TyLeDoiB;
        }

        public void setTyLeDoiB(int tyLeDoiB) {
            TyLeDoiB = tyLeDoiB;
        }

        public String getTyLe() {
            return TyLe;
        }

        public void setTyLe(String tyLe) {
            TyLe = tyLe;
        }

    }
}
