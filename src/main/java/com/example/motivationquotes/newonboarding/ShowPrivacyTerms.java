/*
 * Displays the privacy policy or the terms of use in a full-screen WebView, picking the page by
 * which string extra the starting Intent carries and passing the app name as a query parameter.
 * Each load first checks the active network. When offline it shows a non-cancelable dialog whose
 * Retry checks again and either loads the page or shows a new dialog, and whose Cancel finishes
 * the activity. Exceptions along the way are printed, not rethrown.
 */
package com.example.motivationquotes.newonboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import daily.selfcare.affirmations.R;

public class ShowPrivacyTerms extends AppCompatActivity {

    /**
     * Builds the dialog without showing it; callers call show(). Returns null if building throws,
     * and the resulting failure inside loadUrlIfConnected lands in its catch. Cancel casts the
     * given context to Activity, so finishing works only when an Activity is passed.
     */
    private AlertDialog showConnectionErrorDialog(final Context context, final String url, final WebView webView) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(context).setCancelable(false).setTitle(getString(R.string.no_connection)).setMessage(getString(R.string.no_internet)).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (isNetworkAvailable(context)) {
                            webView.loadUrl(url);
                        } else {
                            // Each Retry made while still offline builds and shows a fresh dialog,
                            // so the user can keep retrying until a connection appears or they
                            // cancel.
                            showConnectionErrorDialog(context, url, webView).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        ((Activity)context).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).create();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertDialog;
    }

    /**
     * True only when an active network exists and reports itself connected; if getting the service
     * or its info throws, the initial value true is returned.
     */
    public boolean isNetworkAvailable(final Context context) {
        boolean isNetworkAvailable = true;
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isNetworkAvailable = true;
            } else {
                isNetworkAvailable = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNetworkAvailable;
    }

    public void loadUrlIfConnected(WebView webView, String url, Context context) {
        try {
            if (isNetworkAvailable(context)) {
                webView.loadUrl(url);
            } else {
                showConnectionErrorDialog(context, url, webView).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which would otherwise make it
        // throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_privacy_and_terms);

        WebView webView = findViewById(R.id.privacyandtermsWebview);
        Intent intent = getIntent();
        webView.getSettings().setJavaScriptEnabled(true);
        // Both links use https.
        String termsLink = "https://apps.example/wellness/terms.php?appname=" + getResources().getString(R.string.app_name);
        String privacyPolicyLink = "https://apps.example/wellness/privacy.php?appname=" + getString(R.string.app_name);

        // The extras are tested only for presence, not for their value. If both are present, the
        // terms load is requested after the privacy one; if neither is, nothing is loaded.
        if (intent.getStringExtra("privacy") != null) {
            loadUrlIfConnected(webView, privacyPolicyLink, this);
        }

        if (intent.getStringExtra("termsofuse") != null) {
            loadUrlIfConnected(webView, termsLink, this);
        }
    }
}
