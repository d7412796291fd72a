/*
 * Shows a three-column grid of 24 font themes through ThemesAdapter. A close button opens
 * HomeActivity, and an unlock link opens OnBoardingMainActivity with a "fromCardView" extra. The
 * theme list is built by hand in onCreate and handed to the adapter. The unlock link is hidden
 * when any of three purchase flags is set in the preferences file named after the package.
 */
package com.example.motivationquotes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.motivationquotes.onboarding_activity.OnBoardingMainActivity;

import daily.selfcare.affirmations.R;

import java.util.ArrayList;

import app.adapters.ThemesAdapter;

public final class ThemesActivity extends AppCompatActivity {
    /**
     * Filled in onCreate before the adapter is built. Each activity instance gets its own list, so
     * a recreated screen starts from an empty list and does not double the entries.
     */
    private final ArrayList<models.Theme> themes = new ArrayList<>();

    /**
     * Starts HomeActivity without finishing this screen, so this screen stays on the back stack.
     */
    private static final void openHome(ThemesActivity activity, View view) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    private static final void openOnboardingFromThemes(ThemesActivity activity, View view) {
        Intent intent = new Intent(activity, OnBoardingMainActivity.class);
        // Unlike the close button, this path adds an extra, using "fromCardView" as both the key
        // and the value.
        intent.putExtra("fromCardView", "fromCardView");
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // The default Back handling runs first, and then HomeActivity is started as well, so Back
        // always brings up Home and not just the screen below.
        super.onBackPressed();

        startActivity(new Intent(ThemesActivity.this, HomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.setContentView(R.layout.activity_themes);



        ImageView sub_close = findViewById(R.id.close_button_themes);

        final RecyclerView rv_themes = findViewById(R.id.rv_themes);
        TextView sub_unlock = findViewById(R.id.unlock_themes);



        // Ids run 1 to 24 in list order. Only the first entry uses "random" for both strings,
        // while the rest share "abcd" and differ in the last argument, which mostly matches the
        // name of the thumbnail drawable.
        themes.add(new models.Theme(1, "random", R.drawable.random_thumb, "random"));
        themes.add(new models.Theme(2, "abcd", R.drawable.default_thumb, "robotothin"));
        themes.add(new models.Theme(3, "abcd", R.drawable.bignoodle_thumb, "bignoodle"));
        themes.add(new models.Theme(4, "abcd", R.drawable.evogria_thumb, "evogria"));
        themes.add(new models.Theme(5, "abcd", R.drawable.cormorant_thumb, "cormorant"));
        themes.add(new models.Theme(6, "abcd", R.drawable.oranienbaum_thumb, "oranienbaum"));
        themes.add(new models.Theme(7, "abcd", R.drawable.robotodark_thumb, "robotodark"));
        themes.add(new models.Theme(8, "abcd", R.drawable.playfair_thumb, "playfair"));
        themes.add(new models.Theme(9, "abcd", R.drawable.arimobold_thumb, "arimobold"));
        themes.add(new models.Theme(10, "abcd", R.drawable.theboldfont_thumb, "theboldfont"));
        themes.add(new models.Theme(11, "abcd", R.drawable.recoleta_thumb, "recoleta"));
        themes.add(new models.Theme(12, "abcd", R.drawable.bebasneue_thumb, "bebasneue"));
        themes.add(new models.Theme(13, "abcd", R.drawable.aclonica_thumb, "aclonica"));
        themes.add(new models.Theme(14, "abcd", R.drawable.aleo_thumb, "aleo"));
        themes.add(new models.Theme(15, "abcd", R.drawable.champagne_thumb, "champagne"));
        themes.add(new models.Theme(16, "abcd", R.drawable.cinzel_thumb, "cinzel"));
        themes.add(new models.Theme(17, "abcd", R.drawable.arimoboldcopy_thumb, "arimoboldcopy"));
        themes.add(new models.Theme(18, "abcd", R.drawable.lobstertwo_thumb, "lobstertwo"));
        themes.add(new models.Theme(19, "abcd", R.drawable.heyaugust_thumb, "heyaugust"));
        themes.add(new models.Theme(20, "abcd", R.drawable.juliussansone_thumb, "juliussansone"));
        themes.add(new models.Theme(21, "abcd", R.drawable.michroma_thumb, "michroma"));
        themes.add(new models.Theme(22, "abcd", R.drawable.oswald_thumb, "oswald"));
        themes.add(new models.Theme(23, "abcd", R.drawable.pinyon_thumb, "pinyonscript"));
        themes.add(new models.Theme(24, "abcd", R.drawable.ubuntu_thumb, "ubuntu"));


        // Three columns, so the 24 entries fill 8 rows.
        rv_themes.setLayoutManager(new GridLayoutManager(ThemesActivity.this, 3));
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // re-measuring itself.
        rv_themes.setHasFixedSize(true);

        rv_themes.setAdapter(new ThemesAdapter(ThemesActivity.this, themes));
        // getAdapter can return null by its signature, hence the check, even though it returns the
        // adapter set on the line above.
        RecyclerView.Adapter adapter = rv_themes.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        sub_close.setOnClickListener(v -> openHome(this, v));
        sub_unlock.setOnClickListener(v -> openOnboardingFromThemes(this, v));

        // Any one of the three flags hides the link. They are read from a file named after the
        // package, not from the "prefs.xml" file the other screens use. INVISIBLE keeps the link's
        // space in the layout.
        if (this.getApplicationContext().getSharedPreferences(this.getApplicationContext().getPackageName(), MODE_PRIVATE).
                getBoolean("purchased", false) || this.getApplicationContext().
                getSharedPreferences(this.getApplicationContext().getPackageName(), MODE_PRIVATE).
                getBoolean("monthlySubscribed", false) || this.getApplicationContext().
                getSharedPreferences(this.getApplicationContext().getPackageName(), MODE_PRIVATE).
                getBoolean("sixMonthSubscribed", false)) {
            sub_unlock.setVisibility(View.INVISIBLE);
        }
    }
}
