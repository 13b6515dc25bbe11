/*
 * Hosts a cocos2d-x game and bridges its string commands to Android services: exit confirmation,
 * installed-package detection, analytics and in-app purchases. Native code calls the OnUserCmd,
 * OnAnalyticsPage, OnAnalyticsEvent and OnPurchase overrides, and results go back through the GL
 * view's onPurchase or nativeSetInstalledApp. Billing support is unknown until the inner
 * observer's onBillingSupported callback sets the shared flag, so purchases fail until then.
 */
package com.bratedex.abulatowerdefense;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.bratedex.dungeons.BillingService;
import com.bratedex.dungeons.Consts;
import com.bratedex.dungeons.PurchaseObserver;
import com.bratedex.dungeons.ResponseHandler;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AbulaTowerDefense extends Cocos2dxActivity{
    private Cocos2dxGLSurfaceView mGLView;
    /**
     * Result codes passed to the GL view's onPurchase: 0 means the item was bought, 1 means it was
     * not.
     */
    private static final int PURCHASE_OK = 0;
    private static final int PURCHASE_FAIL = 1;
    
    static {
            // The native libraries load when the class loads, so nativeSetInstalledApp is
            // available before onCreate runs.
            System.loadLibrary("cocos2d");
            System.loadLibrary("cocosdenshion");
            System.loadLibrary("game");
    }

    private DungeonsPurchaseObserver mDungeonsPurchaseObserver;
    private BillingService mBillingService;
    /**
     * Only the observer's onBillingSupported callback changes this; while it is false, OnPurchase
     * rejects every request.
     */
    private boolean mSupportInAppBilling;
    private String mPayloadContents = null;
    private GoogleAnalyticsTracker mTracker;
    /**
     * Bitmask of detected packages, cached so native code is told only when the mask changes.
     */
    private int mInstalledApp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mSupportInAppBilling = false;
        super.setPackageName(getApplication().getPackageName());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.game_demo);
        mGLView  = findViewById(R.id.game_gl_surfaceview);
        mGLView.setTextField(findViewById(R.id.textField));
        // Posting defers the size read until after the view is laid out; read directly in
        // onCreate, width and height would still be zero.
        mGLView.post( new Runnable() {
        	
        	@Override
        	public void run() {
        		screenHeight = mGLView.getHeight();
        		screenWidth = mGLView.getWidth();
        	}
        } );
        
        mDungeonsPurchaseObserver = new DungeonsPurchaseObserver();
        mBillingService = new BillingService();
        mBillingService.setContext(this);
        
        // The observer is registered before the support check is issued, and the check's answer
        // arrives through its onBillingSupported.
        ResponseHandler.register(mDungeonsPurchaseObserver);
        mBillingService.checkBillingSupported();
        
        checkInstalledPackage();
        
        mTracker = GoogleAnalyticsTracker.getInstance();
        mTracker.startNewSession("UA-00000000-0", 60, this);
    }

	@Override
	protected void onStart() {
	    super.onStart();
	    // Pairs with the unregister in onStop, so the observer is registered only between start
	    // and stop.
	    ResponseHandler.register(mDungeonsPurchaseObserver);
	}
	@Override
	protected void onStop() {
	    super.onStop();
	    ResponseHandler.unregister(mDungeonsPurchaseObserver);
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    mBillingService.unbind();
        mTracker.stopSession();
	}
    
	@Override
	protected void OnUserCmd(String cmd) {
		if (cmd.equals("exit") ) {
			showDialog("Abula Heroes", "Are you sure you want to quit?");
		} else if (cmd.equals("installed.app")) {
			checkInstalledPackage();
		}
	}
	
	@Override
	protected void OnAnalyticsPage(String param ) {
        mTracker.trackPageView("/"+param);
	}
	
	@Override
	protected void OnAnalyticsEvent(String param) {
		// Needs exactly three comma-separated fields (category, action, label). For example,
		// "menu,tap,start" is sent with the label "start|id=" plus the device id. A label that
		// itself contains a comma yields four fields and is silently dropped.
		String[] attrs = param.split(",");
		if (attrs.length == 3 ) {
			try {
				String androidId = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
				if (androidId != null) {
					mTracker.trackEvent(attrs[0], attrs[1], attrs[2]+"|id="+androidId, 0);
				} else {
					mTracker.trackEvent(attrs[0], attrs[1], attrs[2], 0);
				}
			} catch ( Exception e) {
				mTracker.trackEvent(attrs[0], attrs[1], attrs[2], 0);
			}
		}
	}

	@Override
	protected void OnPurchase(String param) {

		// Short-circuiting skips requestPurchase when billing is unsupported. In either failure
		// case the game is told PURCHASE_FAIL straight away, so it never waits for a callback.
		if ( !mSupportInAppBilling || !mBillingService.requestPurchase(param, mPayloadContents) ) {
			showMessageBox("Can't make purchases", "The Market billing service is not available at this time.");					
			mGLView.onPurchase(param, PURCHASE_FAIL);
		}
	}	
    
    @Override
    protected void onPause(){
    	super.onPause();
        mGLView.onPause();
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
        mGLView.onResume();
    }
    
    private void showDialog( String title, String msg) {
     	// new a dialog for confirming then exit
    	new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
    	.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				mGLView.onPause();
				AbulaTowerDefense.this.finish();
				System.exit(0);
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
    }
    
    private void checkInstalledPackage() {
		// Each listed package sets its own bit, 1, 2, 4 or 8 in order. For example, the first and
		// third packages installed give 1|4 = 5.
		int flag = 0;
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		
		for(ApplicationInfo packageInfo:packages) {
			if (packageInfo.packageName.equals("com.bratedex.abula") ) {
				flag = flag | 1;
			} else if (packageInfo.packageName.equals("com.bratedex.abulatowerdefense")) {
				flag = flag | 2;
			} else if (packageInfo.packageName.equals("com.bratedex.herodefense")) {
				flag = flag | 4;
			} else if (packageInfo.packageName.equals("com.bratedex.herodefenselite")) {
				flag = flag | 8;
			}
		}
	    
		// With none of the packages present, the mask 0 equals the initial value, so native code
		// is never called.
		if ( mInstalledApp != flag ) {
			mInstalledApp = flag;
			nativeSetInstalledApp(mInstalledApp);
		}
    }
    
	private static native void nativeSetInstalledApp(int flag);

    private class DungeonsPurchaseObserver extends PurchaseObserver {
        public DungeonsPurchaseObserver() {
            super(AbulaTowerDefense.this);
        }

		@Override
		public void onBillingSupported(boolean supported) {
			mSupportInAppBilling = supported;
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, String orderId, long purchaseTime,
				String developerPayload) {
			// Every state other than PURCHASED, not just an explicit failure, is reported to the
			// game as PURCHASE_FAIL.
			if ( Consts.PurchaseState.PURCHASED == purchaseState ) {
				// purchase successfully
				mGLView.onPurchase(itemId, PURCHASE_OK);
			} else {
				showMessageBox("purchase failed", "purchase failed, you can try again later.");
				mGLView.onPurchase(itemId, PURCHASE_FAIL);
			}
		}
		
		@Override
		public void onRequestPurchaseResponse(String itemId,
				Consts.ResponseCode responseCode) {
			// RESULT_OK does nothing here, since the outcome arrives later through
			// onPurchaseStateChange. A user cancel reports failure without showing a message box.
			if ( responseCode != Consts.ResponseCode.RESULT_OK ) {
				if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
					mGLView.onPurchase(itemId, PURCHASE_FAIL);
				} else {
					showMessageBox("purchase failed", "purchase failed, you can try again later..");
					mGLView.onPurchase(itemId, PURCHASE_FAIL);
				}
			}
		}
    };

}
