// Stand-in for the FireMonkey runtime's main activity, to which WXEntryActivity returns: a plain Activity.
package com.embarcadero.firemonkey;

import android.app.Activity;

/**
 * Unlike FireMonkey's own activity, this one loads and runs no native app code.
 */
public class FMXNativeActivity extends Activity {
}
