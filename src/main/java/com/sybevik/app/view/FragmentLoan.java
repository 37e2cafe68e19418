/*
 * Shows one web page in a WebView whose URL comes from the arguments Bundle set by newInstance.
 * While a page loads, a loading dialog with an animated drawable is shown from onPageStarted until
 * onPageFinished, and a multicolour progress bar follows WebChromeClient progress and hides at
 * 100. Page script reaches the app through a JSIntf object. The fields are filled in onCreateView
 * and read by the client callbacks, so those callbacks rely on onCreateView having run first.
 */
package com.sybevik.app.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sybevik.app.R;
import com.sybevik.app.ui.LoadingDrawable;
import com.sybevik.app.ui.SmoothProgressBarUtils;
import com.sybevik.app.utils.JSIntf;
import com.sybevik.app.utils.Utility;

/**
 * 页面：WebView、加载对话框和进度条
 */
public class FragmentLoan extends Fragment {
    private static final String URL_KEY = "URL_KEY";

    private Dialog mLoadingDialog;
    private LoadingDrawable mLoadingDrawable;
    private ProgressBar mProgressBar;

    /**
     * The URL goes into the arguments Bundle, which the system keeps when it recreates the
     * fragment, and onCreateView reads it back from there.
     */
    public static FragmentLoan newInstance(String url) {
        FragmentLoan fragment = new FragmentLoan();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_loan, container, false);

        mLoadingDialog = Utility.creatProgressDialog(getActivity());
        // loading_view is looked up in the dialog's content, not in root, so the dialog that
        // creatProgressDialog builds must contain that id.
        View loadingView = mLoadingDialog.findViewById(R.id.loading_view);
        mLoadingDrawable = new LoadingDrawable(loadingView);
        loadingView.setBackground(mLoadingDrawable);

        mProgressBar = root.findViewById(R.id.progress_bar);
        int[] colors = {0xFFFF655B, 0xFFFFC107, 0xFF4CAF50, 0xFF2196F3};
        // The strip is sized from the layout-params height, the value set in the layout XML rather
        // than a measured one. ProgressBar sets the drawable's level to progress out of 10000, so
        // the ClipDrawable reveals that share from the left: progress 40 of 100 gives level 4000
        // and shows 40 percent.
        mProgressBar.setProgressDrawable(new ClipDrawable(SmoothProgressBarUtils.generateDrawableWithColors(colors,
                mProgressBar.getLayoutParams().height), Gravity.LEFT, ClipDrawable.HORIZONTAL));

        WebView webView = root.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page script sees this object as window.android, and from API 17 only its methods
        // annotated @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JSIntf(getActivity()), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadingDialog.show();
                mLoadingDrawable.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLoadingDrawable.stop();
                mLoadingDialog.dismiss();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 40 the bar shows 40 percent and stays visible. At 100 it hides, and the next
                // page's first progress below 100 shows it again.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        // The load comes after both clients are set, so the first page's callbacks already reach
        // the dialog and bar.
        webView.loadUrl(getArguments().getString(URL_KEY));
        return root;
    }
}
