/*
 * Shows a news article: the title and URL come from the "Title" and "Link_Ref" arguments, the URL
 * is loaded into a WebView with images and JavaScript enabled, and the close button returns
 * through FragmentHelper.backFragment.
 */
package com.belvalio.app.livescore.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.utils.FragmentHelper;

public class DetailNewsFragment extends Fragment implements View.OnClickListener{
    private TextView tvTitle;
    private WebView wwContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_detail_news,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle=view.findViewById(R.id.fragment_detail_news_tvTitle);
        wwContent=view.findViewById(R.id.fragment_detail_news_wwContent);
        view.findViewById(R.id.fragment_detail_news_ibtClose).setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Settings, client and page load are applied in onStart, so the article is loaded afresh
        // each time the fragment starts again.
        WebSettings webSettings = wwContent.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        wwContent.setWebViewClient(new MyWebViewClient());


        Bundle bundle=getArguments();
        if(bundle != null){
            // A missing "Link_Ref" loads an empty URL. "Title" has no default, so a missing title
            // passes null to setText.
            String linkNews=bundle.getString("Link_Ref","");
            wwContent.loadUrl(linkNews);

            String title=bundle.getString("Title");
            tvTitle.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        FragmentHelper.getInstance().backFragment(getFragmentManager());
    }
    /**
     * Each requested URL is loaded into the same view, and returning true tells the WebView that
     * the navigation has been handled here.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
