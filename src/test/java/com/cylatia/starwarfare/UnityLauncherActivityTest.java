/*
 * Drives the game's launcher activity through its lifecycle, input, billing, dialogs and store
 * links, and checks what reaches the UnityPlayer log and the BillingStandIn lists. Each test calls
 * launch(), which resets the process-wide AndroidPlugin, binds a fresh BillingStandIn and builds
 * the activity. Results that the game receives are read back from UnityPlayer's "Unity" log lines
 * through sent(). Work the activity posts to the main thread is finished with idle() before
 * anything is asserted.
 */
package com.cylatia.starwarfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.android.vending.billing.BillingStandIn;
import com.cylatia.plugin.AndroidPlugin;
import com.cylatia.plugin.PurchaseStatus;
import com.cylatia.starwarfarehd.R;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class UnityLauncherActivityTest {
	/**
	 * Each equals ProductList's SKU_PREFIX plus the product's suffix; NO_ADS is the one SKU in
	 * nonConsumeList, so purchases of it are restored rather than consumed.
	 */
	private static final String MITHRIL = "com.cylatia.starwarfarehd.mithril1";
	private static final String NO_ADS = "com.cylatia.starwarfarehd.noads";

	/**
	 * billing, controller and activity are replaced by every launch(), so no test sees another's
	 * service or activity.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private BillingStandIn billing;
	private ActivityController<UnityLauncherActivity> controller;
	private UnityLauncherActivity activity;

	/**
	 * GetAndroidPlugin keeps one instance for the whole process, so OpenGame and dialog are
	 * cleared here; without that, a game started or a dialog shown in an earlier test would change
	 * this one's resume behaviour.
	 */
	private void launch() {
		AndroidPlugin plugin = AndroidPlugin.GetAndroidPlugin(app);
		plugin.OpenGame = false;
		plugin.dialog = null;
		// Billing must be bound before setup(), because the activity binds the billing intent
		// while it is being set up.
		billing = Launch.bindBilling(app);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(UnityLauncherActivity.class, intent).setup();
		activity = controller.get();
	}

	/**
	 * Runs everything queued on the main looper, such as toasts, dialogs and broadcast handling
	 * that the activity posts instead of running at once.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages sent to the game's MithrilRewards object through this method. */
	private static List<String> sent(String method) {
		// UnitySendMessage logs "object.method: message", so for "SetName" the line
		// "MithrilRewards.SetName: Ace7" yields "Ace7".
		String prefix = "MithrilRewards." + method + ": ";
		List<String> messages = new ArrayList<String>();
		for (String line : Launch.unityLog()) {
			if (line.startsWith(prefix)) {
				messages.add(line.substring(prefix.length()));
			}
		}
		return messages;
	}

	private static String purchase(String sku, String token) {
		// consumePurchase in BillingStandIn matches a purchase only by the purchaseToken field of
		// this JSON.
		return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
	}

	/**
	 * The three lists are parallel and consumePurchase removes the same index from each, so every
	 * owned purchase must be added to all three together.
	 */
	private void own(String sku, String token) {
		billing.ownedSkus.add(sku);
		billing.ownedData.add(purchase(sku, token));
		billing.ownedSignatures.add("signature");
	}

	private static Intent result(int response, String data, String signature) {
		// The extras carry the response code, purchase data and signature under the keys the
		// activity reads from a purchase result.
		return new Intent().putExtra("RESPONSE_CODE", response).putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", signature);
	}

	private static void write(File file, String text) throws Exception {
		// Creates missing parent folders so nested paths such as shared_prefs/game.xml can be
		// written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	@Test
	public void launchRestoresSavesAndSetsUpThePlayer() throws Exception {
		File saves = new File(app.getExternalFilesDir(null), "saves");
		write(new File(saves, "shared_prefs/game.xml"), "prefs");
		write(new File(saves, "files/slot1.dat"), "slot");
		// The status is set to failure beforehand, so the 0 asserted at the end shows that
		// launching resets it.
		PurchaseStatus.FailurePurchaseStatus();
		launch();

		File data = new File(app.getApplicationInfo().dataDir);
		assertEquals("prefs", new String(Files.readAllBytes(new File(data, "shared_prefs/game.xml").toPath())));
		assertEquals("slot", new String(Files.readAllBytes(new File(data, "files/slot1.dat").toPath())));
		// Files are moved, not copied, and the emptied saves folder is removed afterwards.
		assertFalse(saves.exists());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof UnityPlayer);
		assertTrue(content.isFocused());
		assertNotNull(activity.mService);
		assertNotNull(activity.androidPlugin);
		assertEquals(0, activity.GetPurchaseStatus());
	}

	@Test
	public void lifecycleAndInputReachThePlayer() {
		launch();
		// These calls and the later touch, motion and key events each must produce their own line
		// in the Unity log.
		controller.windowFocusChanged(true);
		activity.onLowMemory();
		Configuration turned = new Configuration(activity.getResources().getConfiguration());
		// Flips the orientation so the configuration really differs from the current one.
		turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(turned);
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "text", 0, 0)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		Intent next = new Intent(Intent.ACTION_VIEW, Uri.parse("game://next"));
		controller.newIntent(next);
		controller.pause().stop().destroy();

		List<String> log = Launch.unityLog();
		assertTrue(log.containsAll(Arrays.asList("start", "resume", "windowFocusChanged true", "lowMemory", "pause", "stop", "quit")));
		assertTrue(log.stream().anyMatch(line -> line.startsWith("configurationChanged")));
		// One touch, one generic motion and three key events (characters, down, up) give exactly 5
		// injected events.
		assertEquals(5, log.stream().filter(line -> line.startsWith("injectEvent")).count());
		// The activity keeps the newest intent as its own.
		assertEquals(next, activity.getIntent());
	}

	@Test
	public void resumeDismissesThePluginDialogOnlyAfterTheGameStarted() {
		launch();
		AndroidPlugin plugin = activity.androidPlugin;
		plugin.OpenGame = false;
		plugin.ShowAlertDialog("wait");
		Dialog alert = plugin.dialog;
		// While OpenGame is false, resuming leaves the plugin's dialog showing.
		controller.pause().resume();
		assertTrue(alert.isShowing());

		// isStart sets OpenGame, after which the next resume dismisses the dialog and clears the
		// plugin's reference to it.
		activity.isStart();
		controller.pause().resume();
		assertFalse(alert.isShowing());
		assertNull(plugin.dialog);
	}

	@Test
	public void buyingWithoutBillingShowsAnAlertAndFails() {
		launch();
		// BillingStandIn's default buy answer carries response code 3 and no BUY_INTENT, which the
		// activity turns into this alert and a status of -1.
		activity.CallPurchaseProduct("Mithril1");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertTrue(shadowOf(alert).getMessage().toString().contains("billing service is not available"));
		assertEquals(-1, activity.GetPurchaseStatus());
	}

	@Test
	public void buyingStartsThePurchaseFlowForTheProductsSku() {
		launch();
		PendingIntent flow = PendingIntent.getActivity(app, 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE);
		// Replacing buyAnswer with a Bundle that holds BUY_INTENT makes the purchase flow start.
		billing.buyAnswer = new Bundle();
		billing.buyAnswer.putParcelable("BUY_INTENT", flow);
		activity.CallPurchaseProduct("Mithril1");

		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(1001, request.requestCode);
		assertEquals(flow.getIntentSender(), request.intentSender);
		List<ShadowLog.LogItem> asked = ShadowLog.getLogsForTag("FreyrGames");
		// The activity logs the SKU it asks for under "FreyrGames", so Mithril1 is checked against
		// its mapped SKU.
		assertEquals(MITHRIL, asked.get(asked.size() - 1).msg);
		assertEquals(0, activity.GetPurchaseStatus());
	}

	@Test
	public void aPaidPurchaseIsConsumedOnlyWhenConsumableAndSentForValidation() throws Exception {
		launch();
		own(MITHRIL, "t1");
		own(NO_ADS, "t2");
		// Both purchases are owned first, so consumePurchase can find their tokens; only MITHRIL's
		// token is consumed.
		activity.onActivityResult(1001, Activity.RESULT_OK, result(0, purchase(MITHRIL, "t1"), "s1"));
		activity.onActivityResult(1001, Activity.RESULT_OK, result(0, purchase(NO_ADS, "t2"), "s2"));

		assertEquals(Arrays.asList(NO_ADS), billing.ownedSkus);
		JSONObject validation = new JSONObject(sent("GetIAPValidation").get(0));
		assertEquals(purchase(MITHRIL, "t1"), validation.getString("purchaseData"));
		assertEquals("s1", validation.getString("dataSignature"));
		// Consumable or not, every paid result is sent once for validation with its data and
		// signature.
		assertEquals(2, sent("GetIAPValidation").size());
	}

	@Test
	public void unpaidResultsFailThePurchaseButAlreadyOwnedDoesNot() {
		launch();
		// DoPurchase sets the status to 1 so the change made by the following result can be seen.
		activity.DoPurchase();
		assertEquals(1, activity.GetPurchaseStatus());
		// A response code of 0 with no signature still counts as a failed purchase.
		activity.onActivityResult(1001, Activity.RESULT_OK, result(0, purchase(MITHRIL, "t"), null));
		assertEquals(-1, activity.GetPurchaseStatus());
		// InitPurchase is called before each further result so the -1 already asserted does not
		// carry into the next check.
		activity.InitPurchase();
		activity.onActivityResult(1001, Activity.RESULT_OK, result(6, null, null));
		assertEquals(-1, activity.GetPurchaseStatus());
		activity.InitPurchase();
		activity.onActivityResult(1001, Activity.RESULT_CANCELED, result(1, null, null));
		assertEquals(-1, activity.GetPurchaseStatus());
		activity.InitPurchase();
		// Only this code 7 result, the already-owned case of the test's name, leaves the status at
		// 0.
		activity.onActivityResult(1001, Activity.RESULT_CANCELED, result(7, null, null));
		assertEquals(0, activity.GetPurchaseStatus());
		assertTrue(sent("GetIAPValidation").isEmpty());
	}

	@Test
	public void checkIapConsumesOwnedConsumablesAndRestoresTheOthers() {
		launch();
		own(MITHRIL, "t1");
		own(NO_ADS, "t2");
		// The results are posted to the main thread, so nothing can be asserted before idle().
		activity.CheckIap();
		idle();
		assertEquals(Arrays.asList(NO_ADS), billing.ownedSkus);
		// Only NO_ADS is reported as restored; MITHRIL is consumed and so is gone from the owned
		// list.
		assertEquals(Arrays.asList(NO_ADS), sent("RestoreIAPContent"));
	}

	private Dialog nicknameDialog(int flag) {
		// Flag 0 hides the cancel button, while flag 1 shows it.
		activity.SetRoleName(flag);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.set_nick_name), shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void nicknameOkKeepsLettersAndDigitsAndSendsTheTrimmedName() {
		launch();
		Dialog dialog = nicknameDialog(0);
		EditText name = dialog.findViewById(R.id.rolename);
		Button ok = dialog.findViewById(R.id.ok);
		assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
		// OK stays disabled while the name field is empty.
		assertFalse(ok.isEnabled());

		// The field's filter drops "!" but keeps the space; only the text sent to the game is
		// trimmed.
		name.setText(" Ace7!");
		assertEquals(" Ace7", name.getText().toString());
		assertTrue(ok.isEnabled());
		ok.performClick();
		assertEquals(Arrays.asList("Ace7"), sent("SetName"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void nicknameCancelShowsForFlagOneAndClosesWithoutSending() {
		launch();
		Dialog dialog = nicknameDialog(1);
		Button cancel = dialog.findViewById(R.id.cancel);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		assertFalse(dialog.isShowing());
		assertTrue(sent("SetName").isEmpty());
	}

	@Test
	public void toastShowsTheTrimmedText() {
		launch();
		activity.ShowToast("  hello ");
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deviceIdentityComesFromTheDevice() {
		launch();
		// The identity values are set after launch, so the checks prove they are read at each
		// call, not kept from start-up.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("a1b2c3d4", activity.GetAndroidId());
		assertEquals("02:11:22:33:44:55", activity.GetMacAddress());
	}

	@Test
	public void missingPlayServicesShowsTheirErrorDialog() {
		launch();
		// Play services are not available in this test environment, so the check reports false and
		// shows the error dialog.
		activity.isGoogleServiceReady();
		idle();
		assertFalse(activity.GooglePlayServiceOk);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void storeLinksPointAtThisGameAndOpenTheOther() {
		launch();
		assertEquals(activity.getPackageName(), Uri.parse(activity.GetVersionUrl()).getQueryParameter("id"));
		activity.OpenURL();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("play.google.com", view.getData().getHost());
		// OpenURL opens a store page for a different package id than this game's own.
		assertFalse(activity.getPackageName().equals(view.getData().getQueryParameter("id")));
	}

	@Test
	public void alarmRestartsTheDownloadOnlyWhileTheExpansionFileIsMissing() throws Exception {
		// Gives the environment an external storage folder before the alarm broadcast is sent.
		ShadowEnvironment.addExternalDir("storage");
		app.sendBroadcast(new Intent(app, OurAlarmReceiver.class));
		idle();
		assertEquals(OurDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// The 1 must equal the package's versionCode, because startDownloadServiceIfRequired looks
		// for main.<versionCode>.<package>.obb in the OBB folder; with another number the file is
		// not found and the service starts again.
		write(new File(app.getObbDir(), "main.1." + app.getPackageName() + ".obb"), "obb");
		app.sendBroadcast(new Intent(app, OurAlarmReceiver.class));
		idle();
		// getNextStartedService already removed the first started service, so null here means the
		// second broadcast started none.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
