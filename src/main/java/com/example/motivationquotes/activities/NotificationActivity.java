/*
 * Runs a settings screen where the user picks how many notifications to get and a start and end
 * time, each stepped with plus and minus buttons, and then moves on to GoalsActivity. onCreate
 * finds the views and builds the mutable state in Kotlin Ref holders. Click lambdas capture those
 * holders and pass them, with the views to update, to static handler methods. Count clicks save
 * "NotificationNumber" and the "NoNotification"/"OneNotification" flags to the "prefs.xml"
 * preferences at once, while the times are saved only when Continue calls openGoals. The count
 * decides which time rows are visible, and the package name decides the button backgrounds.
 */
package com.example.motivationquotes.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.motivationquotes.newonboarding.GoalsActivity;

import daily.selfcare.affirmations.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Ref;

public final class NotificationActivity extends AppCompatActivity {
    /**
     * Handles the minus button. It lowers the shared count, saves it as a string under
     * "NotificationNumber", and sets the time rows and the minus button to match the new count.
     * Hidden rows are INVISIBLE, so they keep their space in the layout.
     */
    private static final void decreaseNotificationCount(Ref.IntRef noOfNotification, TextView countText, Ref.ObjectRef countLabel, SharedPreferences sharedPreferences, ConstraintLayout secondLayout, ConstraintLayout thirdLayout, Button minusButton, TextView startAt, TextView notifyStart, Ref.ObjectRef date, Ref.ObjectRef strTime, Date defaultDate, View view) {
        // The decrement runs before any check. The count stops at 0 only because the 0 branch
        // below makes the minus button unclickable, and the plus handler makes it clickable again.
        --noOfNotification.element;
        countText.setText(noOfNotification.element + "X");
        // The text shown, including the "X" suffix, is copied into countLabel, so countLabel holds
        // a value like "3X" rather than a bare number.
        countLabel.element = countText.getText().toString();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The count is stored as a string, not an int, so anything reading "NotificationNumber"
        // has to parse it.
        editor.putString("NotificationNumber", String.valueOf(noOfNotification.element)).apply();
        // The new count picks one of three cases: 0 hides both time rows, 1 shows only the second
        // row and resets the start time to 09:00, and any other count shows both rows.
        if (noOfNotification.element == 0) {
            Log.d("haaaaaaaaaaaaa", "0");
            secondLayout.setVisibility(View.INVISIBLE);
            thirdLayout.setVisibility(View.INVISIBLE);
            SharedPreferences.Editor editor1 = sharedPreferences.edit();
            editor1.putBoolean("NoNotification", true).apply();
            minusButton.setClickable(false);
        } else if (noOfNotification.element == 1) {
            Log.d("haaaaaaaaaaaaa", "1");
            thirdLayout.setVisibility(View.INVISIBLE);
            secondLayout.setVisibility(View.VISIBLE);
            // Both the shown text and the strTime/date holders are reset. This keeps the display,
            // the StartTime saved later and the base for the next 30-minute step in line, with
            // date going back to the Date parsed in onCreate.
            startAt.setText("Time at");
            notifyStart.setText("09:00");
            strTime.element = "09:00";
            date.element = defaultDate;
            SharedPreferences.Editor editor1 = sharedPreferences.edit();
            // Coming down to 1 always passes through the else branch at 2, which already cleared
            // "NoNotification", so only "OneNotification" is set here.
            editor1.putBoolean("OneNotification", true).apply();
            minusButton.setClickable(true);
        } else {
            Log.d("haaaaaaaaaaaaa", "2");
            secondLayout.setVisibility(View.VISIBLE);
            thirdLayout.setVisibility(View.VISIBLE);
            minusButton.setClickable(true);
            SharedPreferences.Editor editor1 = sharedPreferences.edit();
            // For 2 or more notifications, both flags are false.
            editor1.putBoolean("NoNotification", false).putBoolean("OneNotification", false).apply();
        }
    }


