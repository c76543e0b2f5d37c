package compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** From API 34 a foreground service names its type: the test SMS is a short service, under notification 1003. */
public final class ForegroundCompat {
    public static void startForegroundCompat(Service service, Notification notification) {
        service.startForeground(1003, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE);
    }
}
