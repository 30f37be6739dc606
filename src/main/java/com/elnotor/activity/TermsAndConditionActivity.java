/*
 * A single short screen: all the work happens in onCreate, which reads both extras from the
 * launching Intent and keeps no other state.
 */
package com.elnotor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elnotor.R;

/**
 * Shows the page at the "URL" extra under a header with the "title" extra and a back button.
 */
public class TermsAndConditionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        TextView titleTerms = (TextView) findViewById(R.id.titleTerms);
        TextView backTerms = (TextView) findViewById(R.id.backTerms);
        WebView webView = (WebView) findViewById(R.id.termsWebView);

        // getStringExtra returns null when the extra is absent, which leaves the header empty.
        titleTerms.setText(getIntent().getStringExtra("title"));
        backTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page is fetched only once, when the screen is created; the address must arrive as a
        // String extra.
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
