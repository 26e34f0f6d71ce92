// Stand-in for Google Play's billing service, which is not rebuilt here. It answers unpaid: nothing
// is owned and billing is unavailable, until a test's own call fills the owned lists or sets buyAnswer.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingStandIn extends IInAppBillingService.Stub {
	public final ArrayList<String> ownedSkus = new ArrayList<String>();
	public final ArrayList<String> ownedData = new ArrayList<String>();
	public final ArrayList<String> ownedSignatures = new ArrayList<String>();
	public Bundle buyAnswer = new Bundle();

	public BillingStandIn() {
		buyAnswer.putInt("RESPONSE_CODE", 3);
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		return buyAnswer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle owned = new Bundle();
		owned.putInt("RESPONSE_CODE", 0);
		owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(ownedSkus));
		owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(ownedData));
		owned.putStringArrayList("INAPP_DATA_SIGNATURE", new ArrayList<String>(ownedSignatures));
		return owned;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (int i = 0; i < ownedData.size(); i++) {
			try {
				if (purchaseToken.equals(new JSONObject(ownedData.get(i)).getString("purchaseToken"))) {
					ownedSkus.remove(i);
					ownedData.remove(i);
					ownedSignatures.remove(i);
					return 0;
				}
			} catch (JSONException e) {
				// not a purchase of this token
			}
		}
		return 8;
	}
}
