/*
 * Checks where the two WeChat entry activities send a response. It can go to the app's
 * IWXAPIEventHandler, whether that was set on the activity or in PaySettings, and again when a
 * second intent arrives. For vendor 1 it can instead go to the DL pay stub, whose results are read
 * back from the log. Each response is built by WeChat.answer and delivered by creating the
 * activity. The activities and PaySettings keep static settings, so app() clears all of them
 * before every test, and each test then sets only what it needs.
 */
package com.telsanex.imgrecover.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.embarcadero.firemonkey.FMXNativeActivity;
import com.norsavo.PaySettings;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivitiesTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty list of
     * responses.
     */
    private final WeChat.Handler handler = new WeChat.Handler();

    @Before
    public void app() {
        // Without these resets, an API or handler set by an earlier test would still be in place
        // and would catch this test's responses.
        PaySettings.setWxAPI(null);
        WXPayEntryActivity.setWxAPI(null);
        PaySettings.setWXEventHandler(null);
        PaySettings.setWxAppId("wx0123456789abcdef");
        // -1 is simply a vendor other than the 1 that the DL pay tests set.
        PaySettings.setVendor(-1);
        WXEntryActivity.setWXEventHandler(null);
        WXPayEntryActivity.setWXEventHandler(null);
    }

    /**
     * create() runs onCreate, which handles the intent; the controller is returned so a test can
     * send newIntent to the same activity.
     */
    private static <T extends Activity> ActivityController<T> deliver(Class<T> activity, BaseResp resp) {
        return Robolectric.buildActivity(activity, WeChat.answer(activity, resp)).create();
    }

    private static BaseResp pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    private static BaseResp auth(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        return resp;
    }

    @Test
    public void payResultReachesTheAppsHandlerAgainOnNewIntent() {
        PaySettings.setWxAPI(WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "wx0123456789abcdef"));
        WXPayEntryActivity.setWXEventHandler(handler);

        // The second, cancelled answer reaches the running activity through onNewIntent, so the
        // handler must see two responses, the second being ERR_USER_CANCEL.
        deliver(WXPayEntryActivity.class, pay(ErrCode.ERR_OK))
                .newIntent(WeChat.answer(WXPayEntryActivity.class, pay(ErrCode.ERR_USER_CANCEL)));

        assertEquals(2, handler.resps.size());
        assertTrue(handler.resps.get(0) instanceof PayResp);
        assertEquals(ErrCode.ERR_USER_CANCEL, handler.resps.get(1).errCode);
    }

    @Test
    public void entryResultReachesTheAppsHandlerAgainOnNewIntent() {
        PaySettings.setWxAppId("");  // none set: the activity's own IWXAPI is kept
        IWXAPI api = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "wx0123456789abcdef");
        WXEntryActivity.setWxAPI(api);
        WXEntryActivity.setWXEventHandler(handler);

        deliver(WXEntryActivity.class, auth("first")).newIntent(WeChat.answer(WXEntryActivity.class, auth("second")));

        assertEquals(2, handler.resps.size());
        assertEquals("second", ((SendAuth.Resp) handler.resps.get(1)).code);
        // The activity must keep the very API instance it was given, not build its own.
        assertSame(api, WXEntryActivity.getWxAPI());
    }

    @Test
    public void handlerSetInPaySettingsHearsBothActivities() {
        PaySettings.setWXEventHandler(handler);
        PaySettings.setVendor(1);

        deliver(WXPayEntryActivity.class, pay(ErrCode.ERR_OK));
        deliver(WXEntryActivity.class, auth("code"));

        assertEquals(2, handler.resps.size());
        assertEquals("code", ((SendAuth.Resp) handler.resps.get(1)).code);
        // Even with vendor 1, a handler set in PaySettings takes the responses and DL pay is told
        // nothing.
        assertTrue(WeChat.payResults().isEmpty());
    }

    @Test
    public void dlPayIsToldTrueOnlyForOk() {
        PaySettings.setWxAppId("");  // none set: the WeChat app id is then DL pay's (none from the stand-in)
        PaySettings.setVendor(1);

        // ERR_OK, ERR_COMM and ERR_USER_CANCEL each make the activity report and then finish
        // itself.
        for (int errCode : new int[]{ErrCode.ERR_OK, ErrCode.ERR_COMM, ErrCode.ERR_USER_CANCEL})
            assertTrue(deliver(WXPayEntryActivity.class, pay(errCode)).get().isFinishing());

        // Only ERR_OK is reported as true.
        assertEquals("[isPaySuccess: true, isPaySuccess: false, isPaySuccess: false]", WeChat.payResults().toString());
        // The SDK's WXFactory logs the app id it was given; null shows the id was taken from
        // DLwebViewActivity.getPayAppid.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.PaySdk.WXFactory").get(0).msg.startsWith("createWXAPI, appId = null,"));
    }

    @Test
    public void miniProgramTellsDlPayThenReturnsToTheApp() {
        PaySettings.setVendor(1);
        // "TRUE" must count as success and "fail" must not.
        for (String extMsg : new String[]{"TRUE", "fail"}) {
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.extMsg = extMsg;
            Activity activity = deliver(WXEntryActivity.class, resp).get();

            // Each time the activity returns to the app's FMXNativeActivity and finishes.
            assertEquals(FMXNativeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
        assertEquals("[isPaySuccess: true, isPaySuccess: false]", WeChat.payResults().toString());
    }
}
