/*
 * Checks FMXWebChromeClient's file chooser. A page's request goes to the app's chooser listener as
 * an accept-type string and a capture word, and the app's later doCallback delivers one path, or
 * null, to the page's callback. JUnit builds a new instance for each test, so the WebView, the
 * client and both lists start fresh. received collects what the page's callback was given, and
 * asked collects what the listener was told. params is public so that HostsExample can build the
 * same request.
 */
package tu2.fmx.webchromeclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FMXWebChromeClientTest {
    private final List<String> asked = new ArrayList<>();
    private final List<Object> received = new ArrayList<>();
    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());
    private final FMXWebChromeClient client = new FMXWebChromeClient();

    /** The page's file input, as the WebView describes it. */
    public static WebChromeClient.FileChooserParams params(boolean capture, String... types) {
        // Only the mode, the accept types and capture carry values; the title, the filename hint
        // and the intent are null.
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return types; }
            @Override public boolean isCaptureEnabled() { return capture; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    @Before
    public void page() {
        webView.setWebChromeClient(client);
    }

    private boolean show(WebChromeClient.FileChooserParams params) {
        // The cast picks the Uri[] callback type for the method reference; each delivery adds the
        // whole array, or null, as one element.
        return client.onShowFileChooser(webView, (ValueCallback<Uri[]>) received::add, params);
    }

    @Test
    public void fileChooserGoesToTheAppAndThePageGetsTheFileOnce() {
        // With no listener set, the client returns false and the page's callback is never called,
        // so this call adds nothing to received.
        assertFalse(show(params(true, "image/*")));
        client.setChooserListener((acceptType, capture) -> asked.add(acceptType + " " + capture));

        assertTrue(show(params(true, "image/*", "", "video/mp4")));
        client.doCallback("file:///sdcard/a.jpg");
        // This second answer is dropped, because the page's callback gets only one delivery per
        // request.
        client.doCallback("file:///sdcard/b.jpg");
        assertTrue(show(params(false)));
        // null reaches the page as a null array, which means no file was chosen.
        client.doCallback(null);

        assertEquals("[image/*;video/mp4; capture, */* filesystem]", asked.toString());
        assertEquals(2, received.size());
        assertArrayEquals(new Uri[]{Uri.parse("file:///sdcard/a.jpg")}, (Uri[]) received.get(0));
        assertNull(received.get(1));
    }

    @Test
    public void olderWebViewsGetOneUri() {
        client.setChooserListener((acceptType, capture) -> asked.add(acceptType + " " + capture));
        // The older single-Uri entry passes the accept type and the capture string through
        // unchanged, and the page gets one Uri rather than an array.
        client.openFileChooser(received::add, "image/*", "camera");
        client.doCallback("file:///sdcard/a.jpg");

        assertEquals("[image/* camera]", asked.toString());
        assertEquals("[file:///sdcard/a.jpg]", received.toString());
    }
}
