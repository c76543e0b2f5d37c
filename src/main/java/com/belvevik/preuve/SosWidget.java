/*
 * App widget provider that checks all three arguments are non-null and then forwards each update,
 * with its manager and widget ids unchanged, to Widgets.updateSosWidgets.
 */
package com.belvevik.preuve;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class SosWidget extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mgr, "mgr");
        Intrinsics.checkNotNullParameter(ids, "ids");
        Widgets.updateSosWidgets(context, mgr, ids);
    }
}
