// Stand-in for the cocos2d-x engine's activity, which is not rebuilt here. The native game calls On*.
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;

public class Cocos2dxActivity extends Activity {
    protected static int screenWidth;
    protected static int screenHeight;

    protected void setPackageName(String packageName) {
    }

    protected void showMessageBox(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("Ok", null).show();
    }

    protected void OnUserCmd(String cmd) {
    }

    protected void OnAnalyticsPage(String param) {
    }

    protected void OnAnalyticsEvent(String param) {
    }

    protected void OnPurchase(String param) {
    }
}
