/*
 * Fetches the notice list for a scene and, when it is non-empty, shows it as a full-screen web
 * page inside an AlertDialog. checkDialogAndShow stores the activity and listener in static fields
 * and applies the scene switch and parameter checks. It then posts the request on a background
 * AsyncTask, watched by a five second timeout thread. onPostExecute keeps the returned array for
 * the page to fetch over the JS bridge and calls showDialog, which builds the dialog and loads the
 * page url. Outcomes are reported as onDialogShow or as ResponseCode values through
 * onDialogDismiss on the current listener.
 */
package com.torrevan.toolsv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.torrevan.toolsv2.bridge.JSBridge;
import com.torrevan.toolsv2.params.NoticeParams;
import com.torrevan.toolsv2.params.NoticeSceneId;
import com.torrevan.toolsv2.params.ResponseCode;
import com.torrevan.toolsv2.tool.CommonSettings;
import com.torrevan.toolsv2.tool.LogTool;
import com.torrevan.toolsv2.tool.RequestTool;
import com.torrevan.toolsv2.tool.ResourceTool;
import com.torrevan.toolsv2.tool.SPTool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class GlobalNoticeDialog extends Dialog {
	
	/**
	 * The dialog that is actually shown. Each GlobalNoticeDialog constructor replaces it, and
	 * showDialog checks it to refuse a second notice while one is visible.
	 */
	private static AlertDialog alertDialog;
	
	private static GlobalNoticeDialog dialog;
	/**
	 * Static, so each checkDialogAndShow call replaces it, and callbacks from a request started
	 * earlier also go to the newest listener.
	 */
	private static GlobalNoticeDialogListener listener;

	/**
	 * Holds the view from the last doShow; the delayed skip check reads it when it runs.
	 */
	private static DWebView wvContent;
    private static JSBridge jsBridge;
    
    /**
     * Set by checkDialogAndShow and read by the constructor, the request and the page setup, so it
     * has to be stored before any of them run.
     */
    private static Activity mActivity;

    /**
     * The page reads this array through the bridge's onWebRequestNoticeList, so onPostExecute
     * assigns it before showDialog loads the page.
     */
    private static JSONArray noticeList;

	public interface GlobalNoticeDialogListener {
		void onDialogShow();

		void onDialogDismiss(int dialogCode, String message);

		void onOpenWebView(String url);

		void onDataTrack(JSONObject result);
	}
	
	/**
	 * Reads the static mActivity, so checkDialogAndShow must have stored it first. The AlertDialog
	 * ignores back presses and outside touches. Of the code shown, only the skip button and the
	 * page's close call dismiss it.
	 */
	private GlobalNoticeDialog(int themeResId) {
		super(mActivity, themeResId);
		alertDialog = new AlertDialog.Builder(mActivity).create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
	}

	public static void checkDialogAndShow(Activity activity, NoticeParams params, GlobalNoticeDialogListener noticeListener) {
		LogTool.d("checkDialogAndShow ");

		mActivity = activity;
        listener = noticeListener;

        // Only the two SDK login locations have a stored on/off switch. A closed switch reports
        // ANNOUNCEMENT_SKIP without any request, and other locations skip this check.
        switch (params.getData().getLocation()) {
			case NoticeSceneId.BEFORE_SDK_LOGIN:
				if (SPTool.getNoticeSwitchBeforeLogin(mActivity) == CommonSettings.NoticeSwitchType.CLOSE.getType()) {
					LogTool.d("before sdk login notice switch is close");
					listener.onDialogDismiss(ResponseCode.ANNOUNCEMENT_SKIP, "before sdk login notice switch is close");
					return;
				}
				break;
			case NoticeSceneId.AFTER_SDK_LOGIN:
				if (SPTool.getNoticeSwitchAfterLogin(mActivity) == CommonSettings.NoticeSwitchType.CLOSE.getType()) {
					LogTool.d("after sdk login notice switch is close");
					listener.onDialogDismiss(ResponseCode.ANNOUNCEMENT_SKIP, "after sdk login notice switch is close");
					return;
				}
				break;
			default:
				break;
        }

        // An empty appId stops here with PARAMS_WRONG, and an empty stored page url stops next
        // with EMPTY_LOAD_BASE_URL. Neither case sends a request.
        if (params.getAppId().length() == 0) {
            LogTool.d("params.getAppId().length() == 0 ");
            listener.onDialogDismiss(ResponseCode.PARAMS_WRONG, "appId or appKey empty");
            return;
        }
        if (SPTool.getPageUrl(mActivity).length() == 0) {
            LogTool.d("SPTool.getPageUrl(mActivity).length() == 0");
            listener.onDialogDismiss(ResponseCode.EMPTY_LOAD_BASE_URL, "loadDialogBaseUrl empty");
            return;
        }

        LogTool.d("CheckDialogTask ==== ");

        // The request runs on the shared pool, and the watcher thread only waits on it. A
        // timed-out get cancels the task, so a later result no longer reaches onPostExecute after
        // code 2 has been reported. Code 2 is delivered on the watcher thread, not the main
        // thread.
        final CheckDialogTask task = new CheckDialogTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        // Reports a timeout if the notice request takes longer than 5 seconds
        new Thread() {
            public void run() {
                try {
                    task.get(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    // Only a timeout reports to the listener; an interrupted wait or an exception
                    // from doInBackground is just printed.
                    LogTool.e( "global notice request timeout");
                    task.cancel(true);
                    listener.onDialogDismiss(ResponseCode.REQUEST_TIMEOUT, "global notice request timeout");
                }
            }
        }.start();
	}
	
	/**
	 * Runs on the main thread from onPostExecute. If the previous AlertDialog is still showing, it
	 * reports IS_SHOWING and leaves it up. Otherwise it builds a new dialog, which replaces
	 * alertDialog, loads the page and then reports onDialogShow.
	 */
	private static void showDialog(String url) {
		if (alertDialog != null && alertDialog.isShowing()) {
			listener.onDialogDismiss(ResponseCode.IS_SHOWING, "global notice dialog is showing");
			return;
		}
		// Theme and layout ids are looked up by name at run time through ResourceTool.
		int themeId = ResourceTool.getIdentifier(mActivity, "R.style.global_notice_dialog");
		dialog = new GlobalNoticeDialog(themeId);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				LogTool.d("onGlobalNoticeDismiss");
				listener.onDialogDismiss(ResponseCode.DISMISS, "global notice dialog dismiss");
			}
			
		});
		dialog.doShow(url);
		listener.onDialogShow();
		LogTool.d("onShowDialog");
	}
	
	/**
	 * show() comes first because the AlertDialog installs its own layout when it is created.
	 * Setting the window content afterwards replaces that layout with the notice layout, and only
	 * then can the views below be found.
	 */
	private void doShow(String url) {
		alertDialog.show();
		final Window window = alertDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int layoutId = ResourceTool.getIdentifier(mActivity, "R.layout.dialog_global_notice");
		window.setContentView(layoutId);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		wvContent = (DWebView) getViewByWindow(window, "R.id.wv_content");
		wvContent.setBackgroundColor(Color.TRANSPARENT);
		wvContent.getBackground().setAlpha(0);
		
		// Later calls override earlier ones, so the page runs with LOAD_DEFAULT caching and DOM
		// storage enabled.
		WebSettings settings = wvContent.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(false);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(mActivity.getFilesDir().getAbsolutePath());

		final Button btnSkip = (Button) getViewByWindow(window, "R.id.btn_skip");
		// Starts hidden; only the delayed check below can reveal it.
		btnSkip.setVisibility(View.GONE);
		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				listener.onDialogDismiss(ResponseCode.SKIP, "global notice dialog skipped");
			}
		});

		// Shows the skip button if the page has not reported a successful notice after 5 seconds
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isShowNoticeSuccess(wvContent, new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String s) {
						// The script result arrives as JSON text. A page returning true gives
						// "true" and keeps the button hidden. A return of false, a string, or
						// "null" from a missing function all parse to false and show the button.
						boolean result = Boolean.parseBoolean(s);
						if (result) {
							btnSkip.setVisibility(View.GONE);
						} else {
							btnSkip.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}, 5 * 1000);

        // Through this bridge the page reads noticeList, closes the dialog (reporting DISMISS),
        // and relays link and tracking events to the listener.
        jsBridge = new JSBridge(
                mActivity,
                new JSBridge.OnWebCallListener() {
                    @Override
                    public JSONArray onWebRequestNoticeList() {
                        return noticeList;
                    }

                    @Override
                    public void closeWebView() {
                        alertDialog.dismiss();
                        listener.onDialogDismiss(ResponseCode.DISMISS, "global notice dialog dismiss");
                    }

                    @Override
                    public void onOpenWebView(String url) {
                        listener.onOpenWebView(url);
                    }

                    @Override
                    public void onDataTrack(JSONObject jsonObject) {
                        listener.onDataTrack(jsonObject);
                    }
                }
        );
		// Registered in the DWebView bridge's default namespace, which the null argument selects.
		wvContent.addJavascriptObject(jsBridge, null);
		wvContent.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
		wvContent.loadUrl(url);
	}

	/**
	 * Calls the page's own isShowNoticeSuccess function; the callback runs on the main thread with
	 * the JSON-encoded return value.
	 */
	private void isShowNoticeSuccess(DWebView dWebView, ValueCallback<String> callback) {
		dWebView.evaluateJavascript("isShowNoticeSuccess()", callback);
	}
	
	private View getViewByWindow(Window window, String rid) {
		return window.findViewById(ResourceTool.getIdentifier(mActivity, rid));
	}

	/**
	 * Runs on the worker thread from doInBackground and returns the raw POST reply for
	 * onPostExecute to parse. The game version comes from SPTool, not from the params.
	 */
	private static String checkNoticeSituation(NoticeParams params) {
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("appId", params.getAppId());
		requestMap.put("location", params.getData().getLocation());
		requestMap.put("language", params.getData().getGameLanguage());
		requestMap.put("sdkAccountId", params.getData().getSdkAccountId());
		requestMap.put("channelUserId", params.getData().getChannelUserId());
		requestMap.put("channelSortId", params.getData().getChannelSortId());
		requestMap.put("channelType", params.getData().getChannelType());
		requestMap.put("gameVersion", SPTool.getVersionCode(mActivity));
		requestMap.put("platform", "Android");
		LogTool.d("checkNoticeSituation: " + new JSONObject(requestMap));
		LogTool.d("checkNoticeSituation url: " + CommonSettings.getInstance().getBaseUrl() + "/component/notice/list");
		return RequestTool.httpUPost(CommonSettings.getInstance().getBaseUrl() + "/component/notice/list", requestMap);
	}

	/**
	 * A static nested class, so it reaches the listener, activity and notice list only through the
	 * static fields.
	 */
	static class CheckDialogTask extends AsyncTask<Object, Void, String> {

		@Override
		protected String doInBackground(Object... params) {
			// If the argument is not a NoticeParams, the cast fails and the request is sent with a
			// fresh, empty NoticeParams.
			NoticeParams noticeParams = new NoticeParams();
			try {
				noticeParams = (NoticeParams) params[0];
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
			return checkNoticeSituation(noticeParams);
		}

		@Override
		protected void onPostExecute(String result) {
			LogTool.d("onPostExecute: " + result);
			if (TextUtils.isEmpty(result)) {
				listener.onDialogDismiss(ResponseCode.EMPTY_NOTICE_LIST, "empty notice list");
				return;
			}
			// Example: {"code":200,"data":[{}]} stores the array and shows the page. Code 200 with
			// a missing or empty data array gives EMPTY_NOTICE_LIST. Any other code, including 0
			// when code is absent, gives REQUEST_FAILED with the reply's msg.
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.optInt("code");
				if (code == 200) {
					JSONArray	data = jsonObject.optJSONArray("data");
					if (data != null && data.length() > 0) {
						noticeList = data;
						// The page url is read again from SPTool at show time; if it is empty here
						// the result is EMPTY_SHOW_BASE_URL.
						String loadDialogBaseUrl = SPTool.getPageUrl(mActivity);
						if (TextUtils.isEmpty(loadDialogBaseUrl)) {
							listener.onDialogDismiss(ResponseCode.EMPTY_SHOW_BASE_URL, "empty base url");
						} else {
							showDialog(loadDialogBaseUrl);
						}
					} else {
						listener.onDialogDismiss(ResponseCode.EMPTY_NOTICE_LIST, "empty notice list");
					}
				} else {
					listener.onDialogDismiss(ResponseCode.REQUEST_FAILED, "request failed: " + jsonObject.optString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LogTool.e("onPostExecute: " + e.getMessage());
				listener.onDialogDismiss(ResponseCode.REQUEST_FAILED, "request failed: " + e.getMessage());
			}
		}
	}

}
