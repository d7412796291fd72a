/*
 * Runs as a WorkManager worker that posts one quote notification per run. It stops if
 * NoNotification is set in prefs.xml, copies the quote texts QuoteStore holds, picks one at random
 * and shows it in a notification whose tap opens HomeActivity. Every path returns success, so a
 * skipped or empty run is not retried.
 */
package com.example.motivationquotes.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.example.motivationquotes.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import daily.selfcare.affirmations.R;
import data.QuoteStore;

/**
 * The periodic work HomeActivity schedules: posts a notification with one of the loaded quotes,
 * which opens HomeActivity, unless the user turned notifications off ("NoNotification").
 */
public final class Notify extends Worker {
    private static final String CHANNEL_ID = "quotes";

    public Notify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        if (context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("NoNotification", false)) {
            return Result.success();
        }
        List<String> quotes;
        // The store is a synchronized list; holding its lock during the copy keeps other threads
        // from changing it mid-copy, and the random pick then works on this private snapshot.
        synchronized (QuoteStore.getQuoteTexts()) {
            quotes = new ArrayList<>(QuoteStore.getQuoteTexts());
        }
        // No quotes are loaded yet in this process, so nothing is posted.
        if (quotes.isEmpty()) {
            return Result.success();
        }
        String quote = quotes.get(new Random().nextInt(quotes.size()));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so this call on
        // every run keeps a single quotes channel.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent openHome = PendingIntent.getActivity(context, 0,
                new Intent(context, HomeActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.fav)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(quote)
                .setStyle(new Notification.BigTextStyle().bigText(quote))
                .setContentIntent(openHome)
                .setAutoCancel(true)
                .build();
        // The id is the quote's hash, so the same quote again replaces its earlier notification
        // while different quotes stack.
        manager.notify(quote.hashCode(), notification);
        return Result.success();
    }
}
