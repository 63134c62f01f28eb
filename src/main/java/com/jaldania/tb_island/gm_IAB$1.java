package com.jaldania.tb_island;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsResult;

/**
 * gm_IAB's billing connection listener, with the two detail handlers that ProductDetailsDispatcher
 * calls.
 */
abstract class gm_IAB$1 implements BillingClientStateListener
{
abstract void inappDetailsReceived(BillingResult billingResult, BillingResult queryResult, QueryProductDetailsResult queryProductDetailsResult);

abstract void subsDetailsReceived(BillingResult billingResult, BillingResult queryResult, QueryProductDetailsResult queryProductDetailsResult);

static void handleInappDetails(gm_IAB$1 owner, BillingResult billingResult, BillingResult queryResult, QueryProductDetailsResult queryProductDetailsResult)
{
	owner.inappDetailsReceived(billingResult, queryResult, queryProductDetailsResult);
}

static void handleSubsDetails(gm_IAB$1 owner, BillingResult billingResult, BillingResult queryResult, QueryProductDetailsResult queryProductDetailsResult)
{
	owner.subsDetailsReceived(billingResult, queryResult, queryProductDetailsResult);
}
}
