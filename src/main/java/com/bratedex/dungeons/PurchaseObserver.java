package com.bratedex.dungeons;

import android.app.Activity;

import java.util.function.Consumer;

public abstract class PurchaseObserver {
    private final Activity mActivity;

    public PurchaseObserver(Activity activity) {
        mActivity = activity;
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, String orderId,
            long purchaseTime, String developerPayload);

    public abstract void onRequestPurchaseResponse(String itemId, Consts.ResponseCode responseCode);

    // Billing answers come from outside the UI thread, and the activity answers them with dialogs.
    void answer(Consumer<PurchaseObserver> answer) {
        mActivity.runOnUiThread(() -> answer.accept(this));
    }
}
