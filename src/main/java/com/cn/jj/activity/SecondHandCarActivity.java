/*
 * Shows a bundled HTML page in a WebView and keeps a native title bar in step with it. The page
 * URL carries the stored access token, and login or logout events rebuild it and reload. A handler
 * runnable reads the page title every 300 ms to switch the header between main and detail modes.
 * The page can also set the title and show or hide a progress dialog through the "control"
 * JavaScript bridge. File inputs open the system image picker, and the result goes back through
 * whichever of the two stored upload callbacks is pending. The back key returns the page to its
 * main view with a JavaScript call, exits the app, or closes the screen when it was opened with
 * the FROMWEBVIEW type.
 */
package com.cn.jj.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.activity.secondCar.SecondCarAddActivity;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.jj.utils.OtherUtil;
import com.cn.jj.view.MyProgressDialog;
import com.cn.wt.wtutils.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Implements OnGestureListener so the activity can be passed to the GestureDetector built in
 * initListener; every callback returns false, so none of them consumes an event.
 */
public class SecondHandCarActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    private WebView webView;
    /**
     * Base asset URL. initData appends the token query once, and reload resets to this base before
     * appending again, so the query is never added twice.
     */
    private String url = "file:///android_asset/secondHandCar/index.html";
    /**
     * Request code that onActivityResult matches to recognise the image chooser's result.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Set by the older openFileChooser overloads, which take a single Uri; cleared after the value
     * is delivered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Set by onShowFileChooser, which takes a Uri array; cleared in onActivityResultAboveL after
     * delivery.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private TextView title_title, tv_newMessage;
    private Button title_setting;
    private ImageView title_back, title_me;
    private MyProgressDialog myProgressDialog;
    private GestureDetector gestureScanner;//监听手势
    private RelativeLayout rl_me;
    /**
     * Remembered so that showMe can bring back the unread badge after showBack or a FROMWEBVIEW
     * start has hidden it.
     */
    private boolean hasNewMessage = false;
    private int type = Type.DEFAULT;

    public static class Extras {
        public static final String TYPE = "type";
    }

    public static class Type {
        public static final int DEFAULT = 0;
        public static final int FROMWEBVIEW = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_hand_car);
        initActivity(false);
        initView();
        initData();
        initListener();
        // Runs after initData because it needs the progress dialog and the URL with the token
        // already built.
        initWebView();
        // Registers this activity so that the onEventMainThread methods receive CommonEvent and
        // CityEvent posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        title_title = (TextView) findViewById(R.id.title_title);
        tv_newMessage = (TextView) findViewById(R.id.tv_newMessage);
        title_setting = (Button) findViewById(R.id.title_setting);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_me = (ImageView) findViewById(R.id.title_me);
        rl_me = (RelativeLayout) findViewById(R.id.rl_me);
    }

    @Override
    public void initData() {
        webView = (WebView) findViewById(R.id.wv_ad);
        type = getIntent().getIntExtra(Extras.TYPE, Type.DEFAULT);
        title_setting.setVisibility(View.VISIBLE);
        title_title.setText("二手车");
        title_setting.setText("发布");
        myProgressDialog = new MyProgressDialog(context);
        url += "?access_token=" + PreferencesUtils.getString(context, "access_token", "");
        handler.removeCallbacks(runnable);
        // Starts the title polling 100 ms after creation; the runnable then posts itself again
        // every 300 ms.
        handler.postDelayed(runnable, 100);

        // A stored unread count above zero shows the badge when the screen opens.
        if (PreferencesUtils.getInt(context, "messageNum", 0) > 0) {
            hasNewMessage = true;
            tv_newMessage.setVisibility(View.VISIBLE);
        }

        // When opened from another web page, the header always offers back instead of the me
        // button and badge.
        if (type == Type.FROMWEBVIEW) {
            title_back.setVisibility(View.VISIBLE);
            title_me.setVisibility(View.GONE);
            tv_newMessage.setVisibility(View.GONE);
        }

    }

    @Override
    public void initListener() {
        title_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty stored token is treated as logged in; otherwise the login screen
                // opens with the "from" extra set to "3".
                if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "access_token", ""))) {
                    Intent intent1 = new Intent(SecondHandCarActivity.this, SecondCarAddActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(SecondHandCarActivity.this, LoginActivity.class);
                    intent1.putExtra("from", "3");
                    startActivity(intent1);
                }
            }
        });
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == Type.FROMWEBVIEW) {
                    onBackPressed();
                } else {
                    // Calls the page's own showMain function, and resets the header at once rather
                    // than waiting for the next title poll.
                    webView.loadUrl("javascript:showMain();");
                    title_title.setText("二手车");
                    showMe();
                }
            }
        });
        title_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "access_token", ""))) {
                    String title = webView.getTitle();
                    // On the main page, or before any title has loaded, this button opens
                    // MeActivity; on any other page it returns the page to its main view.
                    if (TextUtils.isEmpty(title) || "二手车".equalsIgnoreCase(title)) {
                        Intent intent1 = new Intent(SecondHandCarActivity.this, MeActivity.class);
                        startActivity(intent1);
                    } else {
                        webView.loadUrl("javascript:showMain();");
                        title_title.setText("二手车");
                        showMe();
                    }
                } else {
                    Intent intent1 = new Intent(SecondHandCarActivity.this, LoginActivity.class);
                    intent1.putExtra("from", "3");
                    startActivity(intent1);
                }
            }
        });
        gestureScanner = new GestureDetector(this);
        gestureScanner.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                Log.v("test", "onDoubleTapEvent");
                return false;
            }
        });
    }

    /**
     * Exposed to page scripts under the name "control" in initWebView.
     */
    public class JsInteration {

        @JavascriptInterface
        public void toastMessage(String message) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }

        // The page calls these on the WebView's JavaBridge thread: views and the dialog are touched on the UI thread.
        @JavascriptInterface
        public void setHeadTitle(final String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    title_title.setText(data);
                }
            });
        }

        @JavascriptInterface
        public void showBackBtn() {
        }

        @JavascriptInterface
        public void showMeBtn() {
        }

        @JavascriptInterface
        public void showProgressDialog() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!myProgressDialog.isShowing()) {
                        myProgressDialog.show();
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 10000);
                    }
                }
            });
        }

        @JavascriptInterface
        public void hideProgressDialog() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myProgressDialog.isShowing()) {
                        // The title polling that showProgressDialog paused resumes.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 100);
                        myProgressDialog.dismiss();
                    }
                }
            });
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any link whose scheme is not http or https goes to the system through ACTION_VIEW.
            // Returning true stops the WebView from loading it itself, and a missing handler is
            // only logged.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("SecondHandCarActivity", "No activity for " + url, e);
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismissing the dialog here and at progress 100 means a dialog opened by initWebView
            // or the page closes once loading ends.
            if (myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }

            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }


    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (url == null) {

            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
            }
        }

        // file upload callback (hidden method)
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        // file upload callback (hidden method)
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        // file upload callback (hidden method)
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        // file upload callback (public method)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true means this code must call filePathCallback itself;
            // onActivityResultAboveL always does, passing null on cancel, so the page's file input
            // is not left waiting.
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }

    };


    /**
     * 打开系统图库的过程
     */
    private void openImageChooserActivity() {
        // Asks for any openable image through a system chooser; the pick returns to
        // onActivityResult with FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择图片"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initWebView() {
        // The dialog stays up until onPageFinished or progress 100 dismisses it.
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }

        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // JavaScript is needed for the "control" bridge and for the showMain calls made from the
        // header and the back key.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);
        webView.loadUrl(url);
        // Page scripts reach JsInteration through the global object named "control".
        webView.addJavascriptInterface(new JsInteration(), "control");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (type == Type.FROMWEBVIEW) {
                onBackPressed();
            } else {
                // Always consumes the back key. On the main page, found by comparing the header
                // text with the main title, the app exits through OtherUtil; on any other page the
                // page returns to its main view.
                if ("二手车".equalsIgnoreCase(title_title.getText().toString())) {
                    OtherUtil.ExitApp(context);
                } else {
                    webView.loadUrl("javascript:showMain();");
                    title_title.setText("二手车");
                    showMe();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Detail-page header: the publish button becomes invisible but keeps its space, and the me
     * button and badge are removed.
     */
    private void showBack() {
        title_setting.setVisibility(View.INVISIBLE);
        title_back.setVisibility(View.VISIBLE);
        title_me.setVisibility(View.GONE);
        tv_newMessage.setVisibility(View.GONE);

    }

    /**
     * Main-page header; the badge comes back only if an unread message was recorded.
     */
    private void showMe() {
        title_setting.setVisibility(View.VISIBLE);
        title_back.setVisibility(View.GONE);
        title_me.setVisibility(View.VISIBLE);
        if (hasNewMessage) {
            tv_newMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Neither callback is pending, so there is nothing to deliver.
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }
            // A cancelled pick or a missing intent gives null, which is passed on as is to the
            // single-Uri callback.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback takes priority when both are set.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {

                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }

    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        // Stays null unless the result is OK, so a cancel delivers null.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result gives one Uri for each ClipData item, in order.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // If the intent also has a data string, it replaces the clip list with a
                // one-element array; for example, two clip items plus a data URI give an array of
                // just that one URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Cleared after delivery so the next chooser stores a fresh callback.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Rebuilds url with the current token and loads it, so the page follows login and logout.
     */
    private void reload() {
        url = "file:///android_asset/secondHandCar/index.html";
        url += "?access_token=" + PreferencesUtils.getString(context, "access_token", "");
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending title poll; otherwise it would keep posting itself every 300 ms
        // after the WebView is destroyed.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(context);
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Login and logout both reload, so the token in the page URL always matches the stored one.
     */
    public void onEventMainThread(CommonEvent event) {

        if ("logout".equalsIgnoreCase(event.getKey())) {
            reload();
        } else if ("login".equalsIgnoreCase(event.getKey())) {
            reload();
        }
    }

    /**
     * An empty province clears the badge and the flag. Any other value sets the flag but shows the
     * badge only when the back button is hidden, so a detail page stays free of it until showMe
     * runs.
     */
    public void onEventMainThread(CityEvent event) {


        switch (event.getType()) {

            case "hasNewMessage":
                if (TextUtils.isEmpty(event.getProvince())) {
                    tv_newMessage.setVisibility(View.GONE);
                    hasNewMessage = false;
                } else {
                    if (title_back.getVisibility() == View.VISIBLE) {
                        tv_newMessage.setVisibility(View.GONE);
                    } else {
                        tv_newMessage.setVisibility(View.VISIBLE);
                    }

                    hasNewMessage = true;
                }
                break;

        }
    }

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    protected void initHandler() {

    }

    @Override
    public void initHttp() {

    }

    @Override
    public void initHttp(String url, Map<String, String> map, int success, int failure) {

    }

    /**
     * Created during field initialisation on the main thread, so the polling runnable runs on the
     * UI thread and can touch views.
     */
    private Handler handler = new Handler();
    // polls the page title to keep the header in sync with the web page
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The detail title switches the header to back mode. The main title switches it back
            // only when the header is not already showing it, so an unchanged page does not reset
            // the buttons every 300 ms.
            String title = webView.getTitle();
            if (!TextUtils.isEmpty(title)) {
                if ("车辆详情".equalsIgnoreCase(title)) {
                    showBack();
                    title_title.setText(title);
                } else if ("二手车".equalsIgnoreCase(title)) {
                    if (!"二手车".equalsIgnoreCase(title_title.getText().toString())) {
                        showMe();
                        title_title.setText(title);
                    }
                }
            }
            // Posts itself again whatever the title was, so polling goes on until onDestroy
            // removes it.
            handler.postDelayed(this, 300);
        }
    };

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
