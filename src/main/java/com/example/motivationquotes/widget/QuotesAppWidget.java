/*
 * Fills each home-screen widget with one quote picked at random from every category in the app's
 * shared CategoryCache. Longer quotes get a smaller text size, and tapping the widget opens
 * HomeActivity. onUpdate calls updateWidget once per widget id. Any exception inside updateWidget
 * is swallowed, and that widget is then left without this update.
 */
package com.example.motivationquotes.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.example.motivationquotes.activities.HomeActivity;
import com.example.motivationquotes.utils.App;

import daily.selfcare.affirmations.R;

import java.util.ArrayList;
import java.util.List;

import models.QuoteCategory;
import models.QuotesAPIModel;

import storage.CategoryCache;

public final class QuotesAppWidget extends AppWidgetProvider {
    public static final Companion Companion = new Companion();

    private static final String UPDATE_ACTION = "com.appsrox.dailyvocab.action.UPDATE";

    private final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        try {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.app_widget);

            remoteView.setOnClickPendingIntent(R.id.appwidget_text, Companion.createPendingIntent(context));
            QuotesAPIModel quotesList;
            // The helper is null until App.onCreate has run. A null cache or a null model both
            // lead to an empty quote list rather than an error.
            CategoryCache categoryCache = App.companion.getHelper();
            if (categoryCache == null || (quotesList = categoryCache.getQuotesApiModel()) == null) {
                quotesList = null;
            }

            List<QuoteCategory> categories = quotesList != null ? quotesList.getCategories() : null;
            List list = new ArrayList();
            // With no categories there are no quotes to pick from.
            int count = categories != null ? categories.size() : 0;
            for (int k = 0; k < count; k++) {
                // Flattens all categories into one list. For example, categories holding 3 and 2
                // quotes give 5 entries at indexes 0 to 4.
                for (Object quoteItem : categories.get(k).getQuotes()) {
                    list.add(quoteItem);
                }
            }

            Object[] array = list.toArray();
            // Gives a value from 0 to length-1. With an empty list the widget shows the layout's
            // text, the app's name, and still gets its click action.
            if (array.length > 0) {
                // Math.random returns a value in [0, 1), so the product is truncated into range.
                // For example, with 5 quotes, 0.93 × 5 = 4.65, which becomes index 4.
                int randomNumber = (int) (Math.random() * ((double) array.length));
                Log.d("quotewidget", array[randomNumber].toString());
                // The shown text is whatever the quote item's toString returns.
                String quote = array[randomNumber].toString();
                remoteView.setTextViewText(R.id.appwidget_text, quote);

                // Quotes longer than 40 characters get 14sp instead of 16sp, so they fit the widget.
                if (quote.length() > 40) {

                    remoteView.setTextViewTextSize(R.id.appwidget_text, TypedValue.COMPLEX_UNIT_SP, 14.0f);

                } else {
                    remoteView.setTextViewTextSize(R.id.appwidget_text, TypedValue.COMPLEX_UNIT_SP, 16.0f);
                }
            }
            // Runs even when no quote was picked, so the click action from above is still attached
            // to the widget.
            appWidgetManager.updateAppWidget(appWidgetId, remoteView);
        } catch (Exception e) {
        }

    }

    @SuppressLint("RemoteViewLayout")
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget id gets its own random pick, so several widgets can show different quotes.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Every widget shares this PendingIntent, because the intent and request code 0 are the
         * same each time. FLAG_IMMUTABLE is required by newer Android versions when creating a
         * PendingIntent.
         */
        public final PendingIntent createPendingIntent(Context context) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.setAction("intent.action.CHANGE_PICTURE");
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
    }
}
