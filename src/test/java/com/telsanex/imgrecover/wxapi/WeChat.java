/*
 * Builds the intent WeChat would send back to an entry activity, and reads what the DL pay stub
 * was told. answer writes a response into a Bundle and passes it through the SDK's MMessageActV2
 * channel, so the extras are in the SDK's own format. Robolectric records the started activity
 * instead of launching it, and that recorded intent is returned for Robolectric.buildActivity.
 * Handler only records the responses it gets, for the tests to check.
 */
package com.telsanex.imgrecover.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Plays WeChat's part: builds the intent that WeChat sends an entry activity, with the SDK's own channel. */
public class WeChat {
    public static Intent answer(Class<?> activity, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = activity.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        // Under Robolectric this only queues the intent on the application's shadow; the next line
        // takes it back out.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The SDK's handleIntent expects this token extra before it reads a response.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    /** What the DL pay stand-in was told, in order. */
    public static List<String> payResults() {
        // Each entry is one "isPaySuccess: ..." line logged by the DLPayManager stub, in call
        // order; Robolectric clears the log between tests.
        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DLPayManager"))
            told.add(item.msg);
        return told;
    }

    /** The app's handler: keeps what reaches it. */
    public static class Handler implements IWXAPIEventHandler {
        /**
         * Public so that tests can read the responses directly.
         */
        public final List<BaseResp> resps = new ArrayList<>();

        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            resps.add(resp);
        }
    }
}
