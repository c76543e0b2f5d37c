package com.belvevik.preuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.camera.lifecycle.ProcessCameraProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        QuickLaunch.pendingAction = null;
    }

    @After
    public void tearDown() {
        ProcessCameraProvider.cameraUnavailable = false;
    }

    private ActivityController<CaptureActivity> start(String... granted) {
        shadowOf(app).grantPermissions(granted);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private ActivityController<CaptureActivity> startRecording() {
        return start(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private File[] captures() {
        File[] files = new File(app.getFilesDir(), "pending_captures").listFiles();
        Arrays.sort(files);
        return files;
    }

    /** Camera and microphone granted: the recording runs with its timer, and the stop button keeps it as cap-<n>.bin with its mime sidecar. */
    @Test
    public void stopKeepsTheRecording() throws Exception {
        CaptureActivity activity = startRecording().get();
        assertEquals("00:00", activity.timerView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", activity.timerView.getText().toString());
        String name = activity.outputFile.getName();
        assertTrue(name.matches("cap-\\d+\\.tmp"));

        button(activity.getWindow().getDecorView(), "Arr\u00eater et mettre \u00e0 l\u2019abri").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String stem = name.substring(0, name.length() - 4);
        File[] files = captures();
        assertEquals(Arrays.asList(stem + ".bin", stem + ".mime"), Arrays.asList(files[0].getName(), files[1].getName()));
        assertTrue(files[0].length() > 0);
        assertEquals("video/mp4", new String(Files.readAllBytes(files[1].toPath()), StandardCharsets.UTF_8));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("S\u00e9quence \u00e0 l\u2019abri"));
        assertTrue(activity.isFinishing());
        for (File file : files) file.delete();
    }

    /** The cancel button deletes the recording. */
    @Test
    public void cancelDeletesTheRecording() {
        CaptureActivity activity = startRecording().get();
        button(activity.getWindow().getDecorView(), "Annuler").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, captures().length);
        assertEquals("S\u00e9quence annul\u00e9e.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Leaving the screen closes the recording, which is kept. */
    @Test
    public void leavingTheScreenClosesTheRecording() {
        ActivityController<CaptureActivity> controller = startRecording();
        assertNotNull(controller.get().recording);
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().recording);
        File[] files = captures();
        assertEquals(2, files.length);
        for (File file : files) file.delete();
    }

    /** Rotation while recording: the first part is closed and kept, and the new screen records its own. */
    @Test
    public void rotationKeepsThePartAndRecordsAgain() {
        ActivityController<CaptureActivity> controller = startRecording();
        CaptureActivity first = controller.get();
        String firstName = first.outputFile.getName();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(first.recording);
        String stem = firstName.substring(0, firstName.length() - 4);
        assertTrue(new File(first.getFilesDir(), "pending_captures/" + stem + ".bin").length() > 0);
        CaptureActivity second = controller.get();
        assertNotNull(second.recording);
        assertNotEquals(firstName, second.outputFile.getName());
        button(second.getWindow().getDecorView(), "Annuler").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (File file : captures()) file.delete();
    }

    /** Camera refused: the screen asks for it and closes. */
    @Test
    public void cameraRefusedCloses() {
        CaptureActivity activity = start().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), Arrays.asList(asked));
        activity.onRequestPermissionsResult(1, asked, new int[]{-1, -1});
        assertEquals("Autorise la cam\u00e9ra pour filmer une preuve.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(activity.recording);
    }

    /** The camera can't bind: the main app opens with the pending action "capture". */
    @Test
    public void cameraFailureOpensTheApp() {
        ProcessCameraProvider.cameraUnavailable = true;
        CaptureActivity activity = startRecording().get();
        assertEquals("capture", QuickLaunch.pendingAction);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(activity.recording);
    }
}
