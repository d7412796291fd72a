/*
 * Onboarding screen that shows a two-column grid of goal choices picked by the running package
 * name, animates its widgets in, and opens the pricing screen when continue is tapped. onCreate
 * fills the goals list, hands it to GoalsAdapter, sets the continue button's background for the
 * same package, and routes clicks through onContinueClick to openPricing. If the package matches
 * none of the three names, the grid stays empty and the button keeps its layout background.
 */
package com.example.motivationquotes.newonboarding;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GoalsAdapter;

import daily.selfcare.affirmations.R;

import java.util.ArrayList;

import models.GoalItem;

public final class GoalsActivity extends AppCompatActivity {

   /**
    * Filled only in onCreate, before the adapter is created; the same list object is then given to
    * GoalsAdapter.
    */
   private final ArrayList<GoalItem> goals = new ArrayList<>();

   /**
    * Static target of the click lambda; the clicked view is ignored and control goes straight to
    * openPricing.
    */
   private static final void onContinueClick(GoalsActivity activity, View it) {
      activity.openPricing();
   }

   private final void openPricing() {
      // This activity is not finished here, so Back from pricing returns to the goals grid.
      this.startActivity(new Intent(this, PricingActivity.class));
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_goals);
      RecyclerView rvGoals = this.findViewById(R.id.recyclerView_goals);
      Button btnContinue = this.findViewById(R.id.continue_goals);
      TextView title = this.findViewById(R.id.set_motivation);
      // One Animation object drives all three views, so they play it together.
      Animation anim = AnimationUtils.loadAnimation(this, R.anim.animation);
      rvGoals.startAnimation(anim);
      btnContinue.startAnimation(anim);
      title.startAnimation(anim);
      // A transparent background, together with zero elevation, leaves no card shadow behind the
      // grid.
      rvGoals.setBackgroundColor(Color.TRANSPARENT);
      rvGoals.setElevation(0.0F);
      // The goal list depends on which app this build is
      if ("daily.selfcare.affirmations".equals(this.getPackageName())) {
         this.goals.add(new GoalItem("Self Esteem"));
         this.goals.add(new GoalItem("Happiness"));
         this.goals.add(new GoalItem("Confidence"));
         this.goals.add(new GoalItem("Relationship"));
         this.goals.add(new GoalItem("Fitness"));
         this.goals.add(new GoalItem("Spiritual"));
         this.goals.add(new GoalItem("Career"));
         this.goals.add(new GoalItem("Stress and Anxiety"));
      } else if ("daily.motivational.quotes.free".equals(this.getPackageName())) {
         this.goals.add(new GoalItem("Motivational"));
         this.goals.add(new GoalItem("Relationship"));
         this.goals.add(new GoalItem("Confidence"));
         this.goals.add(new GoalItem("Happiness"));
         this.goals.add(new GoalItem("Education"));
         this.goals.add(new GoalItem("Personal Growth"));
         this.goals.add(new GoalItem("Faith"));
         this.goals.add(new GoalItem("Fitness"));
      } else if ("daily.bible.quotes.pictures".equals(this.getPackageName())) {
         this.goals.add(new GoalItem("Hope"));
         this.goals.add(new GoalItem("Faith"));
         this.goals.add(new GoalItem("Love"));
         this.goals.add(new GoalItem("Confidence"));
         this.goals.add(new GoalItem("Future"));
         this.goals.add(new GoalItem("Stress and anxiety"));
         this.goals.add(new GoalItem("Self esteem"));
         this.goals.add(new GoalItem("Happiness"));
      }

      // Two columns per row, so each package's eight goals fill four rows.
      rvGoals.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 2));
      rvGoals.setAdapter(new GoalsAdapter(this, this.goals));
      // Repeats the package checks above so each build's button colour matches its goal set; an
      // unmatched package leaves the background untouched.
      if ("daily.selfcare.affirmations".equals(this.getPackageName())) {
         btnContinue.setBackgroundResource(R.drawable.green_card_background);
      } else if ("daily.motivational.quotes.free".equals(this.getPackageName())) {
         btnContinue.setBackgroundResource(R.drawable.black_card_background);
      } else if ("daily.bible.quotes.pictures".equals(this.getPackageName())) {
         btnContinue.setBackgroundResource(R.drawable.pink_card_background);
      }

      // The lambda captures this activity and passes it to the static handler.
      btnContinue.setOnClickListener(it -> onContinueClick(this, it));
   }
}
