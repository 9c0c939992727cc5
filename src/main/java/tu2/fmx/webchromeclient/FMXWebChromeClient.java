/*
 * Bridges WebView file inputs to an outside chooser. When a page asks for a file, the pending
 * callback is stored and the listener's onExecute receives the accept types and a capture mode.
 * The chooser later passes its result to doCallback, which hands it to the stored callback and
 * clears it.
 */
package tu2.fmx.webchromeclient;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FMXWebChromeClient extends WebChromeClient {
    // Listener
    private OnChooserListener mChooserListener;    // file choosing event
    public void setChooserListener( OnChooserListener listener ) {
        mChooserListener = listener;
    }
    // File Callback
    private ValueCallback<Uri> mUploadFile;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Answers one callback per call, the Lollipop array callback first. A null path tells the page
     * the choice was cancelled, and clearing the field afterwards makes a second doCallback do
     * nothing.
     */
    public void doCallback( String path ) {
        if ( mFilePathCallback != null ) {    // Lollipop+ 方式
            if ( path != null ) {
                Uri[] results = new Uri[]{ Uri.parse(path) };
                mFilePathCallback.onReceiveValue( results );
            } else {
                mFilePathCallback.onReceiveValue( null );
            }
            mFilePathCallback = null;
        } else if ( mUploadFile != null ) {    // Lollipop前方式
            if ( path != null ) {
                mUploadFile.onReceiveValue( Uri.parse(path) );
            } else {
                mUploadFile.onReceiveValue( null );
            }
            mUploadFile = null;
        }
    }

    /**
     * The callback is stored only when a listener exists, so without one doCallback has nothing to
     * answer.
     */
    public void openFileChooser( ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if ( mChooserListener != null ) {
            mUploadFile = uploadFile;
            mChooserListener.onExecute( acceptType, capture );
        }
    }

    // Lollipop+
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser( WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams ) {
        boolean result = false;
        if ( mChooserListener != null ) {
            mFilePathCallback = filePathCallback;

            String acceptTypes = "";
            String[] types = fileChooserParams.getAcceptTypes();
            for( int i=0; i<types.length; i++ ) {
                if ( types[i] == null || types[i].length() == 0 ) continue;
                acceptTypes = acceptTypes + types[i] + ";";
            }
            if ( acceptTypes.length() == 0 ) acceptTypes = "*/*";

            String capture = "filesystem";
            if ( fileChooserParams.isCaptureEnabled() ) capture = "capture";

            mChooserListener.onExecute( acceptTypes, capture );

            // Returning true tells the WebView the callback will be invoked later; false, when no
            // listener is set, leaves the request to the WebView's default handling.
            result = true;
        }
        return result;
    }

    public interface OnChooserListener {
        void onExecute( String acceptType, String capture );
    }

}
