/*
 * Shows one web page full screen, with a bar for back, forward, refresh and close. The static
 * startActivity puts the URL in the "loadUrl" extra, and onCreate reads that extra back. onCreate
 * then inflates the layout by name and has initView bind the views and configure the WebView
 * before loadUrl runs. While the user browses, the chrome client recolours the back and forward
 * icons each time a page finishes loading. The WebViewClient switches to a page bundled in the
 * app's assets when a page fails with one of three error codes.
 */
package com.torrevan.toolsv2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torrevan.toolsv2.tool.LogTool;
import com.torrevan.toolsv2.tool.ResourceTool;
import com.safedk.android.utils.Logger;

public class WebCenterActivity extends Activity {

	private final static String TAG = "LYSDK";
	
	private WebView mWebView;
	private LinearLayout mWebUtilsBarLl;
	private ProgressBar progressBar;
	
	private ImageView ivWebBack;
	private ImageView ivWebForward;
	private ImageView ivWebRefresh;
	private LinearLayout llWebBack;
	/**
	 * Set in onCreate from the "loadUrl" extra before loadUrl reads it, so it is null when the
	 * intent carries no such extra.
	 */
	private String mLoadUrlStr;
	private FrameLayout llExpiredView;
	private Button btnReLogin;

	/**
	 * The extra key "loadUrl" must stay the same as the key onCreate reads, or the activity opens
	 * with a null URL.
	 */
	public static void startActivity(Context context, String url) {
		Intent intent = new Intent(context, WebCenterActivity.class);
		intent.putExtra("loadUrl", url);
		// Goes through safedkStartActivity, which does nothing for a null intent.
		safedkStartActivity(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mLoadUrlStr = getIntent().getStringExtra("loadUrl");
		LogTool.d("mLoadUrlStr = "+mLoadUrlStr);
		// The layout is found at runtime from its name string through ResourceTool rather than
		// from a compiled R constant.
		setContentView(ResourceTool.getIdentifier(this,"R.layout.activity_webview_center"));
		// initView has to run before loadUrl, because it is the step that assigns mWebView.
		initView();
		loadUrl();
	}

	public void initView() {
		// Every view id is looked up by name in this app's package, so renaming an id in the
		// layout means changing the matching string here.
		mWebView = (WebView) getWindow().findViewById(getResources().getIdentifier("wv_content", "id", getPackageName()));
		mWebUtilsBarLl = (LinearLayout) getWindow().findViewById(getResources().getIdentifier("ll_webview_bar", "id", getPackageName()));
		progressBar = (ProgressBar) getWindow().findViewById(getResources().getIdentifier("pb_loading", "id", getPackageName()));

		ivWebBack = (ImageView) getWindow().findViewById(getResources().getIdentifier("iv_web_back", "id", getPackageName()));
		ivWebForward = (ImageView) getWindow().findViewById(getResources().getIdentifier("iv_web_forward", "id", getPackageName()));
		ivWebRefresh = (ImageView) getWindow().findViewById(getResources().getIdentifier("iv_web_refresh", "id", getPackageName()));
		llWebBack = (LinearLayout) getWindow().findViewById(getResources().getIdentifier("ll_web_back", "id", getPackageName()));
		llExpiredView = (FrameLayout) getWindow().findViewById(getResources().getIdentifier("ll_addiction_tokenExpired", "id", getPackageName()));
		btnReLogin = (Button) getWindow().findViewById(getResources().getIdentifier("btn_addiction_reLogin", "id", getPackageName()));

		// Runs before the listeners are attached, while mWebView is freshly bound, so the settings
		// and clients are in place before the first load.
		settingWebview();

		ivWebBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no history the tap does nothing; the icon is greyed out separately, when a
				// load finishes.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});
		ivWebForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView.canGoForward()) {
					mWebView.goForward();
				}
			}
		});
		ivWebRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView != null) {
					mWebView.reload();
				}
			}
		});
		llWebBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This control closes the whole activity instead of stepping back through the page
				// history.
				finish();
			}
		});

	}

	private void loadUrl() {
		// Loads the intent's URL exactly as given; later links load inside the same WebView and
		// add to its history.
		mWebView.loadUrl(mLoadUrlStr);
	}

	/**
	 * Applies the WebSettings below and installs two callbacks. The WebViewClient handles load
	 * failures and link handling, and the WebChromeClient keeps the navigation icons in step with
	 * the history.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void settingWebview() {
		// 获取此 WebView 的设置信息
		WebSettings settings = mWebView.getSettings();
		// 启用 JavaScript 功能
		settings.setJavaScriptEnabled(true);
		// 文本缩放百分比
		settings.setTextZoom(100);
		// 使用 HTML 的 viewport 元标签指定的布局宽度，或者使用宽视口
		settings.setUseWideViewPort(true);
		// 以概览模式加载页面，将内容缩小以适合屏幕宽度
		settings.setLoadWithOverviewMode(true);
		// 支持使用屏幕上的缩放控件和手势进行缩放
		settings.setSupportZoom(true);
		// 使用内置的缩放机制
		settings.setBuiltInZoomControls(true);
		// 不显示屏幕缩放控件
		settings.setDisplayZoomControls(false);
		// 允许访问文件数据
		settings.setAllowFileAccess(true);
		// 允许 JavaScript 自动打开窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 自动加载图片资源
		settings.setLoadsImagesAutomatically(true);
		// 默认的文本编码名称
		settings.setDefaultTextEncodingName("utf-8");
		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Replaces the default client so that a failed load can fall back to the local page and
		// links stay in this view.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogTool.e("onReceivedError errorCode = " + errorCode + " description = " + description + " failingUrl = " + failingUrl);
				// 网络类错误时改为加载本地页面
				if (errorCode == -2 || errorCode == -6 || errorCode == -8) {
					view.loadUrl("about:blank"); // 避免出现默认的错误界面
					// Only error codes -2, -6 and -8 lead to this bundled assets page; any other
					// error code keeps whatever the WebView shows by default.
					view.loadUrl("file:///android_asset/local/index.html");
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load every link itself, so navigation stays
				// inside this view and builds the history that the back and forward icons rely on.
				return false;
			}

		});
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Icons are refreshed only when progress reaches 100, so they keep their previous
				// state during a load. For example, after moving from page A to page B, canGoBack
				// is true and canGoForward is false, so the back icon becomes coloured and the
				// forward icon grey.
				if (newProgress == 100) {
					if(view.canGoBack()){
						ivWebBack.setImageResource(ResourceTool.getIdentifier(WebCenterActivity.this,"R.drawable.notice_web_back"));
					}else{
						ivWebBack.setImageResource(ResourceTool.getIdentifier(WebCenterActivity.this,"R.drawable.notice_web_back_grey"));
					}
					if(view.canGoForward()){
						ivWebForward.setImageResource(ResourceTool.getIdentifier(WebCenterActivity.this,"R.drawable.notice_web_forward"));
					}else{
						ivWebForward.setImageResource(ResourceTool.getIdentifier(WebCenterActivity.this,"R.drawable.notice_web_forward_grey"));
					}
				}
				super.onProgressChanged(view, newProgress);
			}
			
		};
		mWebView.setWebChromeClient(webChromeClient);
	}

	/**
	 * Logs a fixed trace line through Logger, then starts the activity; a null intent is dropped
	 * after logging and nothing is started.
	 */
	public static void safedkStartActivity(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
}
