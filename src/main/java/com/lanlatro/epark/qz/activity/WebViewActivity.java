/*
 * Shows either an HTML string or a web address in a WebView. A non-null "content" extra takes
 * precedence over "url". The WebViewClient keeps followed links inside this view instead of
 * handing them to a browser.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlatro.epark.qz.R;

import foundation.base.activity.BaseActivity;

/** A web page: extra "url" (a link) or "content" (HTML), titled by extra "title". */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        showBack();
        webView.setWebViewClient(new WebViewClient());
        String content = getIntent().getStringExtra("content");
        if (content != null) {
            // With a null base address, the HTML is loaded as UTF-8 text and relative links in it
            // have nothing to resolve against.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            // Reached only when "content" is absent, so callers that set both extras get the HTML.
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_web_view);
        webView = view.findViewById(R.id.webView);
        return view;
    }
}
