/*
 * Static wrappers around the lock-screen window flags. ActionServiceActivity gets both flags
 * turned on, while MainActivity only has show-when-locked cleared.
 */
package com.belvevik.preuve;

/** Lock-screen and screen-on flags for the activities. */
public abstract class ScreenWakeHelper {

    public static void showOverLockScreen(ActionServiceActivity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void hideOverLockScreen(MainActivity activity) {
        activity.setShowWhenLocked(false);
    }

    public static void turnScreenOn(ActionServiceActivity activity) {
        activity.setTurnScreenOn(true);
    }
}
