/*
 * Shows the detail of one soccer match whose ID arrives as the "Ma_Tran" argument. onStart shows a
 * loading dialog and requests the match through the shared DataManager. onLoadDataComplete fills
 * the header and stores the DetailMatchSoccer result as the tag of tvTenGiai, which later steps
 * read back. The first response after a dialog is shown builds the five-tab adapter; later
 * responses, triggered by run() every 30 seconds while resumed, update only the visible tab and
 * reschedule only for certain match statuses. Action bar buttons open other screens with the same
 * arguments, open the chat room or force a reload.
 */
package com.belvalio.app.livescore.fragments.content;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.ContentDetailMatchFragment;
import com.belvalio.app.livescore.abstracts.ContentFragment;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.adapters.FunctionViewPageAdapter;
import com.belvalio.app.livescore.dialogs.LoadingDialog;
import com.belvalio.app.livescore.fragments.actionbar.DetailMatchActionbarFragment;
import com.belvalio.app.livescore.interfaces.OnFragmentSelectedListener;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.DetailMatchSoccer;
import com.belvalio.app.livescore.models.TournamentsInfoSoccer;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;
import com.belvalio.app.livescore.widget.tablayout.GradientIndicatorTabLayout;

import java.util.HashMap;

/**
 * Match detail screen: a header with league, teams and score, a ViewPager of five detail tabs, and
 * a 30-second refresh loop driven by this class as the Runnable posted to the handler.
 */
public class DetailMatchFragment extends ContentFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, OnFragmentSelectedListener,OnLoadDataCompleteListener,Runnable{
    private ImageView imvLogoGia,imvLogoDoiA,imvLogoDoiB;
    private TextView tvTenGiai,tvTenDoiA,tvTenDoiB,tvThoiGianTranDau,tvTySoDoiA,tvTySoDoiB,tvTySoHT,tvTySoPEN;
    private ViewPager vpContent;
    private GradientIndicatorTabLayout tabContent;

    private LoadingDialog loadingDialog;
    private DetailMatchActionbarFragment detailMatchActionbarFragment;

    /**
     * Index of the tab to restore. It is saved from the ViewPager in onPause and applied when the
     * adapter is rebuilt after a first load, except that a match with no score forces it to 3.
     */
    private int pageSelected=0;
    private DataManager dataManager;
    private ContentDetailMatchFragment[] arrContentDetailMatchFragment;
    /**
     * Runs this fragment itself as a Runnable. A pending post is removed in onPause, and a new one
     * is queued in onResume and after each refresh whose match status qualifies.
     */
    private Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The five tab fragments are created once per fragment instance, so their order here fixes
        // the page index used by pageSelected and by onPageSelected.
        dataManager=DataManager.getInstance();
        handler=new Handler();
        arrContentDetailMatchFragment=new ContentDetailMatchFragment[]{
                new HappenDetailMatchFragment(),
                new LineUpDetailMatchFragment(),
                new StatisticalDetailMatchFragment(),
                new DiscussDetailMatchFragment(),
                new BetDetailMatchFragment()
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_detail_match,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imvLogoGia=view.findViewById(R.id.fragment_detail_match_imvLogoGiai);
        tvTenGiai=view.findViewById(R.id.fragment_detail_match_tvTenGiai);
        // Standings button; its handler reads the match data from the tvTenGiai tag, which stays
        // null until the first response arrives.
        view.findViewById(R.id.fragment_detail_match_ibtTableRating).setOnClickListener(this);

        imvLogoDoiA=view.findViewById(R.id.fragment_detail_match_imvLogoDoiA);
        tvTenDoiA=view.findViewById(R.id.fragment_detail_match_tvTenDoiA);
        tvThoiGianTranDau=view.findViewById(R.id.fragment_detail_match_tvThoiGianTranDau);
        tvTySoDoiA=view.findViewById(R.id.fragment_detail_match_tvTySoDoiA);
        tvTySoDoiB=view.findViewById(R.id.fragment_detail_match_tvTySoDoiB);
        tvTySoHT =view.findViewById(R.id.fragment_detail_match_tvHT);
        tvTySoPEN=view.findViewById(R.id.fragment_detail_match_tvPEN);
        imvLogoDoiB=view.findViewById(R.id.fragment_detail_match_imvLogoDoiB);
        tvTenDoiB=view.findViewById(R.id.fragment_detail_match_tvTenDoiB);

        tabContent=view.findViewById(R.id.fragment_detail_match_tbContent);
        vpContent=view.findViewById(R.id.fragment_detail_match_vpContent);

        ImageView imv=view.findViewById(R.id.fragment_detail_match_imvBackground);
        tabContent.setTextStyle(Typeface.DEFAULT_BOLD);
        Picasso.get().load(R.drawable.img_svd_default).into(imv);

        FrameLayout frameLayout=view.findViewById(R.id.fragment_detail_match_flContent);
        // The banner is inflated without a parent and then added to the content FrameLayout. The
        // shared AdHelper is pointed at this view before refreshAdBanner, so the refresh fills
        // this screen's banner.
        View ads = LayoutInflater.from(activity).inflate(R.layout.view_ads_banner,null);
        frameLayout.addView(ads);

        AdHelper adHelper=AdHelper.getInstance();
        adHelper.setAdsBanerView(ads);
        adHelper.refreshAdBanner();

        // Registering here lets onPageSelected hand the stored match data to each tab as it is
        // shown.
        vpContent.setOnPageChangeListener(this);
    }

