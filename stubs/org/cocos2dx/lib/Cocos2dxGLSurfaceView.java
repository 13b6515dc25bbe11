// Stand-in for the cocos2d-x engine's view, which is not rebuilt here: it logs what it hands the game.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextField(EditText textField) {
    }

    public void onPurchase(String itemId, int result) {
        Log.i("game", "purchase " + itemId + " " + result);
    }
}
