// Stand-in for the DL pay SDK, a billing service that is not rebuilt: it logs the result it is told and makes no payment.
package com.mtdl.dlpaysdk.activity;

import android.util.Log;

public class DLPayManager {
    public static void isPaySuccess(boolean success) {
        Log.i("DLPayManager", "isPaySuccess: " + success);
    }
}
