/*
 * Fragment whose whole view is a WebView created in code. It loads the "url" argument and offers
 * one componentId cookie built from the "name" argument, and MainActivity4.showNavigationItem sets
 * both arguments.
 */
package de.lorvenix.gba.component;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.lorvenix.gba.WebViewCofigurer;

import java.util.Collections;
import java.util.List;

public class ApplicationFrameFragment extends Fragment implements WebViewContainer {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // Runs after webView is assigned, so getWebView returns it here.
        WebViewCofigurer.configureWebViewWithDefaults(getActivity(), this);
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public List<String> getContextCookies() {
        // E.g. the name "news" gives the single cookie "componentId=news".
        return Collections.singletonList("componentId=" + getArguments().getString("name"));
    }
}
