package compat;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import java.util.List;

/** The launcher shortcut calls of MainActivity (API 25). */
public final class ShortcutApi {
    public static void checkShortcutApi() {
        if (Build.VERSION.SDK_INT < 25) throw new UnsupportedOperationException("Shortcuts need API 25");
    }

    public static ShortcutInfo.Builder newBuilder(Context ctx, String id) {
        return new ShortcutInfo.Builder(ctx, id);
    }

    public static void setDynamicShortcuts(ShortcutManager manager, List<ShortcutInfo> shortcuts) {
        manager.setDynamicShortcuts(shortcuts);
    }
}
