package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's billing library, which this build can't have: a store that is reached
 * and holds no purchase. It checks nothing with the license key.
 */
public class BillingProcessor {
    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final IBillingHandler handler;
    private final List<String> ownedProducts = new ArrayList<>();

    public BillingProcessor(Context context, String licenseKey, final IBillingHandler handler) {
        this.handler = handler;
        // As a store connection would, it answers after the caller's current work on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingInitialized();
                handler.onPurchaseHistoryRestored();
            }
        });
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>(ownedProducts);
    }

    /**
     * Buys the product, as the user would on the store's purchase screen.
     */
    public boolean purchase(Activity activity, String productId) {
        // Owns the product at once and reports synchronously; the real library reports only after
        // the store's purchase flow.
        ownedProducts.add(productId);
        handler.onProductPurchased(productId, new TransactionDetails());
        return true;
    }

    /**
     * This stand-in starts no purchase screen, so no result is its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
