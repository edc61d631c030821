package com.syrezo.library.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrezo.library.R;

import java.io.IOException;

/**
 * Shows a page under the title it is given: a web page, or a page from the assets when
 * "fileFromAssets" is set (then "url" is the asset's file name).
 */
public class SettingWebView extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		Bundle extras = getIntent().getExtras();
		getSupportActionBar().setTitle(extras.getString("title"));
		String url = extras.getString("url");

		WebView webView = (WebView) findViewById(R.id.webview);
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		if (extras.getBoolean("fileFromAssets", false)) {
			try {
				// Only opened to see that the page exists for the device language; if not, the
				// English page is shown, as the terms screen does with its pages.
				getResources().getAssets().open(url).close();
			} catch (IOException e) {
				url = "about_en.html";
			}
			webView.loadUrl("file:///android_asset/" + url);
		} else {
			// A web page is loaded without any check on the url.
			webView.loadUrl(url);
		}
	}
}
