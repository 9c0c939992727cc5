// Stand-in for the DL pay SDK's web page: its WeChat app id comes from DL's server, and there is none here.
package com.mtdl.dlpaysdk.activity;

public class DLwebViewActivity {
    public static String getPayAppid() {
        return null;
    }
}
