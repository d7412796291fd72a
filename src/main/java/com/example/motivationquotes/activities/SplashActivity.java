package com.example.motivationquotes.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.example.motivationquotes.onboarding_activity.OnBoardingMainActivity;

import daily.selfcare.affirmations.R;

public final class SplashActivity extends AppCompatActivity {
    private final Handler handler = new Handler();

    private static final void openOnboarding(SplashActivity activity) {
        activity.startActivity(new Intent(activity, OnBoardingMainActivity.class));
        activity.finish();
    }

    private static final void openHome(SplashActivity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_splash);
        SharedPreferences preferences = this.getSharedPreferences("prefs.xml", MODE_PRIVATE);
        // "RanBefore" defaults to true, so onboarding is shown until some other code stores false.
        // Either path waits 2 seconds and then finishes the splash so Back does not return to it.
        // Leaving the splash before then cancels the wait.
        if (preferences.getBoolean("RanBefore", true)) {
            handler.postDelayed(() -> openOnboarding(this), 2000L);
        } else {
            handler.postDelayed(() -> openHome(this), 2000L);
        }

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
