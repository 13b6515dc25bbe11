package com.bratedex.dungeons;

import java.util.function.Consumer;

// Hands each answer of the billing service to the registered observer; an answer that comes while
// none is registered is dropped.
public class ResponseHandler {
    private static PurchaseObserver sPurchaseObserver;

    public static synchronized void register(PurchaseObserver observer) {
        sPurchaseObserver = observer;
    }

    public static synchronized void unregister(PurchaseObserver observer) {
        sPurchaseObserver = null;
    }

    public static synchronized void answer(Consumer<PurchaseObserver> answer) {
        if (sPurchaseObserver != null) {
            sPurchaseObserver.answer(answer);
        }
    }
}