    /**
     * Handles the plus button and is the counterpart of decreaseNotificationCount. onCreate passes
     * the third row as hiddenLayout and the second row as shownLayout, so at a count of 1 the
     * third row is hidden and the second is shown, and above 1 both are shown. The count has no
     * upper limit here, and it is saved in the same string form as the minus handler uses.
     */
    private static final void increaseNotificationCount(Ref.IntRef noOfNotification, TextView countText, SharedPreferences sharedPreferences, ConstraintLayout hiddenLayout, ConstraintLayout shownLayout, TextView startAt, TextView notifyStart, Button minusButton, Ref.ObjectRef date, Ref.ObjectRef strTime, Date defaultDate, View view) {
        ++noOfNotification.element;
        countText.setText(noOfNotification.element + "X");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("NotificationNumber", String.valueOf(noOfNotification.element)).apply();
        // Reaching 1 can only happen by coming up from 0, so the start row is shown again and
        // relabelled, and "NoNotification" is cleared.
        if (noOfNotification.element == 1) {
            Log.d("haaaaaaaaaaaaa", "1");
            hiddenLayout.setVisibility(View.INVISIBLE);
            shownLayout.setVisibility(View.VISIBLE);
            startAt.setText("Time at");
            notifyStart.setText("09:00");
            strTime.element = "09:00";
            date.element = defaultDate;
            SharedPreferences.Editor editor1 = sharedPreferences.edit();
            editor1.putBoolean("OneNotification", true).putBoolean("NoNotification", false).apply();
        } else {
            SharedPreferences.Editor editor1 = sharedPreferences.edit();
            editor1.putBoolean("NoNotification", false).putBoolean("OneNotification", false).apply();
            Log.d("haaaaaaaaaaaaa", "2");
            shownLayout.setVisibility(View.VISIBLE);
            hiddenLayout.setVisibility(View.VISIBLE);
        }

        // Any count reached by adding one is at least 1, so the minus button is re-enabled on
        // every click, which undoes the lock set when the count hit 0.
        minusButton.setClickable(true);
    }

    /**
     * Moves the start time forward 30 minutes, so 09:00 becomes 09:30
     * and 23:45 becomes 00:15. The date part rolls over but only HH:mm is shown. The new Date is
     * written back into date so the steps add up across clicks.
     */
    private static final void increaseStartTime(Calendar calendar, Ref.ObjectRef date, Ref.ObjectRef strTime, TextView timeText, View view) {
        // The calendar is reset from date on every click, so its earlier value, including the
        // current time it got from Calendar.getInstance, never matters. date is the only running
        // state.
        calendar.setTime((Date) date.element);
        calendar.add(Calendar.MINUTE, 30);
        strTime.element = (new SimpleDateFormat("HH:mm")).format(calendar.getTime());
        date.element = calendar.getTime();
        timeText.setText((CharSequence) strTime.element);
    }

    /**
     * The mirror of increaseStartTime. It subtracts 30 minutes, so 00:10 wraps back to 23:40.
     * The start and end times are saved to SharedPreferences by openGoals.
     */
    private static final void decreaseStartTime(Calendar calendar, Ref.ObjectRef date, Ref.ObjectRef strTime, TextView timeText, View view) {
        calendar.setTime((Date) date.element);
        calendar.add(Calendar.MINUTE, -30);
        strTime.element = (new SimpleDateFormat("HH:mm")).format(calendar.getTime());
        date.element = calendar.getTime();
        timeText.setText((CharSequence) strTime.element);
    }

    /**
     * Same 30-minute step as the start time, applied to the end-time state (endCalendar, endDate,
     * endTime), which is kept separate from the start.
     */
    private static final void increaseEndTime(Calendar endCalendar, Ref.ObjectRef endDate, Ref.ObjectRef endTime, TextView timeText, View view) {
        endCalendar.setTime((Date) endDate.element);
        endCalendar.add(Calendar.MINUTE, 30);
        endTime.element = (new SimpleDateFormat("HH:mm")).format(endCalendar.getTime());
        endDate.element = endCalendar.getTime();
        timeText.setText((CharSequence) endTime.element);
    }

    /**
     * The mirror of increaseEndTime, stepping back 30 minutes, so the default 22:00 becomes 21:30
     * and 00:15 wraps to 23:45.
     */
    private static final void decreaseEndTime(Calendar endCalendar, Ref.ObjectRef endDate, Ref.ObjectRef endTime, TextView timeText, View view) {
        endCalendar.setTime((Date) endDate.element);
        endCalendar.add(Calendar.MINUTE, -30);
        endTime.element = (new SimpleDateFormat("HH:mm")).format(endCalendar.getTime());
        endDate.element = endCalendar.getTime();
        timeText.setText((CharSequence) endTime.element);
    }

