/*
 * App widget provider that, on each update, binds every given widget to a fresh widget_preuve
 * layout. Tapping the film target opens QuickActionActivity with the CAPTURE action.
 */
package com.belvevik.preuve;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

public final class PreuveWidget  extends AppWidgetProvider {
    @Override  public final void onUpdate(Context context,  AppWidgetManager appWidgetManager,  int[] appWidgetIds) {
                // One PendingIntent, built once with request code 4, is shared by all widget ids
                // in this update.
                PendingIntent pendingIntent = Widgets.actionPendingIntent(context, QuickActionActivity.class, "com.belvevik.preuve.action.CAPTURE", 4);

                // Each widget gets its own RemoteViews; an empty id array updates nothing.
                for (int i : appWidgetIds) {
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_preuve);
                    remoteViews.setOnClickPendingIntent(R.id.widget_film_target, pendingIntent);
                    appWidgetManager.updateAppWidget(i, remoteViews);
                }

    }
}
