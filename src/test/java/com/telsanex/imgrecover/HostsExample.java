/*
 * Acts as the three hosts of the app's classes under Robolectric and prints what came back; it
 * asserts nothing. First it sets PaySettings to vendor 1 and gives the WebView an
 * FMXWebChromeClient whose chooser listener answers at once with a fixed path. Then WeChat.answer
 * delivers a pay response and a mini-program response to the two entry activities. Last, a page's
 * file request goes through the client the WebView holds, so the listener's doCallback can hand
 * the path on to the page's callback.
 */
package com.telsanex.imgrecover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.norsavo.PaySettings;
import com.telsanex.imgrecover.wxapi.WXEntryActivity;
import com.telsanex.imgrecover.wxapi.WXPayEntryActivity;
import com.telsanex.imgrecover.wxapi.WeChat;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tu2.fmx.webchromeclient.FMXWebChromeClient;
import tu2.fmx.webchromeclient.FMXWebChromeClientTest;

/** An example, not a test: plays the hosts' part (the FireMonkey app, WeChat, the WebView) and prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class HostsExample {
    @Test
    public void run() {
        // The FireMonkey app
        PaySettings.setVendor(1);
        PaySettings.setWxAppId("wx0123456789abcdef");
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        FMXWebChromeClient client = new FMXWebChromeClient();
        // The listener replies from inside itself, as the app would once its picker closes; the
        // "page received" line shows whether the path reached the page.
        client.setChooserListener((acceptType, capture) -> {
            System.out.println("listener got: " + acceptType + ", " + capture);
            client.doCallback("file:///sdcard/DCIM/photo.jpg");
        });
        webView.setWebChromeClient(client);

        // WeChat: a pay result, then a mini-program result
        PayResp pay = new PayResp();  // errCode ERR_OK
        // With vendor 1, WXEntryActivitiesTest expects an ERR_OK pay result to be logged as
        // "isPaySuccess: true" by the DL pay stub.
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChat.answer(WXPayEntryActivity.class, pay)).create();
        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.extMsg = "true";
        // get() keeps the created activity so the activity it started next can be read back.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, WeChat.answer(WXEntryActivity.class, mini)).create().get();
        // payResults lists both results in delivery order; going by WXEntryActivitiesTest, the
        // next activity is FMXNativeActivity.
        System.out.println("DLPayManager told " + WeChat.payResults()
                + ", next activity " + shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        // The WebView: a page's <input type="file" accept="image/*">
        ValueCallback<Uri[]> page = uris -> System.out.println("page received: " + Arrays.toString(uris));
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, page, FMXWebChromeClientTest.params(false, "image/*"));
    }
}
