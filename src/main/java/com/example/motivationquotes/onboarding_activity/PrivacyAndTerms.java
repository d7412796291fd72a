/*
 * Shows the privacy policy or the terms of use in a full-screen WebView, depending on which string
 * extra the starting intent carries. onCreate builds both page URLs and hands the chosen one to
 * loadUrlOrShowDialog. That method loads the URL when isNetworkAvailable reports a connection, and
 * otherwise shows a non-cancelable dialog. The dialog's Retry button runs the same check again,
 * and its Cancel button closes the activity. If the intent carries both extras, both branches run
 * and the terms URL is requested second.
 */
package com.example.motivationquotes.onboarding_activity;

import android.annotation.SuppressLint;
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

public class PrivacyAndTerms extends AppCompatActivity {



    /**
     * Builds the no-connection dialog but does not show it. It returns null if building throws.
     * The listeners capture the same context, URL and WebView, so a retry loads exactly the page
     * first requested.
     */
    private AlertDialog createNoInternetDialog(final Context context, String anotherUrl, WebView webView) {
        AlertDialog dialog = null;
        try {
            dialog = new AlertDialog.Builder(context).setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Retry checks the network again. If the network is still down, a
                                // fresh dialog is built and shown, so the user can keep retrying
                                // until a connection appears or they press Cancel.
                                if (isNetworkAvailable(context))
                                    webView.loadUrl(anotherUrl);
                                else
                                    createNoInternetDialog(context, anotherUrl, webView).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ((Activity) context).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    // Check whether we have a network connection
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, so both the null
            // check and isConnected are needed to report true.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws. In that case the network is assumed to be up and
        // the page load is attempted anyway.
        return true;
    }

    public void loadUrlOrShowDialog(WebView webView, String urlString, Context context) {
        try {
            if (isNetworkAvailable(context))
                webView.loadUrl(urlString);
            else
                createNoInternetDialog(context, urlString, webView).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, or the window has already been set
        // up and the call fails.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy_and_terms);
        WebView mWebview = findViewById(R.id.privacyandtermsWebview);
        Intent intent = getIntent();

        mWebview.getSettings().setJavaScriptEnabled(true); // enable javascript

        // Both pages use https. Both append the app name unencoded as the appname query value.
        String urlterms = "https://quotes-app.example/wellness/terms.php?appname="+getResources().getString(R.string.app_name);
        String urlprivacy = "https://quotes-app.example/wellness/privacy.php?appname="+getString(R.string.app_name);


        // Only the presence of each extra matters, and its value is ignored. The two checks are
        // independent, so an intent with neither extra leaves the WebView blank.
        if (intent.getStringExtra("privacy") != null) {
            loadUrlOrShowDialog(mWebview, urlprivacy, PrivacyAndTerms.this);
        }
        if (intent.getStringExtra("termsofuse") != null) {
            loadUrlOrShowDialog(mWebview, urlterms, PrivacyAndTerms.this);
        }


    }
}
