/*
 * Adapts a Google Play Billing product-details callback to gm_IAB.BillingConnectionListener. It
 * carries a BillingResult captured at construction and routes the response by a mode that is also
 * fixed at construction.
 */
package com.jaldania.tb_island;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

public final class ProductDetailsDispatcher implements ProductDetailsResponseListener
{
    public ProductDetailsDispatcher(gm_IAB.BillingConnectionListener owner, BillingResult billingResult, int mode)
        {
        this.mode = mode;
        this.owner = owner;
        this.billingResult = billingResult;
        }

    @Override
    public final void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult queryProductDetailsResult)
        {
        // Mode 0 goes to inappDetailsReceived, and any other value, such as 1 or -1, goes to
        // subsDetailsReceived; both get the stored result first, then this response's result and
        // details.
        switch(mode)
            {
            case 0:
                owner.inappDetailsReceived(billingResult, result, queryProductDetailsResult);
                break;
            default:
                owner.subsDetailsReceived(billingResult, result, queryProductDetailsResult);
                break;
            }
        }

    public final int mode;
    public final gm_IAB.BillingConnectionListener owner;
    /**
     * Captured before the query and kept separate from the result argument that the callback
     * receives.
     */
    public final BillingResult billingResult;
}
