/*
 * Opens the link passed in the "WebUrl" extra in an embedded WebView; the title bar's left button
 * closes the screen.
 */
package com.elrimex.marry.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrimex.marry.R;

/**
 * Shows the page of a message's link (the "WebUrl" extra) inside the app.
 */
public class MessageWebviewActivity extends BaseActivity {

	private TextView back;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		back = (TextView) findViewById(R.id.title_left_btn);
		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(getIntent().getStringExtra("WebUrl"));

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, so it is released while the screen is
		// being torn down.
		webView.destroy();
		super.onDestroy();
	}
}
