/*
 * Holds process-wide payment settings in static fields so the WX entry activities can read them
 * when the system launches them. The settings are an IWXAPI instance, an event handler, an app id
 * and a vendor code, each written by a logging setter and read by a matching getter.
 */
package com.norsavo;

import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class PaySettings {
    private static final String	TAG = "NorsaVo.PaySettings";
    private static IWXAPIEventHandler WXEventHandler = null;
    private static IWXAPI WxAPI = null;
    private static String WxAppId = "";
    /**
     * Starts at -1, so the entry activities' fallback branches, which act only when this equals 1,
     * stay off until setVendor is called.
     */
    private static int Vendor = -1;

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

    public static void setWxAppId( String str ) {
        Log.d(TAG, "setWxAppId:设置 WxAppId");
        WxAppId = str;
    }

    public static String getWxAppId() {
        return WxAppId;
    }

    public static void setVendor( int val ) {
        Log.d(TAG, "setVendor:设置 Vendor");
        Vendor = val;
    }

    public static int getVendor() {
        return Vendor;
    }
}