    /**
     * Saves the count again before leaving, with the chosen start and end times. This way the
     * stored value is in place even if neither count button was pressed and the default count
     * never went through a click handler.
     */
    private static final void openGoals(SharedPreferences sharedPreferences, Ref.IntRef noOfNotification, Ref.ObjectRef strTime, Ref.ObjectRef endTime, NotificationActivity activity, View view) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // All three keys go in one apply, which updates the in-memory values at once and writes to
        // disk in the background, so the next screen can read them straight away. The times are
        // the HH:mm strings from the holders, for example "09:30".
        editor.putString("NotificationNumber", String.valueOf(noOfNotification.element)).putString("StartTime", (String) strTime.element).putString("EndTime", (String) endTime.element).apply();
        // This activity is not finished, so it stays on the back stack under GoalsActivity.
        activity.startActivity(new Intent(activity, GoalsActivity.class));
    }


    /**
     * Loads one Animation and starts that same instance on the title, the Continue button and all
     * three rows, so they animate together. reset rewinds it before use.
     */
    private final void animateViews() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation);
        animation.reset();
        TextView title = this.findViewById(R.id.set_motivation1);
        Button continueButton = this.findViewById(R.id.continue_button);
        ConstraintLayout secondLayout = this.findViewById(R.id.second_ll);
        ConstraintLayout thirdLayout = this.findViewById(R.id.third_ll);
        ConstraintLayout firstLayout = this.findViewById(R.id.first_ll);
        title.startAnimation(animation);
        continueButton.startAnimation(animation);
        secondLayout.startAnimation(animation);
        thirdLayout.startAnimation(animation);
        firstLayout.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The try is there only for the ParseException that sdf.parse can throw, which onCreate
        // cannot declare.
        try {
            super.onCreate(bundle);

            this.setContentView(R.layout.activity_notification);

            // This is the same "prefs.xml" file SplashActivity reads, and the count and times
            // chosen here are written to it.
            final SharedPreferences sharedPreferences = this.getSharedPreferences("prefs.xml", MODE_PRIVATE);
            final TextView textView = this.findViewById(R.id.set_motivation1);
            final Button noMinus = this.findViewById(R.id.how_minus);
            final Button noPlus = this.findViewById(R.id.how_plus);
            final Button startPlus = this.findViewById(R.id.start_plus);
            final Button startMinus = this.findViewById(R.id.start_minus);
            final Button endPlus = this.findViewById(R.id.end_plus);
            final Button endMinus = this.findViewById(R.id.end_minus);
            final TextView notifyNo = this.findViewById(R.id.notifyNo);
            final TextView notifyStart = this.findViewById(R.id.notifyStart);
            final TextView notifyEnd = this.findViewById(R.id.notifyEnd);
            final Button continueButton = this.findViewById(R.id.continue_button);
            final ConstraintLayout secondLayout = this.findViewById(R.id.second_ll);
            final ConstraintLayout firstLayout = this.findViewById(R.id.first_ll);
            final ConstraintLayout thirdLayout = this.findViewById(R.id.third_ll);
            final TextView startAt = this.findViewById(R.id.startAt);


            // Ref holders are used because lambdas can capture only effectively final locals.
            // Every lambda shares these objects, so a change made by one handler is seen by the
            // others and by openGoals. The count starts at 10 and is not read back from
            // preferences.
            final Ref.IntRef noOfNotification = new Ref.IntRef();
            noOfNotification.element = 10;
            Ref.ObjectRef strTime = new Ref.ObjectRef();
            strTime.element = "09:00";
            Ref.ObjectRef endTime = new Ref.ObjectRef();
            endTime.element = "22:00";

            DateFormat sdf = new SimpleDateFormat("HH:MM");
            final Ref.ObjectRef date = new Ref.ObjectRef();
            // parsedStart is kept in its own variable because both count handlers use it as the
            // value to reset date to when the count reaches 1.
            Date parsedStart = sdf.parse((String) strTime.element);
            date.element = parsedStart;
            Ref.ObjectRef endDate = new Ref.ObjectRef();
            endDate.element = sdf.parse((String) endTime.element);
            // countLabel starts empty (null) and is filled only by the minus handler.
            final Ref.ObjectRef countLabel = new Ref.ObjectRef();


            this.animateViews();
            // The start and end times each get their own Calendar, and each is overwritten from
            // its date holder before use.
            final Calendar calendar = Calendar.getInstance();
            final Calendar endCalendar = Calendar.getInstance();


            noMinus.setOnClickListener(v -> decreaseNotificationCount(noOfNotification, notifyNo, countLabel, sharedPreferences, secondLayout, thirdLayout, noMinus, startAt, notifyStart, date, strTime, parsedStart, v));


            noPlus.setOnClickListener(v -> increaseNotificationCount(noOfNotification, notifyNo, sharedPreferences, thirdLayout, secondLayout, startAt, notifyStart, noMinus, date, strTime, parsedStart, v));

            startPlus.setOnClickListener(v -> increaseStartTime(calendar, date, strTime, notifyStart, v));
            startMinus.setOnClickListener(v -> decreaseStartTime(calendar, date, strTime, notifyStart, v));
            endPlus.setOnClickListener(v -> increaseEndTime(endCalendar, endDate, endTime, notifyEnd, v));
            endMinus.setOnClickListener(v -> decreaseEndTime(endCalendar, endDate, endTime, notifyEnd, v));

            // The package name picks the button styling, and the second branch also gives all
            // three rows a card background. A package that matches none of the three keeps the
            // backgrounds from the layout.
            if ("daily.selfcare.affirmations".equals(this.getPackageName())) {
                continueButton.setBackgroundResource(R.drawable.green_card_background);
                noPlus.setBackgroundResource(R.drawable.notification_white_border);
                noMinus.setBackgroundResource(R.drawable.notification_white_border);
                startMinus.setBackgroundResource(R.drawable.notification_white_border);
                startPlus.setBackgroundResource(R.drawable.notification_white_border);
                endMinus.setBackgroundResource(R.drawable.notification_white_border);
                endPlus.setBackgroundResource(R.drawable.notification_white_border);

            } else if ("daily.motivational.quotes.free".equals(this.getPackageName())) {
                continueButton.setBackgroundResource(R.drawable.black_card_background);
                thirdLayout.setBackgroundResource(R.drawable.card_background);
                secondLayout.setBackgroundResource(R.drawable.card_background);
                firstLayout.setBackgroundResource(R.drawable.card_background);
                noPlus.setBackgroundResource(R.drawable.notifiaction_border);
                noMinus.setBackgroundResource(R.drawable.notifiaction_border);
                startMinus.setBackgroundResource(R.drawable.notifiaction_border);
                startPlus.setBackgroundResource(R.drawable.notifiaction_border);
                endMinus.setBackgroundResource(R.drawable.notifiaction_border);
                endPlus.setBackgroundResource(R.drawable.notifiaction_border);

            } else if ("daily.bible.quotes.pictures".equals(this.getPackageName())) {
                continueButton.setBackgroundResource(R.drawable.pink_card_background);
                noPlus.setBackgroundResource(R.drawable.notification_white_border);
                noMinus.setBackgroundResource(R.drawable.notification_white_border);
                startMinus.setBackgroundResource(R.drawable.notification_white_border);
                startPlus.setBackgroundResource(R.drawable.notification_white_border);
                endMinus.setBackgroundResource(R.drawable.notification_white_border);
                endPlus.setBackgroundResource(R.drawable.notification_white_border);
            }

            // Continue passes this activity so the static openGoals can start the next screen from
            // it.
            continueButton.setOnClickListener(v -> openGoals(sharedPreferences, noOfNotification, strTime, endTime, this, v));
        } catch (ParseException e) {
            // rethrowUnchecked always throws, so this outer throw is never reached and only tells
            // the compiler the path ends here. The ParseException leaves onCreate unwrapped.
            throw rethrowUnchecked(e);
        }
    }

    // Propagates a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so no type check happens and the
        // original exception object is thrown as is.
        throw (T) thrown;
    }

}
