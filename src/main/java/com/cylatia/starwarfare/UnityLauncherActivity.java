/*
 * Hosts the Unity player as the app's single activity and acts as the native side of the game's
 * plugin interfaces. It forwards lifecycle, focus, memory, configuration and input events to the
 * UnityPlayer, and answers calls from game scripts. Purchases go through the Play billing service
 * bound in onCreate: CallPurchaseProduct launches the buy flow, onActivityResult records the
 * outcome in PurchaseStatus and passes the signed receipt to Unity, and checkHandler consumes or
 * restores items already owned. Toasts, the name dialog, the Play services check and the
 * owned-items scan are posted to Handlers built with the activity, so they run on that thread.
 */
package com.cylatia.starwarfare;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.cylatia.plugin.AdsController;
import com.cylatia.plugin.AndroidPlugin;
import com.cylatia.plugin.ProductList;
import com.cylatia.plugin.PurchaseStatus;
import com.savegame.SavesRestoringPortable;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class UnityLauncherActivity extends Activity
		implements AndroidPlugin.FreyrMethod, AndroidPlugin.FreyrSWMethod, AndroidPlugin.FreyrIapMethod {
	
	private static final String TAG = "FreyrGames";
	/**
	 * Created at the end of onCreate; onResume reads its OpenGame flag and dialog field, so plugin
	 * calls and resumes rely on onCreate having finished.
	 */
	AndroidPlugin androidPlugin;
	private static final int OFFERWALL_REQUEST_CODE = 879510;
	private UnityPlayer mUnityPlayer;
	
	// Billing response codes
	private final int BILLING_RESPONSE_RESULT_OK = 0;
	private final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	private final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	private final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	private final int BILLING_RESPONSE_RESULT_ERROR = 6;
	private final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	private final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/**
	 * Set by mServiceConn only after bindService connects, and cleared on disconnect; billing
	 * calls made before the connection or after a disconnect find it null.
	 */
	IInAppBillingService mService;
	AdsController adsController ;
	/**
	 * Assigned to this activity in onCreate; the handlers use it as the Context for dialogs,
	 * toasts and the package name.
	 */
	Context context;
	
	@Override
	public void InitPurchase()
	{
		 PurchaseStatus.InitPurchaseStatus();
	}
	
	
	@Override
	public void CallPurchaseProduct(String iapID) 
	{
		// Runs the same status initialisation as onCreate before each attempt, so
		// GetPurchaseStatus reflects this purchase rather than an earlier one.
		InitPurchase();
		// Maps the game's product key to the store SKU through ProductList, which onCreate fills.
		String IAPName = ProductList.getItemId(iapID);
		Log.i(TAG, IAPName);
		try 
		{
			// Billing API version 3, a one-time ("inapp") item and no developer payload; a missing
			// RESPONSE_CODE reads as 0, the OK code.
			Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),IAPName, "inapp", null);
			// Only the billing-unavailable code gets an alert and a failure status here; any other
			// code goes on to the buy flow.
			if(buyIntentBundle.getInt("RESPONSE_CODE", 0) == BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE)
			{
				androidPlugin.ShowAlertDialog("The Market billing service is not available at this time. You can continue to use this app but you won't be able to make purchases.");
				PurchaseStatus.FailurePurchaseStatus();	
			}
			else
			{
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// Request code 1001 is the value onActivityResult checks for, so the two must
				// change together; the three zeros add no intent flags.
				startIntentSenderForResult(pendingIntent.getIntentSender(),
					1001, new Intent(), 0, 0, 0);
			}	
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void CheckIap() {
		// Posted rather than run inline, so the owned-items query runs on the handler's thread;
		// GetRestorePurchse posts to the same handler.
		checkHandler.sendMessage(new Message());	
	}
	
	/**
	 * Every product counts as consumable unless its ID is in ProductList.nonConsumeList; an ID
	 * absent from that list returns true and is consumed after purchase and on each check.
	 */
	public boolean CheckIfConsume(String productID) 
	{
		if(ProductList.nonConsumeList.contains(productID))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public void CloseGame() 
	{
		// Ends the process at once, so later lifecycle callbacks such as onStop and onDestroy are
		// not delivered.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	@Override
	public void DoPurchase() 
	{
		PurchaseStatus.SuccessPurchaseStatus();
	}
	
	@Override
	public void DoStartMethod() {
	}
	
	@Override
	public void FailPurchase() 
	{
		PurchaseStatus.FailurePurchaseStatus();
	}
	
	@Override
	public String GetAndroidId() 
	{
		return androidPlugin.getAndroidId();
	}

	@Override
	public int GetLanguage() {
		return 0;
	}
	
	@Override
	public int GetRandomCount() {
		return 0;
	}
	
	@Override
	public String GetMacAddress()
	{
		return androidPlugin.GetMacAddress();	
	}
	
	
	@Override
	public String GetUDID(String appid) {
		return null;
	}


	@Override
	public int GetPurchaseStatus() 
	{
		return PurchaseStatus.getPurchaseStatus();
	}
	
	public int GetVersionType() {

		return 0;
	}
	
	@Override
	public String GetVersionUrl()
	{
		return "https://play.google.com/store/apps/details?id=com.cylatia.starwarfarehd";
	}
	
	@Override
	public void GetRestorePurchse() 
	{
		checkHandler.sendMessage(new Message());
	}

	
	@Override
	public void ShowFreyrGames(String code,int count)
	{
	}


	@Override
	public void ShowToast(String text) 
	{
		// The text travels in msg.obj to toastHandler, which shows it on the handler's thread.
		Message msg = new Message();
		msg.obj = text;
		toastHandler.sendMessage(msg);
	}

	public void OpenURL()
	{
		 String url="https://play.google.com/store/apps/details?id=com.ifreyr.sw2";
		 Uri uri = Uri.parse(url);
		 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		 startActivity(intent);
	}

	@Override
	public void SetRoleName(int changeCount) {
		Message msg = new Message();
		// changeCount is boxed to Integer here and unboxed in rolenameHandler; 1 shows the cancel
		// button, any other value hides it.
		msg.obj = changeCount;
		rolenameHandler.sendMessage(msg);

	}
	
	public void isGoogleServiceReady()
	{
		googlePlayhandler.sendMessage(new Message());
	}
	
	// Shows the nickname dialog; the cancel button is only visible when flag == 1
	Handler rolenameHandler = new Handler() {
		// Resources are looked up by name with getIdentifier, which yields 0 for a missing name. A
		// missing title string is caught and logged to Unity, and the dialog still opens untitled;
		// a missing layout or view id aborts the dialog through the outer catch.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			
		
			// msg.obj must be the Integer posted by SetRoleName; any other type throws
			// ClassCastException before the dialog is built.
			int flag = (Integer)msg.obj;
			 final Dialog dialog = new Dialog(context);
			Resources resources = context.getResources();
			int dialogId = context.getResources().getIdentifier("set_nick_name", "string", getPackageName());
	    	try{
	    		String title = resources.getString(dialogId);
	    		dialog.setTitle(title);
	    		// Success and failure of the title lookup are both reported to the Unity
	    		// receiver's Log method.
	    		UnityPlayer.UnitySendMessage("MithrilRewards", "Log", "Succeed " + title);
	    	}catch(Exception e){
	    		String stackTrace = Log.getStackTraceString(e);
	    		UnityPlayer.UnitySendMessage("MithrilRewards", "Log", "FailException:" + e.getMessage() + ",," + stackTrace);
	    	}
	    	
	    	try{
	    	 int layout = getResources().getIdentifier("insertrolename", "layout",  getPackageName());
	    	 final View view = LayoutInflater.from(context).inflate(layout, null);
	    	 int idRole = getResources().getIdentifier("rolename", "id", getPackageName());
	    	 int idOk = getResources().getIdentifier("ok", "id", getPackageName());
	    	 
	    	
	    	final  EditText rolename = view.findViewById(idRole);
	    	final Button ok = view.findViewById(idOk);
	    	final Button cancel = view.findViewById(getResources().getIdentifier("cancel", "id",   getPackageName()));
	    	
	    	if (flag == 1) {
				cancel.setVisibility(View.VISIBLE);
			} else {
				cancel.setVisibility(View.GONE);
			}
	    	
	    	
	    	
	        dialog.setContentView(view);
	        // Not cancelable, so Back and outside touches leave it open; only the OK or cancel
	        // button dismisses it.
	        dialog.setCancelable(false);
	        
	        // OK starts disabled, and the text watcher enables it once the field holds text, so an
	        // empty name cannot normally be confirmed.
	        ok.setEnabled(false);
			final View.OnClickListener listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// The text is sent to Unity trimmed; the "Player" fallback covers an empty
					// field.
					if("".equals(rolename.getText().toString()))
					{
						UnityPlayer.UnitySendMessage("MithrilRewards", "SetName", "Player");
					}
					else
					{
						UnityPlayer.UnitySendMessage("MithrilRewards", "SetName", rolename.getText().toString().trim());
					}
					dialog.dismiss();
				}
			};
	        
			ok.setOnClickListener(listener);
			
	        dialog.show();
	        cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	    
	        rolename.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence text, int start, int before, int count) {
					// Reads the field rather than the text argument. Enabling also re-registers
					// the same listener already set above, so only the enabled state changes in
					// effect.
					if("".equals(rolename.getText().toString()))
					{
						ok.setEnabled(false);
					}
					else
					{
						ok.setEnabled(true);
				        ok.setOnClickListener(listener);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence text, int start, int count, int after) {
					
				}
				
				// Only letters and digits are allowed; any other last character is removed
				@Override
				public void afterTextChanged(Editable s) {
					try
					{
					char temp = 0x00;
					String str = s.toString();
					int len = str.length();
					// Only the final character is checked against the ASCII digit and letter
					// ranges. Typing '_' (code 95) after "ab" falls in no range, so it is deleted
					// and "ab" remains. The delete fires this method again, which then sees 'b'
					// and returns. On an empty field substring(-1, 0) throws, and the empty catch
					// leaves the text as it is.
					temp = str.substring(len - 1, len).toCharArray()[0];
					if (temp >= 48 && temp <= 57) // digits
						return;
					else if (temp >= 65 && temp <= 90) // upper case letters
						return;
					else if (temp >= 97 && temp <= 122) // lower case letters
						return;
					else
						s.delete(len - 1, len);
		            }
					catch (Exception e)
					{
					}
				}
			});
	    	}catch(Exception e){
	    		String stackTrace = Log.getStackTraceString(e);
	    		UnityPlayer.UnitySendMessage("MithrilRewards", "Log", "Exceptions:" + e.getMessage() + ",," + stackTrace);
	    	}

		}
	};
	
	@Override
	public void isStart() {
		// onResume checks this flag to dismiss the plugin's dialog once the game reports it has
		// started.
		androidPlugin.OpenGame = true;
	}

	Handler toastHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Any object works as msg.obj because only toString is used, and surrounding
			// whitespace is dropped before display.
			String text = msg.obj.toString().trim();
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	};

	
	// Consumes owned consumable items and restores the non-consumable ones
	Handler checkHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			Log.v(TAG,"check");
			
			try
			{
				// Queries owned one-time items with API version 3 and a null continuation token,
				// so the list starts at the first page.
				Bundle ownedItems = mService.getPurchases(3, context.getPackageName(),"inapp", null);
				
		        int response = ownedItems.getInt("RESPONSE_CODE");
		        if (response == BILLING_RESPONSE_RESULT_OK) 
		        {
		           ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
		           ArrayList<String>  purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		           ArrayList<String>  signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");
		           String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
	
		           
		           if(purchaseDataList != null)
		           {
		        	   // Each purchaseData entry is JSON carrying productId and purchaseToken.
		        	   // Consumables are consumed so they can be bought again, and the rest go to
		        	   // Unity's RestoreIAPContent so their content is granted again.
		        	   for (int i = 0; i < purchaseDataList.size(); ++i) 
		               {
		        		   if(purchaseDataList != null)
		        		   { 
		        			   String purchaseData = purchaseDataList.get(i);
		        			   
		        			   // A malformed entry throws JSONException, which ends the loop in
		        			   // the outer catch and leaves later entries unprocessed.
		        			   JSONObject json = new JSONObject(purchaseData);
		        			   String orderPurchaseToken = json.getString("purchaseToken");
		        			   String orderProductId = json.getString("productId");
		        			   
		        			   if(CheckIfConsume(orderProductId))
		        			   {
		        				   mService.consumePurchase(3, context.getPackageName(), orderPurchaseToken);
		        			   }
		        			   else
		        			   {
		        			   	   UnityPlayer.UnitySendMessage("MithrilRewards", "RestoreIAPContent", orderProductId);
		        			   }
		        		   }
		                }
		            }
	
		        }
			}catch(Exception e)
			{
				e.printStackTrace();
				Log.v(TAG, "Exception = " + e.toString());
			}
		}
	};

	Handler googlePlayhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only a SUCCESS status sets GooglePlayServiceOk, so any failed check leaves it false.
			int statusCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(UnityLauncherActivity.this);

			if (statusCode == ConnectionResult.SUCCESS) {
				GooglePlayServiceOk = true;
			} else if (GooglePlayServicesUtil.isUserRecoverableError(statusCode)) {

				// Request code 0 for the resolution dialog; onActivityResult acts only on 1001, so
				// that result is just logged.
				Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(statusCode,UnityLauncherActivity.this, 0);
				errorDialog.show();
			} else {

				Toast.makeText(UnityLauncherActivity.this,"Unrecoverable Play Services error", Toast.LENGTH_SHORT).show();

			}

		}
	};

	/**
	 * Written only by googlePlayhandler; stays false until a check posted by isGoogleServiceReady
	 * succeeds.
	 */
	public boolean GooglePlayServiceOk = false;

	@Override
	protected void onStop() {
		super.onStop();
		mUnityPlayer.stop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mUnityPlayer.start();
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// Motion, key and touch events go straight to the Unity player, and its return value tells
		// Android whether the event was handled.
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	
	ServiceConnection mServiceConn = new ServiceConnection() { 
	   @Override
	   public void onServiceDisconnected(ComponentName name) {
	       // Cleared so later billing calls see that no binder is available.
	       mService = null;
	   }

	   @Override
	   public void onServiceConnected(ComponentName name, 
	      IBinder service) {
	       // Wraps the raw binder in the AIDL proxy that every billing call in this class uses.
	       mService = IInAppBillingService.Stub.asInterface(service);
	   }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		SavesRestoringPortable.DoSmth(this);
		
		// requestWindowFeature must come before content is set, hence its place ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Set before the plugin is created; the handlers read context only when their messages are
		// handled.
		context = this;
		PurchaseStatus.InitPurchaseStatus();
		ProductList.initProductList();
		// Binds to the Play Store billing service by explicit package. The connection completes
		// asynchronously, so mService is still null right after this call.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND"); 
		serviceIntent.setPackage("com.android.vending"); 
		bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);
		
		// The Unity view becomes the whole content and takes focus so that key events reach it.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		//Create AndroidPlugin
		androidPlugin = AndroidPlugin.GetAndroidPlugin(context);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go to Unity here because onKeyDown and onKeyUp do not receive
		// them; all other key events take the normal path to those overrides.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		// Keep the latest intent available through getIntent()
		setIntent(intent);
	}

	// Quit Unity
	@Override
	protected void onDestroy() {
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	// Resume Unity
	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		
		// Once isStart has set OpenGame, the next resume dismisses the plugin's pending dialog and
		// clears the reference so it is not dismissed twice.
		if (androidPlugin.OpenGame == true && androidPlugin.dialog != null) {
			androidPlugin.dialog.dismiss();
			androidPlugin.dialog = null;
		}

	}
	
	// Result of the purchase flow started in CallPurchaseProduct
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		UnityPlayer.UnitySendMessage("MithrilRewards", "Log", "onActivityResult");
		
	   // 1001 matches the request code used in CallPurchaseProduct; other request codes only get
	   // the first log line.
	   if (requestCode == 1001) 
	   {           
		   UnityPlayer.UnitySendMessage("MithrilRewards", "Log", "requestCode == 1001");
		   
			// RESPONSE_CODE defaults to 0, the OK code, when absent; purchaseData and
			// dataSignature are the signed receipt pair.
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

	        if (resultCode == RESULT_OK) 
	        {
	        	UnityPlayer.UnitySendMessage("MithrilRewards", "Log", "resultCode == RESULT_OK");
	            if (responseCode == BILLING_RESPONSE_RESULT_OK) 
	            {
	            	UnityPlayer.UnitySendMessage("MithrilRewards", "Log", "responseCode == BILLING_RESPONSE_RESULT_OK");
					
					try
					{
						if(purchaseData != null && dataSignature != null)
						{
							UnityPlayer.UnitySendMessage("MithrilRewards", "Log", "Ready for GetIAPValidation");
							JSONObject json = new JSONObject(purchaseData);
							String productId = json.getString("productId");
							String purchaseToken = json.getString("purchaseToken");
							
							// Consumables are consumed before validation so they can be bought
							// again. Then the receipt and its signature go to Unity's
							// GetIAPValidation as one JSON object with keys purchaseData and
							// dataSignature.
							if(CheckIfConsume(productId))
							{
								mService.consumePurchase(3, context.getPackageName(), purchaseToken);
							}
							
							 JSONObject orderObj = new JSONObject();
						     orderObj.put("purchaseData", purchaseData);
						     orderObj.put("dataSignature", dataSignature);
						        
								   UnityPlayer.UnitySendMessage("MithrilRewards", "GetIAPValidation", orderObj.toString());
						}
						else
						{
								UnityPlayer.UnitySendMessage("MithrilRewards", "Log", "PurchaseStatus.FailurePurchaseStatus");
							   PurchaseStatus.FailurePurchaseStatus();  
						}
					} 
					catch (Exception e)
					{
						UnityPlayer.UnitySendMessage("MithrilRewards", "Log", "Ready for GetIAPValidation Exception " + e.getMessage());
						e.printStackTrace();
						PurchaseStatus.FailurePurchaseStatus();    
					}
	            }
	            else
	            {
	            	Log.v(TAG, "failed");
	            	UnityPlayer.UnitySendMessage("MithrilRewards", "Log", "responseCode!= BILLING_RESPONSE_RESULT_OK FAIL");
	                PurchaseStatus.FailurePurchaseStatus();  
	            }
	        }
	        
	        if (resultCode == RESULT_CANCELED) 
	        {
	        	UnityPlayer.UnitySendMessage("MithrilRewards", "Log", "resultCode == RESULT_CANCELED");
	        	// Already-owned is only logged and leaves PurchaseStatus as InitPurchase set it;
	        	// user cancel and any other code mark the purchase as failed.
	        	if(responseCode == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED)
	        	{
	        		Log.v(TAG, "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED");
	        	}
		        else if(responseCode == BILLING_RESPONSE_RESULT_USER_CANCELED)
	        	{
	        		UnityPlayer.UnitySendMessage("MithrilRewards", "Log", "responseCode == BILLING_RESPONSE_RESULT_USER_CANCELED");
	        		PurchaseStatus.FailurePurchaseStatus(); 
	        		Log.v(TAG, "Canceled");
	        	}
		        else
			    {
	        		PurchaseStatus.FailurePurchaseStatus(); 
	        		Log.v(TAG, "Canceled");
	        	}
	        }
	        
	    }
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Low Memory Unity
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	// This ensures the layout will be correct.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	
}
