package com.cylatia.plugin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class AndroidPlugin {
    /** Calls of the game's scripts that every Freyr game answers. */
    public interface FreyrMethod {
        void CloseGame();
        void DoStartMethod();
        String GetAndroidId();
        String GetMacAddress();
        int GetLanguage();
        int GetRandomCount();
        String GetUDID(String appid);
        void ShowFreyrGames(String code, int count);
        void ShowToast(String text);
        void isStart();
    }

    /** Calls of this game's scripts. */
    public interface FreyrSWMethod {
        String GetVersionUrl();
        void SetRoleName(int changeCount);
    }

    /** In-app purchase calls. */
    public interface FreyrIapMethod {
        void InitPurchase();
        void CallPurchaseProduct(String iapID);
        void CheckIap();
        void DoPurchase();
        void FailPurchase();
        int GetPurchaseStatus();
        void GetRestorePurchse();
    }

    private static AndroidPlugin Instance;

    /** Set once the game said isStart(). */
    public boolean OpenGame = false;
    /** The last alert shown; dismissed on resume once the game has started. */
    public Dialog dialog;
    private Context context;

    /** One plugin for the process, pointed at the context of each call. */
    public static AndroidPlugin GetAndroidPlugin(Context context)
    {
    	if (Instance == null)
    	{
    		Instance = new AndroidPlugin();
    	}
    	Instance.context = context;
    	return Instance;
    }

    public void ShowAlertDialog(String message)
    {
    	dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).create();
    	dialog.show();
    }

    public String getAndroidId()
    {
    	return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String GetMacAddress()
    {
    	WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    	return wifi.getConnectionInfo().getMacAddress();
    }
}
