/*
 * Shows a web page inside the app, using the "url" and "title" extras from the launching intent.
 * onCreate runs initView before initData, so the WebView is fully set up before initData loads the
 * URL into it. Links the user taps open in the same WebView. The back key first steps back through
 * the WebView's page history and only leaves the screen when that history is empty.
 */
package com.cn.jj.activity.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;

import java.util.Map;

public class AdvertWebActivity extends BaseActivity {

    private Button title_back;
    private Button title_setting;
    private TextView title_title;
    private String url;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_web);
        initActivity(true);
        initHandler();
        initView();
        initData();
        initListener();
    }
    @Override
    public void initView() {
        title_back = (Button) findViewById(R.id.title_back);
        title_setting = (Button) findViewById(R.id.title_setting);
        title_title = (TextView) findViewById(R.id.title_title);
        webView = (WebView) findViewById(R.id.webview);
        // Loading each tapped link in this same view and returning true keeps navigation inside
        // the app instead of handing the URL to an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and only goes to the
        // network when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    @Override
    public void initData() {
        // This needs webView and title_title, which initView sets, so initView must run first.
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        webView.loadUrl(url);
        title_title.setText(title);
        title_setting.setVisibility(View.INVISIBLE);
    }
    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void initHttp() {

    }
    @Override
    public void initHttp(String url, Map<String, String> parmeters, int api, int code) {

    }

    @Override
    protected void initHandler() {

    }

    @Override
    public boolean validate() {
        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back pops one page and consumes the key. For example, after following two
        // links, two presses walk back to the first page and a third leaves. Without history,
        // onBackPressed is called and the event still falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
