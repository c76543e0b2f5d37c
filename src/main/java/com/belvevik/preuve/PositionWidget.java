/*
 * App widget provider that passes every update, with the manager and the widget ids, to
 * Widgets.updateTrackingWidgets and does no work of its own.
 */
package com.belvevik.preuve;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public final class PositionWidget extends AppWidgetProvider {
    @Override  public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
                Widgets.updateTrackingWidgets(context, appWidgetManager, appWidgetIds);
    }
}
