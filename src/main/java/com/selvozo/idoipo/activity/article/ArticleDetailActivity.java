/*
 * Shows one article: the screen reads the article's fields from the launching intent, fills a
 * header list with its date and view count, records a view, and loads the article page in a
 * WebView. The back, share, comment and collect buttons are routed through onClick. The collected
 * flag and collectButton are shared with CollectCallback. toggleCollect disables the button and
 * sends a collect or cancel request, and the callback re-enables it and flips the flag and icon on
 * success. buildUrl decides the page both for loading and for sharing, so the two always match.
 */
package com.selvozo.idoipo.activity.article;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.home.HomeDetailAdapter;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.SocialShareUtil;
import com.selvozo.idoipo.model.home.HomeArticle;

import java.util.HashMap;
import java.util.Map;

public class ArticleDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private String articleId;
    private String showImage;
    private String viewCount;
    private String commentCount;
    private String createTime;
    private String url;
    private String title;
    private String linkUrl;
    private String thumbnail;
    private String classic;
    private WebView webView;
    private TextView titleView;
    private ImageView backButton;
    ImageView collectButton;
    private RelativeLayout headerView;
    private HomeDetailAdapter adapter;
    private IdoipoDataFetcher dataFetcher;
    boolean collected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传递过来的值！
        Intent intent = this.getIntent();
        articleId = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        thumbnail = intent.getStringExtra("thumbnail");
        showImage = intent.getStringExtra("showImage");
        viewCount = intent.getStringExtra("viewCount");
        commentCount = intent.getStringExtra("commentCount");
        createTime = intent.getStringExtra("createTime");
        // Only an extra of exactly "1" counts as collected; a missing extra gives false.
        collected = "1".equals(intent.getStringExtra("collected"));

        classic = intent.getStringExtra("classic");

        linkUrl = intent.getStringExtra("linkUrl");


        //设置contentview
        this.setContentView(R.layout.home_detail_activity);


        HomeArticle homeArticle = new HomeArticle();
        homeArticle.setId(articleId);
        homeArticle.setAurl(url);
        homeArticle.setTitle(title);
        homeArticle.setShowImage(showImage);
        homeArticle.setCommentCount(commentCount);
        homeArticle.setCreateTime(createTime);
        homeArticle.setViewCount(viewCount);

        // A missing title becomes empty, so the substring below and the share call get a non-null
        // string.
        if (title == null) {
            title = "";
        }
        // shortTitle is the first separatorIndex characters of title. A negative index becomes 0,
        // which gives an empty title instead of an exception.
        int separatorIndex = CommonUtils.getSeparatorIndex(title);
        if (separatorIndex < 0) {
            separatorIndex = 0;
        }
        String shortTitle = title.substring(0, separatorIndex);

        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        //加载标题数据
        tv_title.setText(shortTitle);


        ListView lst_home_detail = (ListView) this.findViewById(R.id.lst_home_detail);
        adapter = new HomeDetailAdapter(this.getLayoutInflater(), homeArticle);
        adapter.setActivity(this);

        // Inflated without a parent and added before setAdapter at 282, the order that older
        // ListView versions require for header views.
        headerView = (RelativeLayout)this.getLayoutInflater().inflate(R.layout.home_detail_header, null);
        lst_home_detail.addHeaderView(headerView);
        TextView tv_date=(TextView)headerView.findViewById(R.id.tv_date);
        tv_date.setText(createTime);

        TextView tv_viewCount=(TextView)headerView.findViewById(R.id.tv_viewCount);
        tv_viewCount.setText(""+viewCount);


        lst_home_detail.setAdapter(adapter);

        dataFetcher = new IdoipoDataFetcher(this);
        // The view is recorded before the page loads. The null callback means the response is not
        // examined.
        recordView();

        webView = (WebView) this.findViewById(R.id.webView_home_detail);

        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置WebView 不支持缩放
        webView.getSettings().setSupportZoom(false);
        //启用DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        //设置编码格式
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.requestFocus();
        // A wide viewport together with overview mode lays the page out at its own viewport width
        // and then zooms out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 不显示缩放控件
        webView.getSettings().setBuiltInZoomControls(false);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_webpage_load);
        // SRC_IN tints the progress drawable with the system colour while keeping its shape.
        progressBar.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.system_color), PorterDuff.Mode.SRC_IN);// 设置进度条颜色
        ArticleChromeClient articleChromeClient = new ArticleChromeClient(this, progressBar);

        webView.setWebChromeClient(articleChromeClient);

        webView.setWebViewClient(new ArticleWebViewClient());

        //加载需要显示的网页
        String url = buildUrl();
        webView.loadUrl(url);


        // Uses the same view id as tv_title above, so this is the same view that shows the short
        // title.
        titleView = (TextView) findViewById(R.id.tv_title);

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        findViewById(R.id.img_share).setOnClickListener(this);

        findViewById(R.id.img_comment).setOnClickListener(this);

        collectButton = (ImageView) findViewById(R.id.img_collect);
        // The initial icon reflects the collected extra; afterwards only CollectCallback changes
        // it.
        collectButton.setImageResource(collected ? R.mipmap.collected : R.mipmap.collect_white);
        collectButton.setOnClickListener(this);
    }

    // classic 为 "2" 时直接打开外部链接
    private String buildUrl() {
        // Classic "2" with an http or https linkUrl loads that link as it is. Any other case,
        // including "2" with a null or non-web link, loads the portal page for the id. For
        // example, id "123" gives the portal's /cms/a/123.html.
        String url = "2".equals(classic) && isWebUrl(linkUrl) ? linkUrl : String.format("%s/cms/a/%s.html", "http://www.portal.example", articleId);
        return url;
    }

    private static boolean isWebUrl(String link) {
        if (link == null) {
            return false;
        }
        // A string with no scheme gives a null scheme, and equalsIgnoreCase(null) is false, so
        // such links are rejected.
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_comment:
                // The comment screen reads the article id under the key "aid", not "id".
                Intent intent = new Intent(this, ArticleCommentActivity.class);
                intent.putExtra("aid", articleId);
                this.startActivity(intent);
                break;
            case R.id.img_share:
                // The full title is shared, not the shortened one shown in the toolbar.
                SocialShareUtil.share(this, buildUrl(), title, getString(R.string.ssb_share_article));
                break;
            case R.id.img_collect:
                toggleCollect();
                break;
            default:
                break;
        }
    }

    final class ArticleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isWebUrl(url)) {
                view.loadUrl(url);
            }

            Log.w("MyWebViewClient", "loading new url:" + url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished: " + url);
            super.onPageFinished(view, url);
        }
    }


    private void recordView() {
        Map<String, String> params = new HashMap<>();
        params.put("id", articleId);

        dataFetcher.postRequest("/jp/ajax/add_article_view/", params, null);

    }

    private void toggleCollect() {
        // Logged-out users are sent to login with loginToProceed set, and no request is made.
        if (!IdoipoApplication.getInstance().hasLogined()) {
            Intent intent = new Intent(this, LoginGenenalActivity.class);
            intent.putExtra("loginToProceed", true);
            this.startActivity(intent);
        } else {
            // The button stays disabled until CollectCallback answers, so a second tap cannot send
            // another request meanwhile.
            collectButton.setEnabled(false);
            // The endpoint follows the current state: collected items are cancelled, the others
            // collected. The flag itself changes only when the callback reports success.
            String url = collected ? "/jp/ajax/article_collcancel/" : "/jp/ajax/article_coll/";
            Map<String, String> params = new HashMap<>();
            params.put("id", articleId);
            params.put("uid", String.valueOf(IdoipoApplication.getInstance().getCurrentUserId()));

            dataFetcher.postRequest(url, params, new CollectCallback(this));
        }
    }

}
