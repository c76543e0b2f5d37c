/*
 * Robolectric tests that build MainActivity before each test and drive its RustWebView through the
 * callbacks Android would call: the WebViewClient, the WebChromeClient, the "ipc" JavaScript
 * interface and PluginManager. Each test then checks what reached the page or the system:
 * evaluated JavaScript, loaded URLs, permission answers, or the events recorded in Rust.lifecycle
 * and Rust.evalResults. Static state in PluginManager, Rust and QuickLaunch is cleared before
 * setup and after each test, so one test cannot leak into another. The private helpers stand in
 * for the user and the system: they press dialog buttons, deliver permission results and return
 * chooser results.
 */
package com.belvevik.preuve;

import static android.Manifest.permission.*;
import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.*;

import app.tauri.plugin.PluginManager;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WebHostTest {
    /**
     * Ipc message template whose %s is the native plugin command; the test expects callback id 5
     * to come back as window._5(...) and error id 6 as window._6(...).
     */
    private static final String MESSAGE = "{\"cmd\":\"plugin:native|%s\",\"callback\":5,\"error\":6,\"payload\":{}}";
    /**
     * BACK is 0, which is neither AlertDialog.BUTTON_POSITIVE (-1) nor BUTTON_NEGATIVE (-2), so
     * dialog() can use it to mean pressing back rather than clicking a button.
     */
    private static final int OK = AlertDialog.BUTTON_POSITIVE, NO = AlertDialog.BUTTON_NEGATIVE, BACK = 0;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RustWebView view;
    private ShadowWebView web;

    @Before
    public void start() {
        // Clearing the statics first means state left by an earlier test class cannot reach the
        // new activity's setup.
        reset();
        // setup() drives the activity through create, start and resume, which is why the lifecycle
        // list in appStarts already holds those events before pause and stop.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = activity.webView;
        web = shadowOf(view);
    }

    @After
    public void reset() {
        PluginManager.activity = null;
        PluginManager.plugins.clear();
        PluginManager.activityResultCallback = null;
        PluginManager.permissionsCallback = null;
        Rust.lifecycle.clear();
        Rust.evalResults.clear();
        QuickLaunch.pendingAction = null;
    }

    /** The app starts: bars, shortcuts, web view with ipc, plugin, lifecycle calls to the core. */
    @Test
    public void appStarts() {
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        Set<String> shortcuts = new HashSet<>();
        for (ShortcutInfo s : activity.getSystemService(ShortcutManager.class).getDynamicShortcuts())
            shortcuts.add(s.getId() + "=" + s.getIntent().getAction());
        assertEquals(Set.of("filmer=com.belvevik.preuve.action.CAPTURE", "nouvelle=com.belvevik.preuve.action.NOUVELLE"),
                shortcuts);
        assertSame(view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(web.getJavascriptInterface("ipc") instanceof Ipc);
        assertTrue(PluginManager.plugins.get("native").instance instanceof NativePlugin);
        // Only pause and stop are added here; the expected list shows wryCreate recorded between
        // create and start.
        controller.pause().stop();
        assertEquals(List.of("create", "wryCreate", "start", "resume", "pause", "stop"), Rust.lifecycle);
    }

    /** A page message reaches the plugin, its answer is evaluated in the page, the result reaches the core. */
    @Test
    public void pageMessageIsAnswered() {
        Ipc ipc = (Ipc) web.getJavascriptInterface("ipc");
        // The ipc's client is expected to remember the URL of the page that started, as the next
        // assertion checks.
        web.getWebViewClient().onPageStarted(view, "tauri://localhost/", null);
        assertEquals("tauri://localhost/", ipc.webViewClient.currentUrl);
        QuickLaunch.pendingAction = "capture";
        ipc.postMessage(String.format(MESSAGE, "takePendingAction"));
        // The plugin's answer is evaluated only once the main looper runs, so the test idles
        // before reading the evaluated JavaScript.
        idle();
        assertEquals("window._5({\"action\":\"capture\"})", web.getLastEvaluatedJavascript());
        assertNull(QuickLaunch.pendingAction);
        // Plays the page returning "ok" from that evaluation; the value must land in
        // Rust.evalResults, whose keys are not checked.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"ok\"");
        assertEquals(List.of("\"ok\""), new ArrayList<>(Rust.evalResults.values()));
        // An unknown command is answered through the error callback, so the page sees
        // window._6(...).
        ipc.postMessage(String.format(MESSAGE, "nope"));
        idle();
        assertTrue(web.getLastEvaluatedJavascript().startsWith("window._6("));
    }

    /** URLs and HTML load on the main thread; a refused main page (only) is loaded again 100 ms later. */
    @Test
    public void loadsAndRetriesRefusedPage() {
        view.loadHTMLMainThread("<p>a</p>");
        idle();
        assertEquals("<p>a</p> text/html", web.getLastLoadData().data + " " + web.getLastLoadData().mimeType);
        view.loadUrlMainThread("http://a/");
        idle();
        assertEquals("http://a/", web.getLastLoadedUrl());
        WebViewClient client = web.getWebViewClient();
        // Of these three errors, only the last is both for the main frame and ERROR_CONNECT: b is
        // a subframe and c is a timeout, so neither may be reloaded.
        client.onReceivedError(view, request("http://b/", false), error(WebViewClient.ERROR_CONNECT));
        client.onReceivedError(view, request("http://c/", true), error(WebViewClient.ERROR_TIMEOUT));
        client.onReceivedError(view, request("http://d/", true), error(WebViewClient.ERROR_CONNECT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals("http://a/", web.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("http://d/", web.getLastLoadedUrl());
    }

    /** JS alert/confirm/prompt are answered by OK, cancel and back; prompt text comes back trimmed. */
    @Test
    public void jsDialogsAnswerThePage() {
        // Traces each case: alert OK gives confirm and back gives cancel; confirm OK, cancel and
        // back give confirm, cancel, cancel; prompt OK returns "  ab \n" trimmed to "ab".
        assertEquals(List.of("confirm", "cancel", "confirm", "cancel", "cancel", "confirm:ab", "cancel", "cancel"),
                List.of(dialog(0, OK), dialog(0, BACK), dialog(1, OK), dialog(1, NO), dialog(1, BACK),
                        dialog(2, OK), dialog(2, NO), dialog(2, BACK)));
    }

    /** The page's camera request is granted at once when the app holds CAMERA, else as the user answers. */
    @Test
    public void pageCameraRequest() {
        // -1 and 0 are PackageManager's PERMISSION_DENIED and PERMISSION_GRANTED, so the page's
        // request follows the user's answer.
        assertEquals("deny", pageRequest(-1));
        assertEquals("grant", pageRequest(0));
        // Once the app holds CAMERA, no system request is made and the page is granted
        // synchronously.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        String[] answer = new String[1];
        web.getWebChromeClient().onPermissionRequest(camera(answer));
        assertEquals("grant", answer[0]);
    }

    /** The file chooser hands the page the picked Uri, and null when the user cancels. */
    @Test
    @Config(shadows = ChooserResultParser.class)
    public void fileChooserResult() {
        Uri picked = Uri.parse("content://docs/1");
        assertArrayEquals(new Uri[]{picked}, choose(RESULT_OK, new Intent().setData(picked)));
        assertNull(choose(RESULT_CANCELED, null));
    }

    /** TauriActivity's launchers serve a plugin's permission and activity requests; back is not page history. */
    @Test
    public void pluginLaunchersAndBack() {
        Object[] got = new Object[2];
        // The plugin's request goes through the activity's launcher; answering it with 0 must give
        // a map from SEND_SMS to true.
        PluginManager.INSTANCE.requestPermissions(new String[]{SEND_SMS}, r -> got[0] = r);
        assertArrayEquals(new String[]{SEND_SMS}, answerPermissions(0));
        assertEquals(Map.of(SEND_SMS, true), got[0]);
        Intent pick = new Intent(Intent.ACTION_PICK);
        PluginManager.INSTANCE.startActivityForResult(pick, r -> got[1] = r);
        // receiveResult matches the result to the same Intent, so the plugin's callback receives
        // the ActivityResult carrying the "done" action.
        shadowOf(activity).receiveResult(pick, RESULT_OK, new Intent("done"));
        assertEquals("done", ((androidx.activity.result.ActivityResult) got[1]).getData().getAction());
        // Even though the page reports history, pressing back must not call goBack.
        web.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, web.getGoBackInvocations());
    }

    /** Stands in for the WebView provider (Robolectric has none): a RESULT_OK's data Uri, else null. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ChooserResultParser {
        @Implementation
        protected static Uri[] parseResult(int code, Intent data) {
            return code == RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * kind 0 is alert, 1 confirm and 2 prompt. The result is "cancel" if the JsResult was
     * cancelled, "confirm" plus ":text" when the prompt returned text, and null if it was neither.
     */
    private String dialog(int kind, int button) {
        WebChromeClient chrome = web.getWebChromeClient();
        // The no-op receiver is enough because the shadow records whether the result was confirmed
        // or cancelled.
        JsPromptResult result = new JsPromptResult(r -> { });
        if (kind == 0) chrome.onJsAlert(view, "", "m", result);
        else if (kind == 1) chrome.onJsConfirm(view, "", "m", result);
        else chrome.onJsPrompt(view, "", "m", "  ab \n", result);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        if (button == BACK) shown.onBackPressed();
        else shown.getButton(button).performClick();
        idle();
        // Every answer, back included, must close the dialog.
        assertFalse(shown.isShowing());
        if (((ShadowJsResult) Shadow.extract(result)).wasCancelled()) return "cancel";
        String text = result.getStringResult();
        return result.getResult() ? "confirm" + (text == null ? "" : ":" + text) : null;
    }

    /**
     * Checks that the page gets no answer until the system's permission result arrives and that
     * CAMERA is what was asked, then returns the page's answer.
     */
    private String pageRequest(int grant) {
        String[] answer = new String[1];
        web.getWebChromeClient().onPermissionRequest(camera(answer));
        assertNull(answer[0]);
        assertArrayEquals(new String[]{CAMERA}, answerPermissions(grant));
        return answer[0];
    }

    /** Answers the last permission request as Android delivers it. */
    private String[] answerPermissions(int... results) {
        var asked = shadowOf(activity).getLastRequestedPermission();
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Android's Activity sends results whose who starts with this prefix to
        // onRequestPermissionsResult, so the launchers receive them as they would on a device.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                RESULT_OK, data);
        return asked.requestedPermissions;
    }

    /**
     * grant records "grant" only when exactly RESOURCE_VIDEO_CAPTURE is granted, and "?"
     * otherwise, so a partial or wrong grant fails the test.
     */
    private static PermissionRequest camera(String[] answer) {
        return new PermissionRequest() {
            @Override public Uri getOrigin() { return null; }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] r) { answer[0] = Arrays.equals(r, getResources()) ? "grant" : "?"; }
            @Override public void deny() { answer[0] = "deny"; }
        };
    }

    private Uri[] choose(int resultCode, Intent data) {
        Intent open = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        // If the callback is never called, the cast in the return throws and the test fails
        // instead of passing with null.
        Object[] got = {"unanswered"};
        web.getWebChromeClient().onShowFileChooser(view, uris -> got[0] = uris, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return null; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return open; }
        });
        // The result is sent for the Intent that createIntent returned, so it reaches the
        // chooser's pending callback.
        shadowOf(activity).receiveResult(open, resultCode, data);
        return (Uri[]) got[0];
    }

    /**
     * Only the URL and the main-frame flag matter to the error handling under test; the other
     * members return fixed values.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return null; }
            @Override public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /**
     * Only the error code matters here, so the description is null.
     */
    private static WebResourceError error(int code) {
        return new WebResourceError() {
            @Override public int getErrorCode() { return code; }
            @Override public CharSequence getDescription() { return null; }
        };
    }
}
