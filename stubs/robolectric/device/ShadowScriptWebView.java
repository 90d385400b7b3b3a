/*
 * Stand-in for the device WebView's page loads and script engine, which Robolectric's WebView
 * (ShadowWebView) has not: it finishes no load and runs no script. Here each load posts to the main
 * looper onPageStarted and onPageFinished, each to the WebViewClient set when it runs, and between
 * them runs the page's <script> elements (inline, and src files under file:///android_asset/) with
 * Mozilla Rhino in a scope of the page's own: its global, also named window, its location (href and
 * hash) and the objects given to addJavascriptInterface, under their names. evaluateJavascript
 * evaluates in that scope and answers on the main looper with the JSON text of the value, null for
 * undefined or a script error. Scripts reach no Java but those objects. Registered in
 * src/test/resources/robolectric.properties.
 */
package device;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowScriptWebView extends ShadowWebView {
    private static final Pattern SCRIPT = Pattern.compile("<script\\b([^>]*)>(.*?)</script>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

    @RealObject
    private WebView webView;
    private final Map<String, Object> interfaces = new LinkedHashMap<>();
    private ScriptableObject page;

    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            if (client != null) client.onPageStarted(webView, url, null);
            page = open(url);
            client = getWebViewClient();
            if (client != null) client.onPageFinished(webView, url);
        });
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (page == null) page = open("about:blank");
            String result = evaluate(page, script);
            if (callback != null) callback.onReceiveValue(result);
        });
    }

    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
    }

    @Implementation
    protected void removeJavascriptInterface(String name) {
        super.removeJavascriptInterface(name);
        interfaces.remove(name);
    }

    /** A new page: its scope, then its scripts in order (a failing one is skipped, as a browser does). */
    private ScriptableObject open(String url) {
        Context cx = enter();
        try {
            ScriptableObject scope = cx.initSafeStandardObjects();
            Scriptable location = cx.newObject(scope);
            int hash = url.indexOf('#');
            ScriptableObject.putProperty(location, "href", url);
            ScriptableObject.putProperty(location, "hash", hash < 0 ? "" : url.substring(hash));
            ScriptableObject.putProperty(scope, "location", location);
            ScriptableObject.putProperty(scope, "window", scope);
            for (Map.Entry<String, Object> named : interfaces.entrySet()) {
                ScriptableObject.putProperty(scope, named.getKey(), Context.javaToJS(named.getValue(), scope));
            }
            URI base;
            try {
                base = URI.create(url.replaceFirst("[?#].*", ""));
            } catch (IllegalArgumentException e) {
                base = URI.create("about:blank");
            }
            String html = asset(base);
            Matcher script = SCRIPT.matcher(html == null ? "" : html);
            while (script.find()) {
                Matcher src = SRC.matcher(script.group(1));
                String source = src.find() ? asset(base.resolve(src.group(1))) : script.group(2);
                if (source != null) evaluate(scope, source);
            }
            return scope;
        } finally {
            Context.exit();
        }
    }

    private static String evaluate(ScriptableObject scope, String script) {
        Context cx = enter();
        try {
            Object json = NativeJSON.stringify(cx, scope, cx.evaluateString(scope, script, "script", 1, null), null, null);
            return json instanceof CharSequence ? json.toString() : "null";
        } catch (RhinoException e) {
            return "null";
        } finally {
            Context.exit();
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.setOptimizationLevel(-1);
        cx.getWrapFactory().setJavaPrimitiveWrap(false);
        return cx;
    }

    /** The text of a file:///android_asset/ file of the app, or null. */
    private String asset(URI uri) {
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme()) || path == null || !path.startsWith("/android_asset/")) return null;
        try (InputStream in = webView.getContext().getAssets().open(path.substring("/android_asset/".length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
