/*
 * Shows the pricing step of onboarding. On creation it animates the plan rows and price texts into
 * view. It tints the continue button, and may change the headline, based on which package name the
 * app runs under. It fills the two price lines from values cached in the "prefs.xml" preferences,
 * showing only the part of each value before its "b;b" separator. The continue button opens
 * PaymentActivity and leaves this screen on the back stack, while the close button's final
 * listener reaches goToPayment, which opens PaymentActivity and finishes this screen.
 */
package com.example.motivationquotes.newonboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.motivationquotes.activities.HomeActivity;

import daily.selfcare.affirmations.R;

import java.util.List;

import kotlin.text.StringsKt;

public final class PricingActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before any read, so the null checks on it in onCreate always take their
     * non-null branch.
     */
    private SharedPreferences prefs;

    /**
     * Continue-button handler; because this activity is not finished, Back from the payment screen
     * returns to pricing.
     */
    private static final void openPaymentScreen(PricingActivity activity, View view) {
        activity.startActivity(new Intent(activity, PaymentActivity.class));
    }

    /**
     * Finishing after starting HomeActivity keeps Back on the home screen from returning to
     * pricing.
     */
    private static final void openHomeScreen(PricingActivity activity, View view) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }

    private static final void proceedToPayment(PricingActivity activity, View view) {
        activity.goToPayment();
    }

    /**
     * A single Animation loaded from R.anim.animation is reset and then started on five rows and
     * three texts, so they all share one timing and move in together.
     */
    private final void playEntranceAnimations() {
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.animation);
        slideUp.reset();
        ImageView closeButton = this.findViewById(R.id.close_button_goals);
        Button continueButton = this.findViewById(R.id.continue_pricing);
        TextView monthText = this.findViewById(R.id.textMonth);
        TextView aboveContinueText = this.findViewById(R.id.tv_above_continue);

        LinearLayout ll1 = this.findViewById(R.id.ll1);
        LinearLayout ll2 = this.findViewById(R.id.ll2);
        LinearLayout ll3 = this.findViewById(R.id.ll3);
        LinearLayout ll4 = this.findViewById(R.id.ll4);
        LinearLayout ll5 = this.findViewById(R.id.ll5);

        ll1.startAnimation(slideUp);
        ll2.startAnimation(slideUp);
        ll3.startAnimation(slideUp);
        ll4.startAnimation(slideUp);
        ll5.startAnimation(slideUp);


        // Drops any animation still attached to this text before the shared one is started on it.
        aboveContinueText.clearAnimation();
        aboveContinueText.startAnimation(slideUp);
        monthText.startAnimation(slideUp);
        continueButton.startAnimation(slideUp);
    }

    private final void goToPayment() {
        this.startActivity(new Intent(this, PaymentActivity.class));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pricing);
        ImageView closeButton = this.findViewById(R.id.close_button_goals);
        Button continueButton = this.findViewById(R.id.continue_pricing);
        TextView monthText = this.findViewById(R.id.textMonth);
        TextView quoteText = this.findViewById(R.id.text_quote1);
        TextView aboveContinueText = this.findViewById(R.id.tv_above_continue);
        ImageView checkListIcon = this.findViewById(R.id.iv2);

        checkListIcon.setImageDrawable(this.getApplicationContext().getDrawable(R.drawable.checklist));
        this.prefs = this.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        // Called right after the content view is set, so the entrance plays on every creation of
        // the activity, including recreation after a configuration change.
        this.playEntranceAnimations();
        // Traced by package name: the self-care build gets a green button, the bible build gets
        // pink plus its own headline, the free motivational build reaches the final else and gets
        // black, and any other name keeps the layout's own background.
        if ("daily.selfcare.affirmations".equals(this.getPackageName())) {
            continueButton.setBackgroundResource(R.drawable.green_card_background);
        } else if (!"daily.motivational.quotes.free".equals(this.getPackageName())) {
            if ("daily.bible.quotes.pictures".equals(this.getPackageName())) {
                continueButton.setBackgroundResource(R.drawable.pink_card_background);
                quoteText.setText("Get spiritual and auspicious quotes");
            }
        } else {
            continueButton.setBackgroundResource(R.drawable.black_card_background);
        }

        continueButton.setOnClickListener((l) -> {
            openPaymentScreen(this, l);
        });

        closeButton.setOnClickListener((l) -> {
            openHomeScreen(this, l);
        });

        // The stored "6month" value is the price followed by "b;b" and the billing data; only the
        // price before it is shown, as in "3 days free, then just $19.99 /6 month".
        String sixMonthValue = this.prefs != null ? this.prefs.getString("6month", "") : null;

        try {
            // Kotlin split with ignoreCase false and limit 0, meaning no limit; an empty or
            // separator-free value comes back whole as element 0, so nothing stored gives "3 days
            // free, then just  /6 month".
            List<String> parts = sixMonthValue != null ? StringsKt.split(sixMonthValue, new String[]{"b;b"}, false, 0) : null;
            aboveContinueText.setText("3 days free, then just " + (parts != null ? parts.get(0) : null) + " /6 month");
        } catch (Exception e) {
        }

        // Replaces the close button's earlier listener
        closeButton.setOnClickListener((l) -> {
            proceedToPayment(this, l);
        });
        // Example: a stored "monthly" value of "$4.99b;b..." yields "$4.99", giving "Only $4.99
        // /month, billed annually"; String.split takes a regex, but "b;b" has no special
        // characters, so it matches literally.
        String monthlyPrice = this.prefs != null ? this.prefs.getString("monthly", "").split("b;b")[0] : null;
        String text = this.prefs != null ? this.prefs.getString("6month", "") : null;
        // Logs the raw six-month value; the same variable is then reused to build the monthly
        // line.
        Log.d("fffffffffff", String.valueOf(text));
        text = "Only " + monthlyPrice;
        text = text + " /month, billed annually";
        monthText.setText(text);
    }
}
