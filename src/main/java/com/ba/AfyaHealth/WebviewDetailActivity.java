/*
 * Shows an HTML description from the launching intent in a WebView under a title from the same
 * intent, with a back icon that finishes the activity. onCreate applies SharingData.languageFlag
 * as the locale and passes the "desc" extra to loadHtml, which forwards it to showHtml. showHtml
 * keeps a progress dialog up until the page finishes and shows a toast on load errors.
 */
package com.ba.AfyaHealth;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ba.gig.Constants.SharingData;
import com.ba.gig2.ProgressDialog.CreateDialog;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class WebviewDetailActivity extends AppCompatActivity {

    WebView web_view;
    ImageView btn_back;
    Dialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hide ActionBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        // With the action bar hidden, the layout's own title and back icon form the only header.
        getSupportActionBar().hide();
        Locale locale = null;
        Configuration config = null;
        locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(
                config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_webview_detail);
        web_view = (WebView) findViewById(R.id.web_view);
        btn_back = findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (getIntent() != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
            // The "desc" extra must be non-null, as showHtml calls getBytes on it; Userprofile
            // passes the ad's English or Arabic detail text.
            loadHtml(getIntent().getStringExtra("desc"));
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public void loadHtml(String desc) {
        // Always targets the web_view field found in onCreate.
        showHtml(desc, web_view);

    }

    // Shows the given HTML content in the web view
    public void showHtml(String html, WebView web_view) {

        // The progress dialog is created and shown only on the first call; later calls keep the
        // existing field and do not show it again.
        if (progressDialog == null) {
            progressDialog = CreateDialog.showProgressDialog(this, SharingData.Theme);
            progressDialog.show();
        }

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The isShowing check keeps a repeated onPageFinished callback from dismissing a
                // dialog that is already closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors show the no-record message as a long toast; closing the progress
                // dialog is left to onPageFinished.
                Toast.makeText(WebviewDetailActivity.this, getResources().getString(R.string.no_record_found), Toast.LENGTH_LONG).show();
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions; it shows the toast
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

        });

        // JavaScript is enabled so scripts inside the description run in the page.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setLoadWithOverviewMode(true);

        // Base64, so that '%', '#' and non-ASCII text in the HTML reach the page as written
        web_view.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
        Log.e("Url",html);
    }
}
