/*
 * Renders team statistics lists with five row kinds, each chosen by the item's getType() as view
 * type. These are a ranking table row (-6), a group name (-7), a category title (-5), a
 * category-team title (-2) and a two-team index row with plain ProgressBars (-4). A single
 * gradient shader built in the constructor paints the text of both title kinds. The showLineThree
 * flag decides whether the third-ranked team gets a coloured marker line. It is read only during
 * binding, so it must be set before rows bind, or the adapter must be notified afterwards.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.fragments.content.StatisticalTeamContentFragment;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.Group;
import com.belvalio.app.livescore.models.TeamInfo;

import java.util.List;

public class StatisticalRecyclerViewAdapter extends ContentRecyclerAdapter {

    /**
     * One Shader instance is shared by every category and category-team title, so every title
     * paints the same vertical gradient.
     */
    private Shader shaderTextViewSelected;
    private Picasso picasso = Picasso.get();
    /**
     * Defaults to true. The setter does not refresh rows that are already bound.
     */
    private boolean showLineThree = true;

    public StatisticalRecyclerViewAdapter(Context context, List<TypeObject> objectListData) {
        super(context, objectListData);

        int[] colors = {Color.parseColor("#8ae035"), Color.parseColor("#d1fa3e")};
        float[] positions = {0, 1};
        // x stays 0 at both ends, so the gradient runs vertically from y = 0 to the _12sdp size
        // minus 20 pixels. MIRROR reflects it beyond that height. For example, if _12sdp resolved
        // to 36 px, the gradient would span 0 to 16 px and then repeat mirrored.
        shaderTextViewSelected = new LinearGradient(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen._12sdp) - 20, colors, positions, Shader.TileMode.MIRROR);
    }

    public void setShowLineThree(boolean showLineThree) {
        this.showLineThree = showLineThree;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type outside the five handled cases.
        RecyclerView.ViewHolder viewHolder = null;
        // -6: ranking row, -7: group, -5: category, -2: category team, -4: index teams
        switch (viewType) {
            case -6:
                viewHolder = new RankingTeamViewHolder(inflater.inflate(R.layout.row_recycler_view_statistical_team_ranking_team_info, parent, false));
                break;
            case -7:
                viewHolder = new GroupViewHolder(inflater.inflate(R.layout.row_recycler_view_statistical_team_group, parent, false));
                break;
            case -5:
                viewHolder = new CategoryViewHolder(inflater.inflate(R.layout.row_recycler_view_statistical_team_category, parent, false));
                break;
            case -2:
                viewHolder = new CategoryTeamViewHolder(inflater.inflate(R.layout.row_recycler_view_statistical_team_category_team, parent, false));
                break;
            case -4:
                viewHolder = new IndexTeamsViewHolder(inflater.inflate(R.layout.row_recycler_view_statistical_team_content_1, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeObject object = objectList.get(position);
        switch (object.getType()){
            case -6:
                RankingTeamViewHolder holder1 = (RankingTeamViewHolder) holder;
                TeamInfo category = (TeamInfo) object;
                // A TeamInfo with a null getMaDoi acts as the table's header row. Its cells show
                // column labels from string resources instead of numbers.
                if (category.getMaDoi() != null) {
                    holder1.tvSTT.setText(String.valueOf(category.getSTT()));
                    holder1.tvTenDoi.setText(category.getTenDoi());
                    holder1.tvDiem.setText(String.valueOf(category.getDiem()));
                    holder1.tvSoTranDau.setText(String.valueOf(category.getSoTran()));
                    holder1.tvSoTranThang.setText(String.valueOf(category.getSoTranThang()));
                    holder1.tvSoTranHoa.setText(String.valueOf(category.getSoTranHoa()));
                    holder1.tvSoTranThua.setText(String.valueOf(category.getSoTranThua()));
                    holder1.tvBanThang.setText(String.valueOf(category.getBanThang()));
                    holder1.tvBanThua.setText(String.valueOf(category.getBanThua()));
                    holder1.tvHieuSo.setText(String.valueOf(category.getHieuSo()));
                } else {
                    holder1.tvSTT.setText(R.string.text_label_stt);
                    holder1.tvTenDoi.setText(R.string.text_label_ten_doi);
                    holder1.tvDiem.setText(R.string.text_label_PTS);
                    holder1.tvSoTranDau.setText(R.string.text_label_gt);
                    holder1.tvSoTranThang.setText(R.string.text_label_W);
                    holder1.tvSoTranHoa.setText(R.string.text_label_D);
                    holder1.tvSoTranThua.setText(R.string.text_label_L);
                    holder1.tvBanThang.setText(R.string.text_label_GF);
                    holder1.tvBanThua.setText(R.string.text_label_GA);
                    holder1.tvHieuSo.setText(R.string.text_label_offsets);
                }

                // Header and data rows both take their text colour and background from the model,
                // so every row styles itself.
                holder1.tvSTT.setTextColor(category.getTextColor());
                holder1.tvBanThang.setTextColor(category.getTextColor());
                holder1.tvBanThua.setTextColor(category.getTextColor());
                holder1.tvDiem.setTextColor(category.getTextColor());
                holder1.tvHieuSo.setTextColor(category.getTextColor());
                holder1.tvSoTranDau.setTextColor(category.getTextColor());
                holder1.tvSoTranHoa.setTextColor(category.getTextColor());
                holder1.tvTenDoi.setTextColor(category.getTextColor());
                holder1.tvSoTranThang.setTextColor(category.getTextColor());
                holder1.tvSoTranThua.setTextColor(category.getTextColor());

                holder1.vMain.setBackground(category.getBackgroundView());

                // The rank picks the marker line: 1, 2 and 3 get differently coloured drawables
                // loaded through Picasso, and rank 3 gets one only while showLineThree is true.
                // Every other case clears the image. Holders are recycled, so without the clear a
                // row at rank 5 could keep the line left by a rank-1 row bound earlier.
                switch (category.getSTT()) {
                    //3 đội xếp hạng đầu bảng
                    case 1:
                        picasso.load(R.drawable.ic_line_yellow_green_ver_right).into(holder1.imvLine);
                        break;
                    case 2:
                        picasso.load(R.drawable.ic_line_cadet_blue_ver_right).into(holder1.imvLine);
                        break;
                    case 3:
                        if (showLineThree){
                            picasso.load(R.drawable.ic_line_indian_red_ver_right).into(holder1.imvLine);
                        }else{
                            holder1.imvLine.setImageDrawable(null);
                        }
                        break;
                    default:
                        holder1.imvLine.setImageDrawable(null);
                        break;
                }
                break;
            case -7:
                GroupViewHolder group = (GroupViewHolder)holder;
                Group category1 = (Group)object;
                group.tvName.setText(category1.getName());
                break;
            case -5:
                CategoryViewHolder category3 = (CategoryViewHolder) holder;
                StatisticalTeamContentFragment.Category category4 = (StatisticalTeamContentFragment.Category)object;
                category3.tvTitle.setText(category4.getTitle());
                // The shared shader is applied on every bind here. CategoryTeamViewHolder applies
                // it once when the holder is built.
                category3.tvTitle.getPaint().setShader(shaderTextViewSelected);
                break;
            case -2:
                CategoryTeamViewHolder categoryTeamHolder = (CategoryTeamViewHolder) holder;
                StatisticalTeamContentFragment.CategoryTeam category2 = (StatisticalTeamContentFragment.CategoryTeam)object;
                categoryTeamHolder.tvTeam.setText(category2.getTitle());
                break;
            case -4:
                IndexTeamsViewHolder holder2 = (IndexTeamsViewHolder) holder;
                StatisticalTeamContentFragment.IndexTeams indexTeams = (StatisticalTeamContentFragment.IndexTeams) object;
                holder2.tvTitle.setText(indexTeams.getTitle());
                holder2.tvTextIndexTeamA.setText(indexTeams.getTextIndexTeamA());
                holder2.tvTextIndexTeamB.setText(indexTeams.getTextIndexTeamB());
                // Each bar gets its own max, so unlike a shared scale the two bars can measure
                // different ranges. The max is set before progress because a ProgressBar clamps
                // progress to its current max. A value above the old max would otherwise be cut
                // down.
                holder2.pbTeamA.setMax(indexTeams.getMaxProgressTeamA());
                holder2.pbTeamB.setMax(indexTeams.getMaxProgressTeamB());
                holder2.pbTeamA.setProgress(indexTeams.getValueProgressTeamA());
                holder2.pbTeamB.setProgress(indexTeams.getValueProgressTeamB());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return objectList.get(position).getType();
    }

    /**
     * Holds the title view for category rows, and it is also the base of the ranking holder.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public CategoryViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.row_recycler_view_statistical_team_header_tvTitle);
        }
    }

    private class CategoryTeamViewHolder extends RecyclerView.ViewHolder {
        TextView tvTeam;

        public CategoryTeamViewHolder(View itemView) {
            super(itemView);
            tvTeam = itemView.findViewById(R.id.row_recycler_view_statistical_team_header_tvCategory);
            // Set once here because the TextView's Paint persists across rebinds of this holder.
            tvTeam.getPaint().setShader(shaderTextViewSelected);
        }
    }

    /**
     * Extends CategoryViewHolder, so its constructor also runs the tvTitle lookup, which the
     * ranking bind never reads.
     */
    private class RankingTeamViewHolder extends CategoryViewHolder {

        TextView tvSTT;
        TextView tvTenDoi;
        TextView tvSoTranDau;
        TextView tvSoTranThang;
        TextView tvSoTranHoa;
        TextView tvSoTranThua;
        TextView tvDiem;
        TextView tvBanThang;
        TextView tvBanThua;
        TextView tvHieuSo;
        ImageView imvLine;
        View vMain;

        public RankingTeamViewHolder(View view) {
            super(view);
            tvSTT = view.findViewById(R.id.row_recycler_view_statistical_team_ranking_team_info_tvStt);
            tvTenDoi = view.findViewById(R.id.row_recycler_view_statistical_team_ranking_team_info_tvTendoi);
            tvDiem = view.findViewById(R.id.row_recycler_view_statistical_team_ranking_team_info_tvDiem);
            tvSoTranDau = view.findViewById(R.id.row_recycler_view_statistical_team_ranking_team_info_tvSoTranDau);
            tvSoTranThang = view.findViewById(R.id.row_recycler_view_statistical_team_ranking_team_info_tvSoTranThang);
            tvSoTranHoa = view.findViewById(R.id.row_recycler_view_statistical_team_ranking_team_info_tvSoTranHoa);
            tvSoTranThua = view.findViewById(R.id.row_recycler_view_statistical_team_ranking_team_info_tvSoTranThua);
            tvBanThang = view.findViewById(R.id.row_recycler_view_statistical_team_ranking_team_info_tvBanThang);
            tvBanThua = view.findViewById(R.id.row_recycler_view_statistical_team_ranking_team_info_tvBanThua);
            tvHieuSo = view.findViewById(R.id.row_recycler_view_statistical_team_ranking_team_info_tvHieuSo);
            imvLine = view.findViewById(R.id.row_recycler_view_statistical_team_ranking_team_info_imvLine);
            vMain = view.findViewById(R.id.row_recycler_view_statistical_team_ranking_team_info_vMain);
        }
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public GroupViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.row_recycler_view_statistical_team_group_tvGroupName);
        }
    }

    private class IndexTeamsViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        View vMain;
        ProgressBar pbTeamA;
        ProgressBar pbTeamB;
        TextView tvTextIndexTeamA;
        TextView tvTextIndexTeamB;

        public IndexTeamsViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.row_recycler_view_statistical_team_content_1_tvTitle);
            vMain = itemView.findViewById(R.id.row_recycler_view_statistical_team_content_1_vMain);
            pbTeamA = itemView.findViewById(R.id.row_recycler_view_statistical_team_content_1_pbTeamA);
            pbTeamB = itemView.findViewById(R.id.row_recycler_view_statistical_team_content_1_pbTeamB);
            tvTextIndexTeamA = itemView.findViewById(R.id.row_recycler_view_statistical_team_content_1_tvTextIndexTeamA);
            tvTextIndexTeamB = itemView.findViewById(R.id.row_recycler_view_statistical_team_content_1_tvTextIndexTeamB);
        }
    }
}
