/*
 * Shows a web page in a WebView under a native title bar and connects it to native screens through
 * a JavaScript bridge. onCreate reads intent extras to pick the URL and header state, then
 * initWebView installs the clients and the JYJSInterface bridge before the first load. Bridge
 * calls from the page open further WebViewActivityV2 instances, chat, map, car and payment
 * screens, or post CommonEvent messages on EventBus. Every registered instance receives those
 * events in onEventMainThread and turns some of them back into page JavaScript calls. The static
 * openCount tracks live instances so that only the last one to be destroyed clears cookies.
 */
package com.cn.jj.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.cn.jj.AppContext;
import com.cn.jj.R;
import com.cn.jj.activity.chat.ChatActivity;
import com.cn.jj.activity.chat.ChatManger;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is one web page screen; several can be stacked, since this screen and its page
 * both start new copies of it.
 */
public class WebViewActivityV2 extends Activity {

    private TextView tv_title;
    private Button tv_right;
    private ImageView img_left;
    private ImageView imgContactKf;
    private LinearLayout llTitle;
    private WebView webView;
    private RelativeLayout rl_head;
    /**
     * Starts empty but is replaced in onCreate by the "url" extra, or by the default shop address
     * when that extra is missing; refresh and the "shuaxin" close code reload it.
     */
    private String url = "";
    /**
     * Created in onCreate, so refresh must not run before onCreate has finished.
     */
    private Handler handler = null;
    /**
     * Pending single-Uri file request from the openFileChooser overloads; it is answered once and
     * then set back to null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-Uri file request from onShowFileChooser; onActivityResult answers it in
     * preference to uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that onActivityResult uses to tell the image chooser's result apart from other
     * results.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    private String type;
    private String str;
    private String type2;
    /**
     * Written only by the seven-argument openNewPage bridge call.
     */
    private String backType = "";
    private Bundle params;
    /**
     * URL this page showed when it last opened a child page through openNewPage; a "refreshH5"
     * event reloads it.
     */
    private String oldUrl = "";
    private String rightStr = "";
    /**
     * Fetched from AppContext only for the "商品详情" title or the default shop page; its listener is
     * removed before chat opens, and the chat is destroyed in onDestroy.
     */
    private ChatManger chatManger;
    /**
     * Peer id passed to ChatActivity as "userId" by both customer-service entry points.
     */
    private String kfHxAccont = "service_account_01";
    /**
     * Static, so it is shared by all instances: incremented in onCreate and decremented in
     * onDestroy.
     */
    private static int openCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_second_hand_car);
        EventBus.getDefault().register(this);
        openCount++;
        webView = (WebView) findViewById(R.id.wv_ad);
        tv_title = (TextView) findViewById(R.id.title_title);
        tv_right = (Button) findViewById(R.id.title_setting);
        img_left = (ImageView) findViewById(R.id.title_me);
        imgContactKf = findViewById(R.id.img_contactKf);
        llTitle= findViewById(R.id.ll_title);
        // Without a title extra the whole title bar is hidden, but the header text is still set to
        // "商城" so that onBackPressed posts the main page update.
        String title = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title)) {
            llTitle.setVisibility(View.GONE);
            imgContactKf.setVisibility(View.GONE);
            tv_title.setText("商城");
        }  else {
            tv_title.setText(title);
        }
        // Product detail pages hide the contact button in the header and load the chat manager
        // used by the chat launch paths.
        if(!TextUtils.isEmpty(title) && title.equals("商品详情")) {
            imgContactKf.setVisibility(View.GONE);
            chatManger = AppContext.getInstance().getChatManger();
        }
        // The right button stays hidden unless the default shop page below makes it visible.
        tv_right.setVisibility(View.INVISIBLE);
        try {
            int isNetWork = getIntent().getIntExtra("isNet", 1);
        } catch (Exception e) {
        }
        url = getIntent().getStringExtra("url");
        // A missing URL selects the default shop page, built from the stored username, and shows
        // the "我的订单" button that opens the order list.
        if(TextUtils.isEmpty(url)) {
            llTitle.setVisibility(View.GONE);
            url = "http://shop.example/h5/o2o_singleshop_uniapp/#/?username="+ PreferencesUtils.getString(this,"username","");
            LogUtils.eTag("商城", url);
            tv_right.setText("我的订单");
            tv_right.setVisibility(View.VISIBLE);
            imgContactKf.setVisibility(View.GONE);
            chatManger = AppContext.getInstance().getChatManger();
        }
        try {
            // A missing extra gives 0, so the back arrow is shown only when a caller passes
            // exactly 1.
            int isShowBackButon = getIntent().getIntExtra("isShowBack", 0);
            if (1 == isShowBackButon) {
                img_left.setVisibility(View.VISIBLE);
            } else {
                img_left.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }

        handler = new Handler();
        // The WebView must be configured first, because initWebView also starts the load of url.
        initWebView();
        initListener();


    }

    private void initListener() {
        img_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
       // Opens the order list as a new instance of this screen with a title and a back arrow; it
       // does not set oldUrl.
       tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myUrl = "http://shop.example/h5/o2o_singleShop_h5/v1/orderList.html?u=http://shop.example/sale/action&shopId=2&sysAppKey=YOUR_SYS_APP_KEY&H5Url=http://shop.example/h5/o2o_singleShop_h5/&username=" + PreferencesUtils.getString(WebViewActivityV2.this,"username","");
                Intent intent = new Intent(WebViewActivityV2.this,WebViewActivityV2.class);
                intent.putExtra("url", myUrl);
                intent.putExtra("title", "我的订单");
                intent.putExtra("isNet", 1);
                intent.putExtra("isShowBack", 1);
                intent.putExtra("needLocation", 0);
                startActivity(intent);
            }
        });
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Starts a chat with kfHxAccont only when both stored chat credentials are present;
        // otherwise a toast explains why and nothing opens.
        imgContactKf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!StringUtils.isEmpty(kfHxAccont)) {

                    String userName = PreferencesUtils.getString(WebViewActivityV2.this, "hxAccount", "");
                    String passWord = PreferencesUtils.getString(WebViewActivityV2.this, "hxPassword", "");
                    if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(passWord)) {
                        ToastUtils.show(WebViewActivityV2.this,"您未获取对话权限，请联系管理员");
                        return;
                    }
                    if(!StringUtils.isEmpty(kfHxAccont)) {
                        // The chat manager's message listener is removed before ChatActivity
                        // starts.
                        if (chatManger != null) {
                            chatManger.removeMessageListener();
                        }
                        Intent intent = new Intent(WebViewActivityV2.this, ChatActivity.class);
                        intent.putExtra("userId", kfHxAccont);
                        intent.putExtra("hxUserNickName", "客服");
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(WebViewActivityV2.this,"该用户未开通聊天");
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // 打开页面时， 自适应屏幕
        settings.setUseWideViewPort(true);
        // Zoom is first enabled and then turned off again further down; the later calls take
        // effect, so the page cannot be zoomed.
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        // Pages always come from the network rather than the cache, which matches the app cache
        // being switched off above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Geolocation permission decisions are kept in a directory private to the app.
        settings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND); // 设置支持Flash
        // Exposed to page scripts as window.JYJSInterface; it is added before loadUrl so the first
        // page can use it at once.
        webView.addJavascriptInterface(new JYJSInterface(), "JYJSInterface");
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets the WebView load some plain-http resources inside https
            // pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);

        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.loadUrl(url);
    }

    /**
     * Keeps web links inside the WebView and hands other schemes to the system.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http and https itself. A link such as
            // tel:10086 takes the else branch and goes to whichever app handles ACTION_VIEW.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                // Returns true even when no app can open the link, so the WebView never tries to
                // load a scheme it cannot show.
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's own title is never copied into tv_title; the header text comes from the
            // intent extra or from changeTitle.
            if(null == url) return;
        }

        // These overloads have no @Override; each stores the single-Uri callback and opens the
        // same image chooser as onShowFileChooser.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        ;

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        ;

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this app will answer filePathCallback, which
            // happens later in onActivityResultAboveL.
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }
    };

    /**
     * Only image MIME types are offered, and the answer comes back through onActivityResult under
     * FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is ignored when neither callback is pending. When the user cancels or no data
        // comes back, result is null.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // If both callbacks were pending, only the multi-Uri one is answered here and
            // uploadMessage stays set.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            // Any other request code answers a still-pending file request with null and clears it,
            // so the page is not left waiting.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }
    }

    /**
     * Converts the chooser result into the Uri array form that onShowFileChooser expects and
     * always hands over a value, even null, before clearing the callback.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A picker that returns several items fills the array from ClipData, so two
                // selected images give an array of length 2.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces any ClipData array, so a result carrying both yields a
                // one-element array holding that Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // null is passed on cancel or when no data came back. Clearing the callback afterwards
        // allows the page to open the chooser again.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Leaving the shop page tells the main page to update.
     */
    @Override
    public void onBackPressed() {
        // The header text can be "商城" because of onCreate's default or because of changeTitle, and
        // either one triggers the update event.
        String title = tv_title.getText().toString().trim();

        if(!TextUtils.isEmpty(title) && title.equals("商城")) {
            EventBus.getDefault().post(new CommonEvent("updateMainPage", "0"));
        }
        super.onBackPressed();
    }

    /**
     * Releases this instance's EventBus subscription, WebView and chat. Cookies are cleared only
     * when no other instance is still alive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering first means no later event reaches the WebView after it has been
        // destroyed.
        if (webView != null) {
            webView.destroy();
        }
        // A failure in destroyChat is swallowed so that the cookie cleanup below still runs.
        try {
            if(chatManger != null) {
                chatManger.destroyChat();
            }
        } catch (Exception e) {
        }
        // For example, when the shop page opens the order list openCount is 2; closing the order
        // list leaves 1 and returns here, and closing the shop reaches 0 and clears cookies.
        if (--openCount > 0) {
            return;
        }
        try {
            // createInstance must run before CookieSyncManager.getInstance is called on the
            // older-API branch below.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            // Both branches remove session and then all cookies; they differ only in how the
            // change is persisted, flush on API 21 and later, sync before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookie();
                cookieManager.flush();
            } else {
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Intent extra keys used by the openNewPage bridge calls; the url, title, isNet and isShowBack
     * keys match what onCreate reads.
     */
    public class EXTRA_CODE {
        public static final String S_URL = "url";
        public static final String S_TITLE = "title";
        public static final String S_DATA = "data";
        public static final String S_PAGE_CODE = "pageCode";
        public static final String S_RIGHT = "right";
        public static final String S_TYPE = "type";
        public static final String I_IS_NET = "isNet";
        public static final String I_IS_SHOW_BACK = "isShowBack";
        public static final String I_NEED_LOCATION = "needLocation";
    }
    public class JYJSInterface {

        @JavascriptInterface
        public void sayHello(String content) {
            Toast.makeText(getApplicationContext(), content, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void openNewPage(String title, int isShowBackButon, int isNet, String url, int needLocation) {
            // Records this page's URL so that a later "refreshH5" event, posted when the child
            // closes with "refresh", reloads this page.
            oldUrl = WebViewActivityV2.this.url;
            Intent intent = new Intent(WebViewActivityV2.this, WebViewActivityV2.class);
            intent.putExtra(EXTRA_CODE.S_URL, url);
            intent.putExtra(EXTRA_CODE.S_TITLE, title);
            intent.putExtra(EXTRA_CODE.I_IS_NET, isNet);
            intent.putExtra(EXTRA_CODE.I_IS_SHOW_BACK, isShowBackButon);
            intent.putExtra(EXTRA_CODE.I_NEED_LOCATION, needLocation);
            startActivity(intent);

        }

        /**
         * Same as the five-argument form, and it also passes data as the "data" extra.
         */
        @JavascriptInterface
        public void openNewPage(String title, int isShowBackButon, int isNet, String url, int needLocation, String data) {
            oldUrl = WebViewActivityV2.this.url;
            Intent intent = new Intent(WebViewActivityV2.this, WebViewActivityV2.class);
            intent.putExtra(EXTRA_CODE.S_URL, url);
            intent.putExtra(EXTRA_CODE.S_TITLE, title);
            intent.putExtra(EXTRA_CODE.I_IS_NET, isNet);
            intent.putExtra(EXTRA_CODE.I_IS_SHOW_BACK, isShowBackButon);
            intent.putExtra(EXTRA_CODE.I_NEED_LOCATION, needLocation);
            intent.putExtra(EXTRA_CODE.S_DATA, data);
            startActivity(intent);

        }

        /**
         * Same as the six-argument form; in addition, type is stored in backType on this page and
         * passed as the "type" extra.
         */
        @JavascriptInterface
        public void openNewPage(String title, int isShowBackButon, int isNet, String url, int needLocation, String data, String type) {
            backType = type;
            oldUrl = WebViewActivityV2.this.url;
            Intent intent = new Intent(WebViewActivityV2.this, WebViewActivityV2.class);
            intent.putExtra(EXTRA_CODE.S_URL, url);
            intent.putExtra(EXTRA_CODE.S_TITLE, title);
            intent.putExtra(EXTRA_CODE.I_IS_NET, isNet);
            intent.putExtra(EXTRA_CODE.I_IS_SHOW_BACK, isShowBackButon);
            intent.putExtra(EXTRA_CODE.I_NEED_LOCATION, needLocation);
            intent.putExtra(EXTRA_CODE.S_DATA, data);
            intent.putExtra(EXTRA_CODE.S_TYPE, type);
            startActivity(intent);

        }

        @JavascriptInterface
        public void closePage(String code) {
            // Matching ignores case, so "REFRESH" also counts. After finish, the event still
            // reaches this instance, because it stays registered until onDestroy. Each registered
            // instance reloads its own non-empty oldUrl.
            if (!TextUtils.isEmpty(code) && "refresh".equalsIgnoreCase(code)) {
                WebViewActivityV2.this.finish();
                EventBus.getDefault().post(new CommonEvent("refreshH5", oldUrl));
            } else if (!TextUtils.isEmpty(code) && "shuaxin".equalsIgnoreCase(code)) {
                // "shuaxin" keeps the page open and reloads its current url on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(webView != null) webView.loadUrl(url);
                    }
                });
            } else {
                // Any other code, including null or empty, just closes the page.
                WebViewActivityV2.this.finish();
            }

        }

        @JavascriptInterface
        public void closePage(int code, String pageCode) {
            // Code 1 asks the main page to update and brings MainActivity forward without
            // finishing this page; any other code closes it.
            if(code == 1) {
                String shuaXin = "updateMainPage";
                EventBus.getDefault().post(new CommonEvent(shuaXin, "0"));
                startActivity(new Intent(WebViewActivityV2.this,MainActivity.class));
            } else {
                WebViewActivityV2.this.finish();
            }

        }

        @JavascriptInterface
        public void hideLeftBackButton() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    img_left.setVisibility(View.INVISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void showLeftBackButton() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    img_left.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void changeTitle(final String title) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(title);
                }
            });

        }

        @JavascriptInterface
        public void showTitle() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_title.setVisibility(View.VISIBLE);
                }
            });

        }

        /**
         * pageCode selects the native action; codes without a case are ignored.
         */
        @JavascriptInterface
        public void openNewNativePage(int pageCode, String pageName, String data) {
            switch (pageCode) {
                case 0:// 分享qq
                    shareToQQ(data);
                    break;

                case 10:
                    Intent mapIntent = new Intent(WebViewActivityV2.this, MapMarkerActivity.class);
                    startActivity(mapIntent);
                    break;
                case 11:
                    Intent intent = new Intent(WebViewActivityV2.this, SecondHandCarActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                // Uses the same credential check as the contact button, and can also pass messages
                // for ChatActivity to send automatically.
                case 12:
                    if(!StringUtils.isEmpty(kfHxAccont)) {
                        String userName = PreferencesUtils.getString(WebViewActivityV2.this, "hxAccount", "");
                        String passWord = PreferencesUtils.getString(WebViewActivityV2.this, "hxPassword", "");
                        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(passWord)) {
                            ToastUtils.show(WebViewActivityV2.this,"您未获取对话权限，请联系管理员" );
                            return;
                        }
                        if(!StringUtils.isEmpty(kfHxAccont)) {
                            if (chatManger != null) {
                                chatManger.removeMessageListener();
                            }
                            Intent chatIntent = new Intent(WebViewActivityV2.this, ChatActivity.class);
                            chatIntent.putExtra("userId", kfHxAccont);
                            chatIntent.putExtra("hxUserNickName", "客服");
                            ArrayList<String> msgList=new ArrayList<>();

                            // data such as ["hi","price?"] becomes two messages. Text that is not
                            // a JSON string array, such as hello, makes Gson throw, so the raw
                            // text is sent as one message. Empty data sends an empty list.
                            if(!TextUtils.isEmpty(data)) {

                                try{
                                    msgList = new Gson().fromJson(data, new TypeToken<List<String>>(){}.getType());

                                }catch (Exception ex) {
                                    msgList.add(data);
                                }

                            }

                            chatIntent.putStringArrayListExtra("auto_send_message", msgList);
                            startActivity(chatIntent);
                        }
                    } else {
                        ToastUtils.show(WebViewActivityV2.this,"该用户未开通聊天" );
                    }

                    break;

                default:
                    break;
            }

        }

        /**
         * Only orderNo, price and token are forwarded to PayMentActivity.
         */
        @JavascriptInterface
        public void openPayPage(String type, String orderNo, String price, String token) {
            Intent payMentIntent = new Intent(WebViewActivityV2.this, PayMentActivity.class);
            payMentIntent.putExtra("orderNo", orderNo);
            payMentIntent.putExtra("price", price);
            payMentIntent.putExtra("token", token);
            startActivity(payMentIntent);
        }

        /**
         * Posts the key and value on EventBus so that every registered instance can call the page
         * function named by the key. An empty key is dropped.
         */
        @JavascriptInterface
        public void passThrough(String key, String value) {
            if(TextUtils.isEmpty(key)) return;
            EventBus.getDefault().post(new CommonEvent("H5_REQUEST_PASS_THROUGH", key, value));

        }
    }

    /**
     * EventBus delivers to this method on the main thread, so it can call into the WebView
     * directly.
     */
    public void onEventMainThread(CommonEvent event) {
        switch (event.getKey()) {
            case "SEARCH_ADDRESS_SELECT":
                String wayPoint = event.getValue();
                // Passes the selected address to the page's modifyToAddr function as an escaped
                // string literal.
                if(!TextUtils.isEmpty(wayPoint)) webView.loadUrl("javascript:modifyToAddr('" + escapeJs(wayPoint) + "');");
                break;

            case "refreshH5":
                // Only pages that earlier opened a child through openNewPage have an oldUrl, so
                // other instances ignore this event.
                if (!TextUtils.isEmpty(oldUrl)) webView.loadUrl(oldUrl);
                break;
            case "H5_REQUEST_PASS_THROUGH":
                // The value is used as a function name only if it is a dotted identifier:
                // "app.onResult" passes, while "alert(1)" fails because of its parentheses, and
                // then nothing is run.
                if (event.getValue() != null && event.getValue().matches("[A-Za-z_$][A-Za-z0-9_$.]*")) {
                    // The second value is the single string argument; a null one is escaped to
                    // null and becomes the text 'null' in the script.
                    webView.loadUrl("javascript:" + event.getValue() + "('" + escapeJs(event.getValue1()) + "');");
                }
                break;
            default:
                break;
        }
    }

    // Escapes text for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes are not doubled
        // again. For example, a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Reloads url after a 200 ms delay on the main thread. Nothing happens when there is no
     * WebView or url is empty.
     */
    public void refresh() {
        if (null == webView || TextUtils.isEmpty(url)) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        }, 200);
    }


    private void shareToQQ(String data) {
    }


    /**
     * Appends the current time in milliseconds to type; for example, "img" gives "img" followed by
     * those digits, and a null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Encodes the bitmap as PNG, for which the quality value 100 has no effect. With needRecycle
     * set, the caller must not use bmp after this call.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are taken before close, and a failure in close is only logged, so the result
        // is still returned.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


}
