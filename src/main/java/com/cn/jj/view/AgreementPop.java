/*
 * Shows the agreement page in a web view inside a dark-themed dialog with confirm, cancel, policy
 * and service buttons. Callers register listeners through the setters and then call show. show
 * inflates the layout into a fresh holder, configures the web view and starts loading a fixed
 * page, then creates and shows the dialog. Confirm and cancel run their listener and dismiss the
 * dialog, while policy and service run theirs and leave it open. Each show call builds a new
 * builder, holder and dialog, replacing the earlier references.
 */
package com.cn.jj.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cn.jj.R;

public class AgreementPop {
    private ViewHolder holder;

    private Context context;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;

    private String richText = "";

    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;
    private OnPolicyClickListener onPolicyClickListener;
    private OnServiceClickListener onServiceClickListener;

    public AgreementPop(Context context) {
        this.context = context;
    }

    /**
     * 确认监听事件
     *
     * @param onConfirmClickListener
     */
    public void setOnPopConfirmListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * 取消监听事件
     *
     * @param onCancelClickListener
     */
    public void setOnPopCancelListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    /**
     * 隐私协议监听事件
     *
     * @param onPolicyClickListener
     */
    public void setOnPolicyClickListener(OnPolicyClickListener onPolicyClickListener) {
        this.onPolicyClickListener = onPolicyClickListener;
    }

    /**
     * 服务协议监听事件
     *
     * @param onServiceClickListener
     */
    public void setOnServiceClickListener(OnServiceClickListener onServiceClickListener) {
        this.onServiceClickListener = onServiceClickListener;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Needs the holder filled by show, since it reads the web view from it.
        initWebView();
    }

    /**
     * 展示弹框
     */
    public void show() {
        LayoutInflater factory = LayoutInflater.from(context);
        builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        View view = factory.inflate(R.layout.item_agreement, null);
        holder = new ViewHolder();
        holder.tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        holder.tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        holder.mWebView = (WebView) view.findViewById(R.id.mWebView);
        holder.tv_service = (TextView) view.findViewById(R.id.tv_service);
        holder.tv_policy = (TextView) view.findViewById(R.id.tv_policy);
        // Loading starts before the dialog is shown.
        initData();

        dialog = builder.create();
        // Touches outside do not close it; the back key still cancels it, because cancelable is
        // left at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Clearing these flags lets the dialog window take focus and the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Window window = dialog.getWindow();
        // Done after show, because show installs the AlertDialog's own layout, which this call
        // replaces; the empty ColorDrawable makes the window background transparent.
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable());
        holder.tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click does nothing and the dialog stays open.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick();
                    dialog.dismiss();
                }
            }
        });
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick();
                    dialog.dismiss();
                }
            }
        });
        holder.tv_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this.
                if (onPolicyClickListener != null) {
                    onPolicyClickListener.onClick();
                }
            }

        });
        holder.tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onServiceClickListener != null) {
                    onServiceClickListener.onClick();
                }
            }

        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = holder.mWebView.getSettings();
        // Blocks file URLs, while JavaScript, DOM storage and the app cache below are on for the
        // remote page.
        settings.setAllowFileAccess(false);//不允许访问文件数据
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        settings.setAppCacheEnabled(true);//是否使用缓存
        settings.setDomStorageEnabled(true);//DOM Storage
        settings.setJavaScriptEnabled(true); // 设置允许执行JS脚本
        settings.setGeolocationEnabled(true);
        settings.setDisplayZoomControls(false);
        // The app cache, database and geolocation stores each get a private app directory; getDir
        // with mode 0 creates it when it is missing.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(context.getDir("appcache", 0).getPath());
        settings.setDatabasePath(context.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        if (Build.VERSION.SDK_INT >= 19) {
            // Web contents debugging is on only in debuggable builds, and only from API 19, where
            // this call exists.
            WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the web view blocks mixed content by default; compatibility mode lets
            // some http resources load inside an https page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        holder.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link loads in this same web view, so navigation stays inside the dialog
                // instead of going to another app.
                view.loadUrl(url);
                return true;
            }
        });
        holder.mWebView.loadUrl("http://www.agreement-site.example/xieyi.htm");
    }

    private String getHtmlData(String bodyHTML) {
        // Wraps a body fragment in a page with a device-width viewport and images capped at the
        // screen width.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    //获取富文本数据
    private void getRichText(int number) {

    }

    /**
     * 确认
     */
    public interface OnConfirmClickListener {
        void onClick();
    }

    /**
     * 取消
     */
    public interface OnCancelClickListener {
        void onClick();
    }

    /**
     * 隐私协议
     */
    public interface OnPolicyClickListener {
        void onClick();
    }

    /**
     * 服务协议
     */
    public interface OnServiceClickListener {
        void onClick();
    }

    /**
     * Views of item_agreement, filled anew by each show call; the outer class reads the private
     * fields directly.
     */
    static class ViewHolder {
        private TextView tv_sure;
        private TextView tv_cancel;
        private WebView mWebView;
        private TextView tv_service;
        private TextView tv_policy;
    }
}
