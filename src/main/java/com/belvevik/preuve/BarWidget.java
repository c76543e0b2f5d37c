package com.belvevik.preuve;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/** The bar widget: capture, one-shot position and SOS. */
public final class BarWidget extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        Widgets.updateMainWidgets(context, mgr, ids);
    }
}
