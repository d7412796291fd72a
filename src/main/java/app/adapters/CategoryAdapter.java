/*
 * Shows categories as cards in a RecyclerView and routes taps on them. Each bind sets the card's
 * name and gradient, then hides its lock when the category is free, or when any of the three
 * purchase flags in the preferences file named after the package is set. Tapping a free or
 * paid-for card saves its name under "ClickedCategory" in "prefs.xml", opens HomeActivity with a
 * "fromCategory" extra and finishes the hosting activity. Tapping a locked card with no flag set
 * opens onboarding instead and leaves the list open.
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
import androidx.recyclerview.widget.RecyclerView;

import com.example.motivationquotes.activities.CategoriesActivity;
import com.example.motivationquotes.activities.HomeActivity;
import com.example.motivationquotes.onboarding_activity.OnBoardingMainActivity;

import daily.selfcare.affirmations.R;

import java.util.ArrayList;

import models.Category;

public final class CategoryAdapter extends RecyclerView.Adapter<
        CategoryAdapter.CategoryViewHolder> {

    private final ArrayList<Category> categories;
    /**
     * Used as the inflater context and the source of strings and both preference files, and it is
     * the activity that starts the next screen and is finished after a choice.
     */
    private final CategoriesActivity activity;

    public CategoryAdapter(CategoriesActivity context, ArrayList<Category> list) {
        activity = context;
        categories = list;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.card_category, parent, false);
        return new CategoryViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
public static final class CategoryViewHolder extends RecyclerView.ViewHolder{
    private final TextView titleView;
    private TextView currentTextView;
    private final ImageView lockView;
    private final CardView cardView;


    public CategoryViewHolder(@NonNull View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_categoryName);
        cardView = view.findViewById(R.id.cv_category);
        lockView = view.findViewById(R.id.lock);
        // currentTextView is the same view as titleView, so the name set through one is what the
        // click handler later reads through the other.
        currentTextView = titleView;

    }

    public final TextView getCurrentTextView() {
        return this.currentTextView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }



    public final ImageView getLockView() {
        return this.lockView;
    }

    public final CardView getCardView() {
        return this.cardView;
    }
        
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Holds only the last chosen category; the purchase flags live in a separate file named
        // after the package.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);


        holder.currentTextView.setText(categories.get(position).getName());

        // The lock test and the click handler both compare this bound text with the localized
        // "general" and "favorites" strings, so any category whose name equals either one is free.
        CharSequence currentText = holder.currentTextView.getText();

        holder.cardView.setBackgroundResource(R.drawable.gradient);
            // "general", "favorites" and the third entry are free, so they never show a lock
            if (currentText.equals(activity.getString(R.string.general)) || currentText.equals(activity.getString(R.string.favorites)) || position == 2) {
                holder.lockView.setVisibility(View.INVISIBLE);
            }


        holder.cardView.setOnClickListener(view -> {
            String clickedCategory;
            Intent intent;

            // This is the exact inverse of the free test above: only names other than the two free
            // strings, at an index other than 2, reach the purchase check.
            if (!currentText.equals(activity.getString(R.string.general)) && !currentText.equals(activity.getString(R.string.favorites)) && position != 2) {
                // locked categories need a purchase or an active subscription
                if (!activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false) && !activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                        && !activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
                    // With none of the three flags set, onboarding opens tagged "fromCardView" and
                    // the method returns before anything is saved, so this activity stays open.
                    Intent onboardingIntent = new Intent(activity, OnBoardingMainActivity.class);
                    onboardingIntent.putExtra("fromCardView", "fromCardView");
                    activity.startActivity(onboardingIntent);
                    return;
                }
                // Paid access reaches here; the trimmed title goes into the extra, while the
                // untrimmed text is what gets saved below.
                clickedCategory = holder.titleView.getText().toString();
                intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("fromCategory", clickedCategory.trim());
            }

            else {
                clickedCategory = holder.titleView.getText().toString();
                intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("fromCategory", clickedCategory);
            }

            // Both non-returning branches save the untrimmed title and then finish this activity,
            // so going back from HomeActivity does not return to this list.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("ClickedCategory", clickedCategory).apply();
            activity.startActivity(intent);
            activity.finish();
        });

        // Any one of the three flags hides the lock on every card, paid categories included.
        if (activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false) || activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false)
        || activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
            holder.lockView.setVisibility(View.INVISIBLE);
        }
    }
}
