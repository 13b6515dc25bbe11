// Stand-in for the app's side of the Market's in-app billing service, which can't be had here. It
// answers through ResponseHandler as the Market would, and unpaid: billing is supported, a purchase
// request is accepted, then the purchase comes back canceled. After unbind it sends nothing.
package com.bratedex.dungeons;

import android.content.Context;

public class BillingService {
    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public void checkBillingSupported() {
        if (mContext != null) {
            ResponseHandler.answer(observer -> observer.onBillingSupported(true));
        }
    }

    public boolean requestPurchase(String itemId, String developerPayload) {
        if (mContext == null) {
            return false;
        }
        ResponseHandler.answer(observer -> observer.onRequestPurchaseResponse(itemId, Consts.ResponseCode.RESULT_OK));
        ResponseHandler.answer(observer -> observer.onPurchaseStateChange(Consts.PurchaseState.CANCELED, itemId, null,
                System.currentTimeMillis(), developerPayload));
        return true;
    }

    public void unbind() {
        mContext = null;
    }
}
