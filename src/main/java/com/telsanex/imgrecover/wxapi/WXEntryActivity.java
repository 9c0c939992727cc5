/*
 * Receives callbacks that the IWXAPI delivers by starting this activity, and forwards them to a
 * handler taken from PaySettings. onCreate builds the IWXAPI from the stored app id, then
 * handleIntent parses the launching intent and calls back onReq or onResp on this instance. When
 * no handler is present, onResp reports a mini-program launch result to DLPayManager and returns
 * to FMXNativeActivity. WxAPI and WXEventHandler are static, so they outlive each activity
 * instance and can also be set from outside through the static setters.
 */
package com.telsanex.imgrecover.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.embarcadero.firemonkey.FMXNativeActivity;
import com.norsavo.PaySettings;
import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String	TAG = "NorsaVo.WXEntryActivity";
    private static IWXAPIEventHandler WXEventHandler = null;
    private static IWXAPI WxAPI = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //通过WXAPIFactory工厂，获取IWXAPI的实例
        if ( !TextUtils.isEmpty(PaySettings.getWxAppId()) )
            WxAPI = WXAPIFactory.createWXAPI(this, PaySettings.getWxAppId());
        // A null handler in PaySettings leaves the current static handler in place, including one
        // given through setWXEventHandler.
        if ( PaySettings.getWXEventHandler() != null )
            WXEventHandler = PaySettings.getWXEventHandler();

        // WxAPI may be non-null here even with an empty app id, because a value from setWxAPI or
        // an earlier instance is never reset.
        if ( WxAPI != null ) {
            Log.d(TAG, "OnCreate:WXAPI 已经设置");
            WxAPI.handleIntent(this.getIntent(), this);
        } else {
            Log.e(TAG, "onCreate: 微信接口实例未指定，调用前请先设置WxAPI的值");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent being handled when
        // an existing instance is reused.
        setIntent(intent);
        if ( WxAPI != null ) {
            Log.d(TAG, "onNewIntent:WxAPI 已经设置");
            WxAPI.handleIntent(intent, this);
        } else {
            Log.d(TAG, "onNewIntent:WxAPI 尚未设置");
        }
    }

    public static void setWxAPI( IWXAPI obj ) {
        Log.d(TAG, "setWxAPI:设置 WxAPI");
        WxAPI = obj;
    }

    public static IWXAPI getWxAPI() {
        return WxAPI;
    }

    public static void setWXEventHandler( IWXAPIEventHandler obj ) {
        Log.d(TAG, "setWXEventHandler:设置 WxEventHandler");
        WXEventHandler = obj;
    }

    public static IWXAPIEventHandler getWXEventHandler() {
        return WXEventHandler;
    }

    @Override
    public void onReq(BaseReq req) {
        if ( WXEventHandler != null ) {
            Log.d(TAG, "onReq:接收到 onReq 通知");
            WXEventHandler.onReq(req);
        } else {
            Log.w(TAG, "onReq:外部未设置WXEventHandler接口，无法响应 onReq 通知 ");
        }
    }

    @Override
    public void onResp(BaseResp resp)
    {
        if ( WXEventHandler != null ) {
            Log.d(TAG, "onResp:接收到 onResp 通知");
            WXEventHandler.onResp(resp);
        } else {
            Log.w(TAG, "onResp:外部未设置WXEventHandler接口，无法响应 onResp 通知 ");
            if ( PaySettings.getVendor() == 1 /* DLPAYSDK */ ) {
                if ( resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM ) {
                    // The cast is reached only after the type check above. An extMsg of "true" in
                    // any letter case counts as success; anything else, including null, counts as
                    // failure.
                    if ("true".equalsIgnoreCase(((WXLaunchMiniProgram.Resp) resp).extMsg)) {
                        DLPayManager.isPaySuccess(true);
                    } else {
                        DLPayManager.isPaySuccess(false);
                    }
                    Intent it = new Intent(this, FMXNativeActivity.class);
                    this.startActivity(it);
                }
            }
        }
        // Finishes in every branch, so the activity lives only long enough to relay one callback.
        this.finish();
    }
}
