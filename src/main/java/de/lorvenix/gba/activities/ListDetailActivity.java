/*
 * Activity that shows one WebView from its layout, configures it with the shared defaults and
 * loads the URL from the "url" intent extra.
 */
package de.lorvenix.gba.activities;

import android.os.Bundle;
import android.webkit.WebView;

import de.lorvenix.R;
import de.lorvenix.gba.WebViewCofigurer;
import de.lorvenix.gba.component.GbaMainActivity;
import de.lorvenix.gba.component.WebViewContainer;

import java.util.List;

public class ListDetailActivity extends GbaMainActivity implements WebViewContainer {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_detail);
        webView = findViewById(R.id.webview);
        // webView is assigned first, so getWebView already returns it when the configurer receives
        // this activity as its container.
        WebViewCofigurer.configureWebViewWithDefaults(this, this);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public List<String> getContextCookies() {
        return null;
    }
}
