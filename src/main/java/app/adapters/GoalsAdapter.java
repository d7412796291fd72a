/*
 * Shows the onboarding goals as toggleable cards and keeps one selected/unselected flag per
 * position in selectedStates. Each bind first writes the current flags as a comma-joined string
 * under the key "string" in this activity's own preferences. It then pads the flags, draws the
 * card unselected, and reapplies the selected look through the card's own click listener when the
 * flag is 1. A tap flips the flag and the card's colours, and the package name picks the selected
 * background.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.motivationquotes.newonboarding.GoalsActivity;

import daily.selfcare.affirmations.R;

import java.util.ArrayList;

import models.GoalItem;

public final class GoalsAdapter extends RecyclerView.Adapter<
        GoalsAdapter.GoalViewHolder> {

    private final ArrayList<GoalItem> goals;
    private GoalsActivity activity;
    /**
     * Activity.getPreferences opens a file private to the hosting activity class, so the flags
     * string is stored per GoalsActivity rather than app-wide.
     */
    private final SharedPreferences preferences;
    // 1 = selected, 0 = not selected, one entry per bound item
    private ArrayList<Integer> selectedStates = new ArrayList<Integer>();

    public GoalsAdapter(GoalsActivity context, ArrayList<GoalItem> list) {
        activity = context;
        goals = list;
        preferences = activity.getPreferences(Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public GoalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.starting_goals, parent, false);
        return new GoalViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return goals.size();
    }

    public static final class GoalViewHolder extends RecyclerView.ViewHolder {
        private final TextView goalTextView;
        private final CardView cardView;

        public final TextView getGoalTextView() {
            return this.goalTextView;
        }

        public final CardView getCardView() { return this.cardView; }

        public GoalViewHolder(@NonNull View view) {
            super(view);
            goalTextView = view.findViewById(R.id.tv_goals);
            cardView = view.findViewById(R.id.cv_goals);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull final GoalViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // For flags [1, 0, 1] the last write stores "1,0,1," with a trailing comma; an empty list
        // writes nothing, and the string reflects the flags as they stood before this bind pads
        // them.
        StringBuilder editedText = new StringBuilder();

        for (int i = 0; i<selectedStates.size(); i++){
            Integer num  = selectedStates.get(i);
            editedText.append(num).append(",");
            // The loop rebuilds the string on every bind, so the work grows with list size.
            preferences.edit().putString("string", editedText.toString()).apply();
        }

        // selectedStates holds one entry per position, 0 until the card is toggled, so a rebind
        // keeps the state.
        while (selectedStates.size() <= position) selectedStates.add(0);
        // Binds with the unselected look; a card whose state is 1 is given the selected look
        // below.
        holder.cardView.setBackgroundResource(R.drawable.button_background);
        holder.goalTextView.setTextColor(activity.getColor(R.color.black));
        holder.goalTextView.setText(goals.get(position).getTitle());
        holder.cardView.setOnClickListener(view -> {
            // The index exists because the padding above runs before this listener can fire.
            if (selectedStates.get(position) == 0) {
                // Only these three package names get a selected background; for any other package
                // the card keeps its current background while the text still turns white.
                if (activity.getPackageName().equals("daily.selfcare.affirmations"))
                holder.cardView.setBackgroundResource(R.drawable.green_card_background);
                else if (activity.getPackageName().equals("daily.motivational.quotes.free"))
                    holder.cardView.setBackgroundResource(R.drawable.black_card_background);
                else if(activity.getPackageName().equals("daily.bible.quotes.pictures"))
                    holder.cardView.setBackgroundResource(R.drawable.pink_card_background);
                holder.goalTextView.setTextColor(activity.getColor(R.color.white));
                selectedStates.set(position, 1);
            } else {
                holder.cardView.setBackgroundResource(R.drawable.button_background);
                holder.goalTextView.setTextColor(activity.getColor(R.color.black));
                selectedStates.set(position, 0);
            }
        });
        // The click above turns an unselected card to the selected look.
        if (selectedStates.get(position) == 1) {
            // Resetting the flag to 0 first makes the listener take its select branch. A stored 1
            // becomes 0, the click applies the selected look and sets it back to 1, so the flag
            // ends unchanged.
            selectedStates.set(position, 0);
            holder.cardView.callOnClick();
        }
    }
}
