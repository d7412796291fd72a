/*
 * Shows theme cards in a RecyclerView, each drawn with its theme's background and font, with text
 * and lock colours to match. A bind reads the saved choice from "themesFile" to place and tint a
 * selection mark, and reads three purchase flags from the preferences file named after the package
 * to hide locks. A tap on one of the free fonts applies that theme at once; any other font is
 * applied only when a flag is set, and otherwise the tap opens onboarding with a "fromCardView"
 * extra. Applying a theme stores its background resource under "ClickedTheme" and its font key
 * under "ClickedFont", starts HomeActivity and finishes the hosting activity.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.motivationquotes.activities.HomeActivity;
import com.example.motivationquotes.activities.ThemesActivity;
import com.example.motivationquotes.onboarding_activity.OnBoardingMainActivity;

import daily.selfcare.affirmations.R;

import java.util.ArrayList;
import java.util.Objects;

import models.Theme;

/**
 * Every decision about a card is keyed on its theme's font string, so two themes with the same
 * font key share the same lock, colours and selection mark.
 */
public final class ThemesAdapter extends RecyclerView.Adapter<
        ThemesAdapter.ThemeViewHolder> {

    /**
     * The list is read by reference at each bind and each tap; a tap re-reads the entry at the
     * position captured when the card was bound.
     */
    private final ArrayList<Theme> themes;
    /**
     * Supplies the inflater context, fonts, colours and both preference files, and it is the
     * activity that is finished when a theme is applied.
     */
    private final ThemesActivity activity;

    public ThemesAdapter(ThemesActivity context, ArrayList<Theme> list) {
        activity = context;
        themes = list;
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent supplies the card's layout params and RecyclerView
        // adds the card itself.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.card_themes, parent, false);
        return new ThemeViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Caches the title, lock, selection mark and card views, found once per inflated layout.
     */
    public static final class ThemeViewHolder extends RecyclerView.ViewHolder{
    private final TextView titleView;
    private TextView currentTextView;
    private final ImageView lockView, selectedView;
    private final CardView cardView;


    public ThemeViewHolder(@NonNull View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_abcd);
        cardView = view.findViewById(R.id.cv_themes);
        lockView = view.findViewById(R.id.theme_lock);
        selectedView = view.findViewById(R.id.selected);
        // currentTextView refers to the same view as titleView; binds style the title only through
        // currentTextView.
        currentTextView = titleView;

    }


    public final ImageView getLockView() {
        return this.lockView;
    }

    public final ImageView getSelectedView() {
        return this.selectedView;
    }

    public final TextView getCurrentTextView() {
        return this.currentTextView;
    }

    public final CardView getCardView() {
        return this.cardView;
    }


        
    }

    /**
     * Runs four passes keyed on the font string (typeface, colours, lock, tap action), then two
     * more on saved state: hiding locks for paid users, and placing and tinting the selection
     * mark. Later passes override earlier ones, so the purchase check has to come after the lock
     * switch or that switch would make the locks visible again.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ThemeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // themesFile holds the applied theme; each bind reads it afresh, so the mark follows the
        // latest choice whenever cards are rebound.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("themesFile", Context.MODE_PRIVATE);

        holder.currentTextView.setText(themes.get(position).getTitle());

        // getBackground yields a drawable resource id, and the same int is what a tap saves as
        // "ClickedTheme".
        holder.cardView.setBackgroundResource(themes.get(position).getBackground());

        // A null font skips typeface setup and keeps the layout's typeface; String.valueOf turns
        // it into "null" for the later switches, which then take their default branches.
        if(themes.get(position).getFont() != null) {
            // Each key maps to the font resource of the same name; a key not listed leaves the
            // current typeface in place.
            switch (themes.get(position).getFont()) {
                case "robotothin":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.robotothin));
                    break;

                case "evogria":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.evogria));
                    break;

                case "cormorant":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.cormorant));
                    break;

                case "playfair":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.playfair));
                    break;

                case "bignoodle":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.bignoodle));
                    break;

                case "heyaugust":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.heyaugust));
                    break;

                case "aleo":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.aleo));
                    break;

                case "pinyonscript":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.pinyonscript));
                    break;

                case "champagne":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.champagne));
                    break;

                case "oranienbaum":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.oranienbaum));
                    break;

                case "recoleta":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.recoleta));
                    break;

                case "oswald":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.oswald));
                    break;

                case "cinzel":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.cinzel));
                    break;

                case "lobstertwo":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.lobstertwo));
                    break;

                case "bebasneue":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.bebasneue));
                    break;

                case "theboldfont":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.theboldfont));
                    break;

                case "juliussansone":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.juliussansone));
                    break;

                case "arimobold":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.arimobold));
                    break;

                case "arimoboldcopy":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.arimoboldcopy));
                    break;

                case "ubuntu":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.ubuntu));
                    break;

                case "michroma":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.michroma));
                    break;

                case "robotodark":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.robotodark));
                    break;

                // aclonica also gets black text here, and the colour switch below sets black again
                // for the same key.
                case "aclonica":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.aclonica));
                    holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.black));
                    break;

                case "random":
                    holder.currentTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.random));
                    break;
            }
        }

        // Colours the title and tints the lock to suit the card background. aclonica, michroma and
        // juliussansone get black; ubuntu, arimobold and arimoboldcopy get their own text colours
        // with a black lock. Every other key, including "random", unknown keys and a null font,
        // gets white.
        switch (String.valueOf(themes.get(position).getFont())) {
            case "bignoodle":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "cormorant":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "evogria":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "robotothin":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "aclonica":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.black));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.black));
                break;

            case "michroma":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.black));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.black));
                break;

            case "ubuntu":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.ubuntucolor));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.black));
                break;

            case "arimobold":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.arimoboldcolor));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.black));
                break;

            case "arimoboldcopy":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.arimoboldcopycolor));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.black));
                break;

            case "theboldfont":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "bebasneue":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "lobstertwo":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "cinzel":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "oswald":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "recoleta":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "oranienbaum":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "champagne":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "pinyonscript":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "aleo":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "heyaugust":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "playfair":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            case "juliussansone":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.black));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.black));
                break;

            case "robotodark":
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;

            // Reached by every key without its own case, for example "random" or "null".
            default:
                holder.currentTextView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.lockView.setColorFilter(activity.getResources().getColor(R.color.white));
                break;
        }

        // these four themes are free, all others are locked until purchased
        switch (String.valueOf(themes.get(position).getFont())) {
            case "bignoodle":

                holder.lockView.setVisibility(View.INVISIBLE);
                break;

            case "cormorant":
                holder.lockView.setVisibility(View.INVISIBLE);
                break;

            case "evogria":
                holder.lockView.setVisibility(View.INVISIBLE);
                break;

            case "robotothin":
                holder.lockView.setVisibility(View.INVISIBLE);
                break;

            // Every other key, "null" included, shows the lock; the purchase check further down
            // may hide it again.
            default:
                holder.lockView.setVisibility(View.VISIBLE);
        }

        // The tap repeats the free-font test and checks the flags itself rather than relying on
        // the lock's visibility.
        holder.cardView.setOnClickListener(view -> {
            // One editor per tap; calling apply on the chained putString also writes the
            // ClickedTheme int staged on the same editor.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The free keys here must stay the same four that the lock switch hides; adding a key
            // to only one switch would show a lock on a free card or leave a locked card with no
            // lock.
            switch(String.valueOf(themes.get(position).getFont())){
                case "bignoodle":
                    editor.putInt("ClickedTheme", themes.get(position).getBackground());
                    editor.putString("ClickedFont", themes.get(position).getFont()).apply();
                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                    // Finishing takes the themes screen off the back stack, so going back from
                    // HomeActivity does not return here.
                    activity.finish();
                    break;

                case "evogria":
                    editor.putInt("ClickedTheme", themes.get(position).getBackground());
                    editor.putString("ClickedFont", themes.get(position).getFont()).apply();
                    Intent intent1 = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent1);
                    activity.finish();
                    break;

                case "cormorant":
                    editor.putInt("ClickedTheme", themes.get(position).getBackground());
                    editor.putString("ClickedFont", themes.get(position).getFont()).apply();
                    Intent intent2 = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent2);
                    activity.finish();
                    break;

                case "robotothin":
                    editor.putInt("ClickedTheme", themes.get(position).getBackground());
                    editor.putString("ClickedFont", themes.get(position).getFont()).apply();
                    Intent intent3 = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent3);
                    activity.finish();
                    break;

                default:
                    // The three flags are re-read at tap time, so a purchase made after the card
                    // was bound counts without a rebind.
                    if (activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false) || activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                            || activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
                       editor.putInt("ClickedTheme", themes.get(position).getBackground());
                       editor.putString("ClickedFont", themes.get(position).getFont()).apply();
                       Intent intent4 = new Intent(activity, HomeActivity.class);
                       activity.startActivity(intent4);
                       activity.finish();
                    }

                    else {
                        // With no flag set, onboarding opens with the "fromCardView" extra;
                        // nothing is saved and this activity is not finished, so returning lands
                        // back on the list.
                        Intent intent5 = new Intent(activity, OnBoardingMainActivity.class);
                        intent5.putExtra("fromCardView", "fromCardView");
                        activity.startActivity(intent5);
                    }

            }
        });

        // Runs after the lock switch, so any one purchase flag hides the lock on every card, free
        // or not.
        if (activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false) || activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                || activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
            holder.lockView.setVisibility(View.INVISIBLE);
        }

        // The saved font key decides both which cards carry the mark and how every mark is tinted.
        String fontName = sharedPreferences.getString("ClickedFont", "");

        // When no theme has been saved yet (id 0), position 1 is marked, and the equality check
        // right after leaves that mark in place.
        if (sharedPreferences.getInt("ClickedTheme", 0) == 0){
            if (position == 1) {
                holder.selectedView.setVisibility(View.VISIBLE);
            }
        }

        // Objects.equals handles a null font: with the default "" no card matches, and every mark
        // but the default position's above is hidden.
        if (Objects.equals(fontName, themes.get(position).getFont())){
            // Marks any card whose font equals the saved key, so two themes sharing a font key are
            // both marked.
            holder.selectedView.setVisibility(View.VISIBLE);
        } else if (sharedPreferences.getInt("ClickedTheme", 0) != 0 || position != 1) {
            // Hidden when a theme has been saved, or at any position but 1. With nothing saved,
            // card 1 gives (0 != 0 || 1 != 1), which is false, so it keeps the mark set above;
            // card 3 gives (false || true) and is hidden.
            holder.selectedView.setVisibility(View.INVISIBLE);
        }
        // The tint follows the saved font, not this card's font, so all marks share one tint. It
        // is black when the saved key is aclonica, michroma, ubuntu, arimobold, arimoboldcopy or
        // juliussansone, and white otherwise.
        if (fontName!=null) {
            switch (fontName) {
                case "bignoodle":
                    holder.selectedView.setColorFilter(activity.getResources().getColor(R.color.white));
                    break;

                case "aclonica":
                    holder.selectedView.setColorFilter(activity.getResources().getColor(R.color.black));
                    break;

                case "michroma":
                    holder.selectedView.setColorFilter(activity.getResources().getColor(R.color.black));
                    break;

                case "ubuntu":
                    holder.selectedView.setColorFilter(activity.getResources().getColor(R.color.black));
                    break;

                case "arimobold":
                    holder.selectedView.setColorFilter(activity.getResources().getColor(R.color.black));
                    break;

                case "arimoboldcopy":
                    holder.selectedView.setColorFilter(activity.getResources().getColor(R.color.black));
                    break;

                case "juliussansone":
                    holder.selectedView.setColorFilter(activity.getResources().getColor(R.color.black));
                    break;

                default:
                    holder.selectedView.setColorFilter(activity.getResources().getColor(R.color.white));
                    break;

            }
        } else{
            // A switch on a null String throws, so a null saved value goes straight to the white
            // tint.
            holder.selectedView.setColorFilter(activity.getResources().getColor(R.color.white));
        }
    }
}