    //****************************************Load data********************************************
    @Override
    public void onStart() {
        super.onStart();
        // Any dialog left from a previous start is dismissed before a new one is shown. A non-null
        // loadingDialog is what onLoadDataComplete uses to tell a first load, which builds the
        // tabs, from a refresh.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        loadingDialog=new LoadingDialog();
        loadingDialog.show(getFragmentManager(),LoadingDialog.class.getSimpleName());
        initData();
    }

    private void initData(){
        Bundle bundle=getArguments();
        // Without arguments no request is made, so the loading dialog shown by onStart stays up. A
        // missing "Ma_Tran" key sends an empty match ID.
        if(bundle != null){
            String maTran=bundle.getString("Ma_Tran","");
            getDetailOfMatch(maTran);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembered here so that the adapter rebuilt on the next first load can return to the
        // same tab.
        pageSelected=vpContent.getCurrentItem();
        OtherUtils.getInstance().removeCallbacksHandler(handler,this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Starts the refresh loop: after 30 seconds run() calls initData again. Because onStart
        // runs before onResume, the first poll comes about 30 seconds after the initial request is
        // sent.
        handler.postDelayed(this,30000L);
    }

    private void getDetailOfMatch(String sIIDMatch){
        DataRequest dataRequest=new DataRequest();
        HashMap<String,String> map=new HashMap<>();
        map.put("iID_MaTran",sIIDMatch);
        dataRequest.setMethodName(MethodRequest.wsFootBall_ChiTiet_Tran);
        dataRequest.setParamst(map);
        // The fragment registers itself on the shared DataManager before each request, so the
        // response comes back through onLoadDataComplete with the method wsFootBall_ChiTiet_Tran.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodName, Object result) {
        // Responses that arrive after the fragment is detached, or that carry a null result, are
        // dropped. In that case the dialog is not dismissed and no further poll is queued.
        if(isAdded() && result != null){
            switch (methodName){
                case wsFootBall_ChiTiet_Tran:
                    DetailMatchSoccer detailMatchSoccer= (DetailMatchSoccer) result;
                    Picasso picasso=Picasso.get();
                    picasso.load(detailMatchSoccer.getLogoTournaments()).into(imvLogoGia);
                    tvTenGiai.setText(detailMatchSoccer.getNameTournaments());

                    picasso.load(detailMatchSoccer.getsLogoDoiNha()).into(imvLogoDoiA);
                    picasso.load(detailMatchSoccer.getLogoDoiB()).into(imvLogoDoiB);
                    tvTenDoiA.setText(detailMatchSoccer.getTenDoiA());
                    tvTenDoiB.setText(detailMatchSoccer.getTenDoiB());
                    tvThoiGianTranDau.setText(detailMatchSoccer.getThoiGianTranDau());
                    //Hiển thị tỷ số
                    String sTySo=detailMatchSoccer.getTySo();
                    // An empty score leaves the score views and their colors as they were. A
                    // non-empty score needs a "-" so that the second part exists. Example: "2-1"
                    // splits into "2" and "1", and String.compareTo on the trimmed parts gives a
                    // positive value, so team A turns orange and team B white. Equal parts make
                    // both white.
                    if(!sTySo.isEmpty()){
                        String[] arrTySo=sTySo.split("-");
                        tvTySoDoiA.setText(arrTySo[0]);
                        tvTySoDoiB.setText(arrTySo[1]);
                        //Lấy tỷ số
                        int kq= arrTySo[0].trim().compareTo(arrTySo[1].trim());
                        int whiteColor= ContextCompat.getColor(getContext(),R.color.white);
                        int colorOrange=ContextCompat.getColor(getContext(),R.color.colorOrangeBol);

                        if(kq==0){
                            tvTySoDoiA.setTextColor(whiteColor);
                            tvTySoDoiB.setTextColor(whiteColor);
                        }else if(kq>0){
                            tvTySoDoiA.setTextColor(colorOrange);
                            tvTySoDoiB.setTextColor(whiteColor);
                        }else{
                            tvTySoDoiA.setTextColor(whiteColor);
                            tvTySoDoiB.setTextColor(colorOrange);
                        }
                    }
                    tvTySoHT.setText(detailMatchSoccer.getTySoHT());
                    tvTySoPEN.setText(detailMatchSoccer.getTySoPEN());
                    // getVisablyPEN supplies a View visibility value directly, so the model
                    // decides whether the penalty score is shown.
                    tvTySoPEN.setVisibility(detailMatchSoccer.getVisablyPEN());

                    // The whole result is kept as the tag of tvTenGiai. initFragmentSubDetail,
                    // onPageSelected, changeFragmentContentDetail and onClick all read the match
                    // data back from here.
                    tvTenGiai.setTag(result);
                    //lần load dữ liệu đầu tiên tạo fragment con
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                        loadingDialog=null;
                        initFragmentSubDetail(vpContent);
                        vpContent.setCurrentItem(pageSelected);
                    }else if(detailMatchSoccer.getStatus()==2 ||
                        detailMatchSoccer.getStatus()==4 ||
                            detailMatchSoccer.getStatus()==6 ||
                            detailMatchSoccer.getStatus()==7 ||
                            detailMatchSoccer.getStatus()==14){
                        //chỉ reload khi trận ở các trạng thái này

                        ContentDetailMatchFragment fragment=arrContentDetailMatchFragment[vpContent.getCurrentItem()];
                        // Only the tab on screen receives the new data through upDate, and the
                        // other tabs keep what they had. For any status outside this list no next
                        // poll is queued, so refreshing stops until onResume posts again.
                        Bundle bundle =new Bundle();
                        bundle.putParcelable("Data", detailMatchSoccer);
                        if(fragment!=null){
                            fragment.upDate(bundle);
                        }
                        handler.postDelayed(this,30000L);
                    }
                    break;

            }
        }
    }

    @Override
    public void run() {
        // Each tick of the loop repeats the same request, and the response decides whether another
        // tick is queued.
        initData();
    }

    //đẩy thông tin trận đấu vào các fragment chi tiết
    private void initFragmentSubDetail(ViewPager vpFragmentDetailMatch){
        // Reads the result stored by onLoadDataComplete, so this must run after that tag has been
        // set.
        DetailMatchSoccer detailMatchSoccer= (DetailMatchSoccer) tvTenGiai.getTag();
        Bundle bundle =new Bundle();
        bundle.putParcelable("Data",detailMatchSoccer);
        for (ContentDetailMatchFragment fragment : arrContentDetailMatchFragment) {
            // All five tabs share the same arguments Bundle instance.
            fragment.setArguments(bundle);
        }

        Context context=getContext();
        // Titles follow the order of arrContentDetailMatchFragment, because the adapter pairs
        // fragment i with title i.
        String[] arrTitle={context.getString(R.string.text_label_detail),
                context.getString(R.string.text_label_line_up),
                context.getString(R.string.text_label_statistics),
                getString(R.string.text_label_vote),
                context.getString(R.string.text_label_game)
        };
        // Built on the child fragment manager because the tabs live inside this fragment. A new
        // adapter is made on every first load, such as after onStart or a manual reload.
        FunctionViewPageAdapter adapter=new FunctionViewPageAdapter(getChildFragmentManager(),arrContentDetailMatchFragment,arrTitle);
        vpFragmentDetailMatch.setAdapter(adapter);
        tabContent.setupWithViewPager(vpFragmentDetailMatch);

        // This runs before onLoadDataComplete calls setCurrentItem(pageSelected). For a match with
        // an empty score the fourth tab, index 3, therefore opens instead of the remembered one.
        if (detailMatchSoccer.getTySo().isEmpty()){
            //Nếu ko có tỷ số thì mặc định mở trang thứ 4
            pageSelected =3;
        }

    }

    //*******************************View Pager Listener*********************************************
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Index i matches the array order set in onCreate, since the adapter was built from the
        // same array.
        ContentDetailMatchFragment contentDetailMatchFragment=arrContentDetailMatchFragment[i];

        DetailMatchSoccer detailMatchSoccer= (DetailMatchSoccer) tvTenGiai.getTag();
        contentDetailMatchFragment.setDetailMatchSoccer(detailMatchSoccer);

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    //*******************************Action bar Presenter**********************************************

    @Override
    protected ActionbarFragment displayActionbar() {
        // The action bar fragment is created once and reused. Creating it requires the fragment's
        // arguments to be present, because the match ID is read from them.
        if(detailMatchActionbarFragment == null){
            detailMatchActionbarFragment=new DetailMatchActionbarFragment();
            Bundle bundle=getArguments();
            String sTranDau=bundle.getString("Ma_Tran","");
            detailMatchActionbarFragment.setMaTran(sTranDau);
        }
        return detailMatchActionbarFragment;
    }


    //*******************************Action bar Listener*********************************************

    @Override
    public void onItemActionbarClick(View view) {
        switch (view.getId()){
            case R.id.fragment_actionbar_detail_of_match_ibtComputer:
                ComputerGuessFragment fragment2=new ComputerGuessFragment();
                watchContentActionbar(fragment2);
                break;
            case R.id.fragment_actionbar_detail_of_match_ibtPhongDo:
                StatisticalTeamFragment fragment1=new StatisticalTeamFragment();
                watchContentActionbar(fragment1);
                break;
            case R.id.fragment_actionbar_detail_of_match_ibtChatRoom:
                // The chat room is opened by handing MainActivity a throwaway View carrying the id
                // of its More button and a Bundle tag with fragment_select 3. The activity's own
                // click handling then does the navigation, so the host activity must be a
                // MainActivity.
                MainActivity mainActivity = (MainActivity) activity;

                View tv = new View(getContext());
                tv.setId(R.id.activity_main_ibtMore);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_select", 3);
                tv.setTag(R.string.TAG_DATA, bundle);

                mainActivity.onClick(tv);
                break;
            case R.id.fragment_actionbar_detail_of_match_ibtReLoad:
                // Same reset as in onStart: the new dialog makes the next response rebuild the
                // tabs.
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                loadingDialog=new LoadingDialog();
                loadingDialog.show(getFragmentManager(),"LoadingDialog");
                initData();
                break;
        }
    }

    private void watchContentActionbar(Fragment fragment){
        // The new screen receives this fragment's own arguments, including "Ma_Tran", and replaces
        // the activity's main content container.
        fragment.setArguments(getArguments());
        FragmentHelper.getInstance().changeFragment((AppCompatActivity) getActivity(),fragment,R.id.activity_main_flContent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
        case R.id.fragment_detail_match_ibtTableRating:
            //toàn bộ dữ liệu detail match set vào tag của tvTenGiai
            TournamentsInfoSoccer detailMatch= (TournamentsInfoSoccer) tvTenGiai.getTag();
            // The tag is null until the first response has been stored.
            if(null != detailMatch){
                OtherUtils.getInstance().watchRankingTeam(this,detailMatch);

            }
            break;
        }

    }

    /**
     * Wraps the current match data for a detail fragment and makes this fragment its selection
     * listener. The fragment is shown in this screen's own content container rather than the
     * activity's.
     */
    private void changeFragmentContentDetail(ContentDetailMatchFragment fragment){
        DetailMatchSoccer detailMatchSoccer= (DetailMatchSoccer) tvTenGiai.getTag();
        Bundle bundle =new Bundle();
        bundle.putParcelable("Data",detailMatchSoccer);
        fragment.setOnFragmentSelectedListener(this);
        fragment.setArguments(bundle);
        changeFragmentContent(fragment);
    }

    //********************************Onfragment Selected Listener***********************************

    @Override
    public void onFragmentSelected(int i) {

    }

    //***********************************Change fragment***********************************************

    private void changeFragmentContent(Fragment fragment){
        FragmentHelper.getInstance().changeFragment((AppCompatActivity) getActivity(),fragment,R.id.fragment_detail_match_flContent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the array and fields on destroy drops this fragment's references to the tab
        // fragments, handler, dialog and views.
        for(int i=0;i<arrContentDetailMatchFragment.length;i++){
            arrContentDetailMatchFragment[i]=null;
        }
        arrContentDetailMatchFragment=null;

        handler=null;
        loadingDialog=null;
        vpContent=null;
        detailMatchActionbarFragment=null;
        dataManager=null;

        tvTySoDoiB=null;
        tvTySoDoiA=null;
        tvTenDoiA=null;
        tvTenDoiB=null;
        tvTenGiai=null;
        tvThoiGianTranDau=null;
        tvTySoHT=null;
        tvTySoDoiA=null;
        tvTySoDoiB=null;
        tvTySoPEN=null;

        loadingDialog=null;
        vpContent=null;
        tabContent=null;
        handler=null;

    }
}
