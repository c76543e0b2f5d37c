/* Stand-in for the app's native core (the Rust library that Tauri builds into the app over JNI; it is not in
 * this repository). It notes the lifecycle calls it gets, registers NativePlugin under "native" as the core does,
 * runs the plugin commands that the page posts to the ipc object and answers the page by evaluating
 * window._N(json) in the web view, and keeps the results of the scripts it had evaluated. */
package com.belvevik.preuve;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.PluginHandle;
import app.tauri.plugin.PluginManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Rust {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final AtomicInteger evalIds = new AtomicInteger();
    /** The lifecycle calls received, in order. */
    public static final List<String> lifecycle = new CopyOnWriteArrayList<>();
    /** The results of the evaluated scripts, by evaluation id. */
    public static final Map<Integer, String> evalResults = new ConcurrentHashMap<>();

    public static void create() {
        lifecycle.add("create");
        if (!PluginManager.plugins.containsKey("native")) PluginManager.load("native", new NativePlugin(PluginManager.activity));
    }

    public static void wryCreate() {
        lifecycle.add("wryCreate");
    }

    public static void start() {
        lifecycle.add("start");
    }

    public static void resume() {
        lifecycle.add("resume");
    }

    public static void pause() {
        lifecycle.add("pause");
    }

    public static void stop() {
        lifecycle.add("stop");
    }

    /** A message of the page: {"cmd":"plugin:NAME|COMMAND","callback":N,"error":M,"payload":{...}}. */
    public static void ipc(String webViewId, String url, String message) {
        RustWebView view = ((WryActivity) PluginManager.activity).webView;
        JsonNode request;
        try {
            request = MAPPER.readTree(message);
        } catch (Exception e) {
            return;
        }
        String cmd = request.path("cmd").asText();
        int bar = cmd.indexOf('|');
        Invoke invoke = new Invoke(bar < 0 ? cmd : cmd.substring(bar + 1), request.path("callback").asLong(),
                request.path("error").asLong(), request.get("payload"),
                (callbackId, json) -> view.evalScript(evalIds.incrementAndGet(), "window._" + callbackId + "(" + json + ")"));
        PluginHandle plugin = cmd.startsWith("plugin:") && bar > 0 ? PluginManager.plugins.get(cmd.substring(7, bar)) : null;
        if (plugin == null) invoke.reject("Unknown command " + cmd);
        else plugin.invoke(invoke);
    }

    public static void onEval(String label, int id, String result) {
        evalResults.put(id, result == null ? "null" : result);
    }
}
