package compat;

import android.location.Location;
import android.location.LocationManager;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** One fresh fix from a provider (API 30): the consumer gets null when none comes. */
public final class LocationCompat {
    public static void getCurrentLocation(LocationManager lm, String provider, Executor executor, Consumer<Location> consumer) {
        lm.getCurrentLocation(provider, null, executor, consumer);
    }
}
