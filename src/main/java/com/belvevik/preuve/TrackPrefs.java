/*
 * Reads and writes the tracking and SOS settings kept in the private preuve_track
 * SharedPreferences file. saveConfig writes only the values it is given. load reads everything
 * back into a Config with final fields and defaults for anything missing, and sosCallNumber picks
 * the number to call from that Config. The active mode string lives in the same file, and setting
 * it also asks placed position, SOS and bar widgets to redraw.
 */
package com.belvevik.preuve;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TrackPrefs {

    /**
     * Snapshot of the stored settings. equals and hashCode dereference every field, so none may be
     * null; load always replaces a missing value with a default.
     */
    public static final class Config {
        /**
         * Entries keep the order they were stored in; load has already removed blank parts.
         */
        public final ArrayList numbers;
        public final String label;
        public final String sosCallNumber;
        public final boolean sosCall;
        public final String sosMessage;
        public final boolean sosReady;

        /**
         * The parameter order differs from the field order: sosMessage comes third and
         * sosCallNumber last, so positional calls must follow this list.
         */
        public Config(ArrayList numbers, String label, String sosMessage, boolean sosCall, boolean sosReady, String sosCallNumber) {
            this.numbers = numbers;
            this.label = label;
            this.sosMessage = sosMessage;
            this.sosCall = sosCall;
            this.sosReady = sosReady;
            this.sosCallNumber = sosCallNumber;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof Config) {
                Config config = (Config) other;
                // numbers is compared with list equality, so the same numbers in another order
                // give unequal configs.
                if (this.numbers.equals(config.numbers) && this.label.equals(config.label) && this.sosMessage.equals(config.sosMessage) && this.sosCall == config.sosCall && this.sosReady == config.sosReady && this.sosCallNumber.equals(config.sosCallNumber)) {
                    return true;
                }
            }
            return false;
        }
        
        @Override
        public final int hashCode() {
            // Standard 31-fold in constructor order: h =
            // ((((numbers*31+label)*31+message)*31+call)*31+ready)*31+callNumber, where each term
            // is that field's hash.
            return this.sosCallNumber.hashCode() + ((Boolean.hashCode(this.sosReady) + ((Boolean.hashCode(this.sosCall) + ((this.sosMessage.hashCode() + ((this.label.hashCode() + (this.numbers.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
        }

        @Override
        public final String toString() {
            return "Config(numbers=" + this.numbers + ", label=" + this.label + ", sosMessage=" + this.sosMessage + ", sosCall=" + this.sosCall + ", sosReady=" + this.sosReady + ", sosCallNumber=" + this.sosCallNumber + ")";
        }
    }

    // Numéro d'appel SOS configuré s'il figure dans la liste, sinon le premier numéro.
    public static String sosCallNumber(Config config) {
        // Example: with numbers [0601, 0602] and sosCallNumber 0602, the result is 0602. With
        // sosCallNumber 0699 or empty, the loop ends and 0601, the first entry, is returned. An
        // empty list returns null whatever is configured.
        ArrayList numbers = config.numbers;
        if (numbers.isEmpty()) {
            return null;
        }
        Iterator it = numbers.iterator();
        while (true) {
            if (!it.hasNext()) {
                if (numbers.isEmpty()) {
                    throw new NoSuchElementException("List is empty.");
                }
                return (String) numbers.get(0);
            }
            Object next = it.next();
            // This is an exact string match, so 0601 and 06 01 count as different numbers.
            if (Intrinsics.areEqual((String) next, config.sosCallNumber)) {
                return (String) next;
            }
        }
    }

    /**
     * A null argument leaves the existing preference untouched, so callers can update single
     * fields. apply() updates the in-memory values at once, so a following load sees them.
     */
    public static void saveConfig(Context ctx, String numbers, String label, String sosMessage, Boolean sosCall, Boolean sosReady, String sosCallNumber) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // Mode 0 is MODE_PRIVATE; load and the active mode methods open the same preuve_track
        // file.
        SharedPreferences.Editor editor = ctx.getSharedPreferences("preuve_track", 0).edit();
        if (numbers != null) {
            // The numbers are kept as one string, which load splits on ";".
            editor.putString("numbers", numbers);
        }
        if (label != null) {
            editor.putString("label", label);
        }
        if (sosMessage != null) {
            editor.putString("sos_message", sosMessage);
        }
        if (sosCall != null) {
            editor.putBoolean("sos_call", sosCall.booleanValue());
        }
        if (sosReady != null) {
            editor.putBoolean("sos_ready", sosReady.booleanValue());
        }
        if (sosCallNumber != null) {
            editor.putString("sos_call_number", sosCallNumber);
        }
        // A single apply writes all the given fields together; if every argument is null, nothing
        // changes.
        editor.apply();
    }

    public static Config load(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences prefs = ctx.getSharedPreferences("preuve_track", 0);
        String storedNumbers = prefs.getString("numbers", "");
        if (storedNumbers == null) {
            storedNumbers = "";
        }
        // Splits on every ; with no limit, then drops blank pieces without trimming the rest:
        // "0601;; 0602;" splits to [0601, "", " 0602", ""] and keeps [0601, " 0602"].
        Iterable parts = StringsKt.split(storedNumbers, new String[]{";"}, false, 0);
        ArrayList numbers = new ArrayList();
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (!StringsKt.isBlank((String) next)) {
                numbers.add(next);
            }
        }
        String label = prefs.getString("label", "");
        if (label == null) {
            label = "";
        }
        String storedMessage = prefs.getString("sos_message", "");
        String sosMessage = storedMessage != null ? storedMessage : "";
        // A blank saved message falls back to this default text, so the SOS message is never
        // empty.
        if (StringsKt.isBlank(sosMessage)) {
            sosMessage = "ALERTE : j'ai besoin d'aide. Message automatique envoyé depuis mon téléphone.";
        }
        // Both flags stay off until saveConfig has stored them.
        boolean sosCall = prefs.getBoolean("sos_call", false);
        boolean sosReady = prefs.getBoolean("sos_ready", false);
        String sosCallNumber = prefs.getString("sos_call_number", "");
        if (sosCallNumber == null) {
            sosCallNumber = "";
        }
        return new Config(numbers, label, sosMessage, sosCall, sosReady, sosCallNumber);
    }

    /**
     * The mode is written before the widget refresh, and apply updates the in-memory values at
     * once, so anything reading active_mode during the refresh gets the new value.
     */
    public static void setActiveMode(Context ctx, String mode) {
        ctx.getSharedPreferences("preuve_track", 0).edit().putString("active_mode", mode).apply();
        // Any exception from the widget refresh is swallowed after the mode is already stored, so
        // a failed redraw never undoes the save. A failure in one widget kind skips the kinds
        // after it.
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
            if (manager != null) {
                int[] positionWidgetIds = manager.getAppWidgetIds(new ComponentName(ctx, PositionWidget.class));
                // An empty id array means no widget of this kind is placed, so its refresh is
                // skipped.
                if (positionWidgetIds == null || positionWidgetIds.length != 0) {
                    Intrinsics.checkNotNull(positionWidgetIds);
                    Widgets.updateTrackingWidgets(ctx, manager, positionWidgetIds);
                }
                int[] sosWidgetIds = manager.getAppWidgetIds(new ComponentName(ctx, SosWidget.class));
                if (sosWidgetIds == null || sosWidgetIds.length != 0) {
                    Intrinsics.checkNotNull(sosWidgetIds);
                    Widgets.updateSosWidgets(ctx, manager, sosWidgetIds);
                }
                int[] barWidgetIds = manager.getAppWidgetIds(new ComponentName(ctx, BarWidget.class));
                if (barWidgetIds == null || barWidgetIds.length != 0) {
                    Intrinsics.checkNotNull(barWidgetIds);
                    Widgets.updateMainWidgets(ctx, manager, barWidgetIds);
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Returns an empty string while no mode has been stored.
     */
    public static String getActiveMode(Context ctx) {
        String prefString = ctx.getSharedPreferences("preuve_track", 0).getString("active_mode", "");
        return prefString == null ? "" : prefString;
    }
}
