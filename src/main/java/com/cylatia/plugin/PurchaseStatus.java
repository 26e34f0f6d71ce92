/*
 * Keeps one shared purchase result in a static field that callers reset to waiting, set to success
 * or failure, then poll.
 */
package com.cylatia.plugin;

public class PurchaseStatus {
    private static final int WAITING = 0;
    private static final int SUCCESS = 1;
    private static final int FAILURE = -1;

    /**
     * Defaults to 0, equal to WAITING, before any setter runs.
     */
    private static int PurchaseStatusCode;

    public static int getPurchaseStatus()
    {
    	return PurchaseStatusCode;
    }
    
    public static void InitPurchaseStatus()
    {
    	PurchaseStatusCode = WAITING;
    }
    
    public static void SuccessPurchaseStatus()
    {
    	PurchaseStatusCode = SUCCESS;
    }
    
    public static void FailurePurchaseStatus()
    {
    	PurchaseStatusCode = FAILURE;
    }    
}
