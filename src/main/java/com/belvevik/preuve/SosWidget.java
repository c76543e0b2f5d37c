package com.belvevik.preuve;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import intrinsics.Checks;

public final class SosWidget extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        Checks.checkNotNullParameter("context", context);
        Checks.checkNotNullParameter("mgr", mgr);
        Checks.checkNotNullParameter("ids", ids);
        Widgets.updateSosWidgets(context, mgr, ids);
    }
}
