/*
 * Shows an embedded web page for English-to-Tamil translation inside a WebView with JavaScript
 * enabled. A progress view covers the page while it loads. A WebViewClient hides the progress view
 * when loading ends and swaps in an offline image when the load fails.
 */
package com.cyvelio.tamildictionary.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvelio.tamildictionary.R;

public class TraslateFragment extends Fragment {
    WebView translate_web;
    CoordinatorLayout progress,internet_img;
    public TraslateFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_traslate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        translate_web = view.findViewById(R.id.translate_web);
        progress = view.findViewById(R.id.progress);
        internet_img = view.findViewById(R.id.internet_img);
        // The offline image starts hidden; only onReceivedError shows it, and onPageFinished reads
        // it to decide whether to reveal the page.
        internet_img.setVisibility(View.GONE);

        WebSettings webSettings = translate_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        translate_web.setWebViewClient(new WebViewClient());
        translate_web.loadUrl("https://translate.google.com/m/translate#view=home&op=translate&sl=en&tl=ta");
        // Replaces the plain client set just before loadUrl. Loading runs asynchronously on this
        // thread, so the callbacks for that load reach this client.
        translate_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
                // A failed load finishes too: then the offline image keeps the page's place.
                if (internet_img.getVisibility() != View.VISIBLE) {
                    translate_web.setVisibility(View.VISIBLE);
                }
            }
            // The four-argument error callback, which the WebView invokes for errors loading the
            // main page.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the web view and the progress view and shows the offline image, which also
                // blocks onPageFinished from making the page visible again.
                view.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                internet_img.setVisibility(View.VISIBLE);
            }
        });

    }

}
