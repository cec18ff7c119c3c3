/*
 * Runs a settings screen where some slider sections and backgrounds stay locked until the user
 * spends golden keys, which are earned by watching rewarded ads. On creation it starts loading
 * both ad types and builds the screen from XML. For each lockable slider section with a stored
 * lock flag, it swaps the real category and slider for a placeholder row. It also builds the
 * background picker in code, giving each entry a label and icon that reflect its lock state.
 * Clicking a placeholder or a locked background opens a dialog that either spends keys to reveal
 * the item and clear its flag, or plays a rewarded ad that adds one key. The key and bonus
 * counters are saved on pause and reloaded on resume, and an interstitial shows on pause unless
 * this screen itself caused the pause.
 */
package com.obvario.galaxylwp.free;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Serves as both the change listener and the click listener for the rows it wires up, so both
 * callbacks tell rows apart by identity or by key.
 */
public class Preferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	
	private static final String TAG = "PreviewActivity";
	private static final String AD_UNIT_ID_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
	private static final String AD_UNIT_ID_REWARDED_VIDEO = "ca-app-pub-3940256099942544/5224354917";

	/**
	 * Field initialisers run after the superclass constructor, so `this` is usable here; the
	 * dialogs below take this context.
	 */
	Context context = this;
	Resources res;
	AlertDialog.Builder alertDialog;
	TextView keyCount;
	private Intent intent;
	private Uri uri;	
	private SharedPreferences mSettings;
	/**
	 * Static, so a loaded rewarded ad outlives this activity instance, and loadRewardedAd skips a
	 * new request while one is held.
	 */
	public static RewardedAd rewardedAd;
	private InterstitialAd interstitialAd;
	private static final String APP_PREFERENCES = "mysettings"; 
	
	private PreferenceCategory pcSettings, pcStarBlink, pcStarDistance, pcStarParallax, pcCameraSpeed, pcGalaxyRotationSpeed, pcGalaxySize;	
	private SeekBarPreference sbStarBlink, sbStarDistance, sbStarParallax, sbCameraSpeed, sbGalaxyRotationSpeed, sbGalaxySize;	
	private CheckBoxPreference cbInvertParallax, cbset3dRotation, cbMusic,	cbSetCustomScrolling, cbEagle2, cbOpenedAllBackgrounds, cbOnOffAutoTime, cbRainbow, cbTree, cbBird, cbEagle, cbClouds, cbBalloons, cbBatterflies;
	private Preference RateApp, GetPro,	GetApp0, GetApp1, GetApp2, GetNew, FB;
	private SharedPreferences.Editor editor;
	/**
	 * Set before leaving for a store page, a link or an ad, so that the next onPause skips the
	 * interstitial once and then clears the flag.
	 */
	private boolean bIsUrl = false;
	private ImageListPreference imageList, imageListTime, imageListScrollSpeed, imageListView;	
	private String sValue, sProPackage = "com.obvario.galaxylwp.pro", sPromoPackage = "com.obvario.mountainscenery.free";
	private int iValue;
	/**
	 * Static, so the count is shared by every instance in the process and survives recreation;
	 * onResume overwrites it with the stored value whenever one exists.
	 */
	private static int iKeyCount	= 3;
	private static int iBonusCount;
	private static final String prefKeyCount = "counter";
	private static final String prefBonusCount = "bonus_counter";	
	/**
	 * arrayStr[i] is the decimal string of i and serves as the mSettings key for lock flag i.
	 * Slots 11 to 16 hold the slider sections and slots 20 to 35 hold backgrounds 0 to 15; a true
	 * flag means locked.
	 */
	private static final String[] arrayStr 	= new String[40]; 
	private static final Boolean[] arrayBool 	= new Boolean[40];	
	/**
	 * The three parallel arrays describe the 16 background entries: entry i has value "i", label
	 * i+1, and a locked or unlocked image.
	 */
	private static final String[] entryList 		= new String[16];
	private static final String[] entryValues 	= new String[16];
	private static final Drawable[] entryImages = new Drawable[16];
	ImageListPreference imgListPref1;
	private boolean bUserEarnedReward = false;
	boolean isLoading;
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {		
		// onPostCreate runs after onStart and before onResume, so the key count shown here is the
		// static value, which onResume then replaces with the stored one.
		super.onPostCreate(savedInstanceState);
		
		// Both ads load asynchronously; the callbacks only fill the ad fields, so a key request
		// made before loading finishes finds no rewarded ad.
		loadAd();
		loadRewardedAd();
		
		res = getResources();							
		
		// This store holds the lock flags, the key and bonus counters and the first-visit flag,
		// and is kept separate from the framework-backed "preferences" file set up below.
		mSettings = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
		editor = mSettings.edit();		
		
		//Welcome message
		if (!mSettings.getBoolean("hasVisited", false)) {
			// The dialog is non-cancelable with only an OK button, and the visited flag is written
			// immediately, so it appears once per install whatever the user does.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			
			// Setting Dialog Title
			alertDialog.setTitle(R.string.dialogFirstMsgTitle)
			.setMessage(R.string.dialogFirstMsg)
			.setIcon(R.drawable.ic_goldenkey)
			.setCancelable(false).setNegativeButton(R.string.btnOk, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,	int which) {
				dialog.cancel();
			}});			
			// Showing Alert Message
			alertDialog.create().show();
			
			editor.putBoolean("hasVisited", true);
			editor.apply();
		} // end msg
		
		
		//Make Boolean array filled with true
		for (int i = 0; i < arrayBool.length; i++) { 
			// Every flag starts as locked in memory; the real values are read from mSettings per
			// item, with true as the default.
			arrayBool[i] = true;
			arrayStr[i] = i + "";
		}					

		// The name and mode must be set before addPreferencesFromResource so that the XML rows
		// read and write the "preferences" file.
		getPreferenceManager().setSharedPreferencesName("preferences");
		getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);
		addPreferencesFromResource(R.xml.preferences);
		
		//Custom Actionbar	
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// The custom view replaces the title bar, and keyCount is looked up inside it, so the
		// layout must contain that id.
		getActionBar()
				.setDisplayShowCustomEnabled(true);
		getActionBar().setCustomView(R.layout.custom_action_bar);		

		//Golden keys counter
		keyCount = findViewById(R.id.keyCount);		

		// Every counter update writes "x  " followed by the count, so 3 keys read "x  3".
		keyCount.setText("x  "+ iKeyCount);
		
		// Tapping anywhere on the bar opens the key-balance dialog with its ad and upgrade
		// options.
		getActionBar().getCustomView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDialogActionBar();
			}
		});		
		
		RateApp = findPreference("keyRateApp");
		RateApp.setOnPreferenceClickListener(this);

		GetPro = findPreference("keyGetPro");
		GetPro.setOnPreferenceClickListener(this);

		GetApp0 = findPreference("keyGetApp0");
		GetApp0.setOnPreferenceClickListener(this);

		GetNew = findPreference("keyGetNew");
		GetNew.setOnPreferenceClickListener(this);

		FB = findPreference("keyFB");
		FB.setOnPreferenceClickListener(this);

		cbInvertParallax = (CheckBoxPreference) this.findPreference("cbInvertParallax");
		cbInvertParallax.setOnPreferenceChangeListener(this);

		pcStarBlink = (PreferenceCategory) findPreference("pcStarBlink");
		sbStarBlink =(SeekBarPreference) findPreference("sbStarBlink");		
		// Index 11 ties this section to flag key "11", which onPreferenceClick matches to reopen
		// the unlock dialog; the sections below follow the same pattern with 12 to 16.
		createClone(pcStarBlink, sbStarBlink, 11, "starsblink");
		
		pcStarDistance = (PreferenceCategory) findPreference("pcStarDistance");
		sbStarDistance =(SeekBarPreference) findPreference("sbStarDistance");
		createClone(pcStarDistance, sbStarDistance, 12, "distance");
		
		pcStarParallax = (PreferenceCategory) findPreference("pcStarParallax");
		sbStarParallax =(SeekBarPreference) findPreference("sbStarParallax");
		createClone(pcStarParallax, sbStarParallax, 13, "parallax");
		
		pcCameraSpeed = (PreferenceCategory) findPreference("pcCameraSpeed");
		sbCameraSpeed =(SeekBarPreference) findPreference("sbCameraSpeed");
		createClone(pcCameraSpeed, sbCameraSpeed, 14, "cameraspeed");
		
		pcGalaxyRotationSpeed = (PreferenceCategory) findPreference("pcGalaxyRotationSpeed");
		sbGalaxyRotationSpeed =(SeekBarPreference) findPreference("sbGalaxyRotationSpeed");
		createClone(pcGalaxyRotationSpeed, sbGalaxyRotationSpeed, 15, "galaxyrotation");
		
		pcGalaxySize = (PreferenceCategory) findPreference("pcGalaxySize");
		sbGalaxySize =(SeekBarPreference) findPreference("sbGalaxySize");
		createClone(pcGalaxySize, sbGalaxySize, 16, "galaxysize");
		
		pcSettings = (PreferenceCategory) findPreference("pcSettings");
		// These writes run on every creation, forcing flags 20 to 25 to unlocked, so backgrounds 0
		// to 5 are always free and only 6 to 15 can need a key.
		editor.putBoolean(arrayStr[20], false);
		editor.putBoolean(arrayStr[21], false);
		editor.putBoolean(arrayStr[22], false);
		editor.putBoolean(arrayStr[23], false);
		editor.putBoolean(arrayStr[24], false);
		editor.putBoolean(arrayStr[25], false);
		editor.apply();
		
		//recreate bg icons		
		for (int i = 0; i < entryValues.length; i++) {
			// Values run from "0" to "15", while labels are one higher, so value "7" is shown as
			// "8".
			entryValues[i] = i + "";
			
			// Background i uses flag key 20+i; for example, i = 9 reads key "29" and treats a
			// missing key as locked.
			if (mSettings.getBoolean(arrayStr[20 + i], true)) {
				
				entryList[i] = (i + 1) + " (need a key)";
				try {
					// When the named drawable is missing, getIdentifier returns 0 and
					// getDrawable(0) throws, so the catch shows the generic icon instead.
					entryImages[i] = res.getDrawable(res.getIdentifier("clone_space_" + i, "drawable", getPackageName()));
				} catch (Exception e) {
					entryImages[i] = res.getDrawable(res.getIdentifier("ic_acs", "drawable", getPackageName()));		
				}
			} else { 
				entryList[i] = "" + (i + 1);
				try {
					entryImages[i] = res.getDrawable(res.getIdentifier("ic_space_" + i, "drawable", getPackageName()));
				} catch (Exception e) {
					entryImages[i] = res.getDrawable(res.getIdentifier("ic_acs", "drawable", getPackageName()));			
				}						
			}
		}
				
		imageListTime = (ImageListPreference) findPreference("imageListTime");
		// Re-setting the stored value lets getEntry give the matching label for the summary and
		// lets selectIcon build "ic_num_" plus that value.
		imageListTime.setValue(imageListTime.getValue());
		imageListTime.setSummary(imageListTime.getEntry());
		selectIcon(imageListTime, "ic_num_");
		imageListTime.setOnPreferenceChangeListener(this);
		
		// The background list is created in code rather than XML so that its labels and images can
		// reflect the lock flags read just above.
		imgListPref1 = new ImageListPreference(context);
		imgListPref1.setKey("imgListPref1");
		
		imgListPref1.setEntryValues(entryValues);
		// The initial value is forced to "3" before entries are set; selectIcon and the summary
		// below then rely on this value.
		imgListPref1.setValue("3");
		imgListPref1.setEntries(entryList);
		imgListPref1.setEntryImages(entryImages);
		imgListPref1.setTitle(res.getString(R.string.prefBackground));
		// Taking the settings category's order makes the list sort into that category's place on
		// the root screen.
		imgListPref1.setOrder(pcSettings.getOrder());		
		getPreferenceScreen().addPreference(imgListPref1);
		selectIcon(imgListPref1, "ic_space_");		
		imgListPref1.setOnPreferenceChangeListener(this);
		imgListPref1.setSummary(imgListPref1.getEntry());				

	}
	
	// Toast available in Pro version only 
	private void toastAvailableInPro() {		
		Toast.makeText(this, R.string.toastAvailableInPro, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * A true return lets the framework store the new value, while false rejects the change; locked
	 * backgrounds return false and the dialog applies the value later.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {							

		if (preference == cbInvertParallax) {
			Toast.makeText(this, R.string.prefRotateYourDevice,Toast.LENGTH_LONG).show();
			return true;
		}	
		
		// After the locked branch opens its dialog, execution falls through the time check to the
		// final return false, so the tap alone changes nothing.
		if (preference == imgListPref1) {
			iValue = Integer.valueOf(newValue.toString());
			
			// The flag index 21+iValue-1 equals 20+iValue; for example, choosing "7" reads key
			// "27", with the in-memory flag as the default.
			if (mSettings.getBoolean(arrayStr[21 + iValue - 1], arrayBool[21 + iValue - 1])) {
				setAlertDialog(imgListPref1, "ic_space_", newValue, 1);							
			} else {
				// The value and summary are set by hand because the icon has to follow the new
				// value right away.
				imgListPref1.setValue((String) newValue);
				imgListPref1.setSummary(imgListPref1.getEntry());
				selectIcon(imgListPref1, "ic_space_");
				return true;
			}
		}

		// Check the Time
		if (preference == imageListTime) {
			// The time list keeps its own icon set, named "ic_num_" plus the chosen value.
			sValue = newValue.toString();
			imageListTime.setValue((String) newValue);
			imageListTime.setSummary(imageListTime.getEntry());
			selectIcon(imageListTime, "ic_num_");
			return true;
		}								

		// Any row not handled above has its change refused.
		return false;
	}

	/**
	 * Returns false for every key, so the click is never reported as handled; each case acts
	 * through side effects only.
	 */
	@Override
	public boolean onPreferenceClick(Preference pref) {		

		// Placeholder rows carry the keys "11" to "16" given in createClone, and the cases below
		// map each key back to its section, seek bar and icon name.
		switch (pref.getKey()) {
		
		case "keyRateApp":
			// The store app's URI scheme is tried first, and if no app handles it,
			// ActivityNotFoundException triggers the web address.
			uri = Uri.parse("market://details?id=" + getPackageName());
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException error) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ getPackageName())));
			}
			// Marking the exit stops onPause from showing an interstitial while the user is on the
			// opened page.
			bIsUrl = true;
			break;
		case "keyFB":
			uri = Uri.parse("http://facebook.com/examplepage");
			try {
				// Tries the page's app URI first; any exception, not only a missing handler, falls
				// back to the web page.
				startActivity(intent = new Intent(Intent.ACTION_VIEW,Uri.parse("fb://page/000000000000000")));
			} catch (Exception e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage")));
			}
			bIsUrl = true;
			break;
					
		// Each locked section costs one key, passed as iCost = 1.
		case "11":
			setAlertDialog(pcStarBlink, sbStarBlink, "starsblink", 11, 1);
			break;
		case "12":
			setAlertDialog(pcStarDistance, sbStarDistance, "distance", 12, 1);
			break;
		case "13":
			setAlertDialog(pcStarParallax, sbStarParallax, "parallax", 13, 1);
			break;
		case "14":
			setAlertDialog(pcCameraSpeed, sbCameraSpeed, "cameraspeed", 14, 1);
			break;
		case "15":
			setAlertDialog(pcGalaxyRotationSpeed, sbGalaxyRotationSpeed, "galaxyrotation", 15, 1);
			break;
		case "16":
			setAlertDialog(pcGalaxySize, sbGalaxySize, "galaxysize", 16, 1);
			break;
		
					
		case "keyGetApp0":
			uri = Uri.parse("market://details?id=" + sPromoPackage);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException error) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ sPromoPackage)));
			}	
			bIsUrl = true;
			break;

		case "keyGetNew":
			uri = Uri.parse("market://dev?id=0000000000000000000");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException error) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
			}
			bIsUrl = true;
			break;

		case "keyGetPro":
			uri = Uri.parse("market://details?id=" + sProPackage);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException error) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ sProPackage)));
			}
			bIsUrl = true;
			break;
		}

		return false;
	}
	
	/**
	 * Offers to unlock a list whose placeholder row is keyed arrayStr[iKey]. If keys run short, it
	 * opens the not-enough dialog instead.
	 */
	private void setAlertDialog(final ImageListPreference imgListPref, final String sIcon, final int iKey, final int iCost) {
		
		// Allows a balance equal to the cost; for example, 1 key at cost 1 leaves 0, which passes,
		// while 0 keys gives -1 and fails.
		if (iKeyCount - iCost >= 0) {
			alertDialog = new AlertDialog.Builder(context);					
			alertDialog.setTitle(imgListPref.getTitle());
			alertDialog.setIcon(getResources().getIdentifier("clone_" + sIcon, "drawable", context.getPackageName()));									
			alertDialog.setMessage(res.getString(R.string.dialogOpenItem) + " " + iCost);			
			alertDialog.setPositiveButton(R.string.btnGetKey, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogItemLookAd();
			}});					
			
			// Open it and keep from re-lock
			alertDialog.setNeutralButton(R.string.btnOpenItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		        // The deduction is saved at once, not only on pause, so the spent key persists
		        // even if the process ends early.
		        iKeyCount -= iCost;			       
		        keyCount.setText("x  " + iKeyCount);
				editor.putInt(prefKeyCount, iKeyCount);
				editor.apply();							
				// The real row is added before the placeholder is removed, and it keeps its
				// original order value so it takes the same slot.
				getPreferenceScreen().addPreference(imgListPref);				
				getPreferenceScreen().removePreference(getPreferenceScreen().findPreference(arrayStr[iKey]));	
				Toast.makeText(context, R.string.toastOptionAvaliable, Toast.LENGTH_SHORT).show();								
				// Clearing the flag in memory and in storage keeps the item unlocked on every
				// later creation.
				arrayBool[iKey] = false;			
				editor.putBoolean(arrayStr[iKey], arrayBool[iKey]);
				editor.apply();
			}});
			alertDialog.setCancelable(true);
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}});					
			// Showing Alert Message
			alertDialog.show();
		} else {
			setDialogNotEnough(iCost);
		}
	} // end setAlertDialog1
	
	/**
	 * Unlock dialog for a checkbox option. The ad button, cancelling and a short balance all
	 * uncheck the box, so it stays ticked only after keys are spent.
	 */
	private void setAlertDialog(final CheckBoxPreference cbPref, final int iKey, final int iCost, final String icon) {
		
		if (iKeyCount - iCost >= 0) {
			alertDialog = new AlertDialog.Builder(context);					
			alertDialog.setTitle(cbPref.getTitle());
			alertDialog.setIcon(cbPref.getIcon());
			// Setting Dialog Message					
			alertDialog.setMessage(res.getString(R.string.dialogOpenItem) + " " + iCost);
			alertDialog.setPositiveButton(R.string.btnGetKey, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogItemLookAd();
				cbPref.setChecked(false);
			}});
			// Open it and keep from re-lock
			alertDialog.setNeutralButton(R.string.btnOpenItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		        iKeyCount -= iCost;			       
				editor.putInt(prefKeyCount, iKeyCount);
				editor.apply();
				keyCount.setText("x  " + iKeyCount);
				// Unlocking swaps the "clone_" icon for the "ic_" one with the same suffix, the
				// reverse of what initiateCheckBoxPreference sets.
				cbPref.setIcon(getResources().getIdentifier("ic_" + icon, "drawable", context.getPackageName()));
				Toast.makeText(context, R.string.toastOptionAvaliable, Toast.LENGTH_SHORT).show();								
				arrayBool[iKey] = false;			
				editor.putBoolean(arrayStr[iKey], arrayBool[iKey]);
				editor.apply();
			}});
			alertDialog.setCancelable(true);
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				cbPref.setChecked(false);
			}});					
			// Showing Alert Message
			alertDialog.show();										
		} else {
			setDialogNotEnough(iCost);
			cbPref.setChecked(false);
		}
	} // end setAlertDialog2

	/**
	 * Unlock dialog for the all-backgrounds checkbox. It is not tied to a flag index: paying ticks
	 * the box and removes the row from the screen.
	 */
	private void setAlertDialog(final CheckBoxPreference cbPref, final int iCost) {
		
		if (iKeyCount - iCost >= 0) {
			alertDialog = new AlertDialog.Builder(context);					
			alertDialog.setTitle(res.getString(R.string.prefOpenAllBackgrounds));
			alertDialog.setIcon(cbPref.getIcon());
			// Setting Dialog Message
			alertDialog.setMessage(res.getString(R.string.dialogOpenItem) + " " + iCost);			
			alertDialog.setPositiveButton(R.string.btnGetKey, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogItemLookAd();
				cbPref.setChecked(false);
			}});
			// Open it and keep from re-lock
			alertDialog.setNeutralButton(R.string.btnOpenItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		        iKeyCount -= iCost;			       
				editor.putInt(prefKeyCount, iKeyCount);
				editor.apply();
				keyCount.setText("x  " + iKeyCount);				
				Toast.makeText(context, R.string.toastOptionAvaliable, Toast.LENGTH_SHORT).show();								
				cbPref.setChecked(true);
				getPreferenceScreen().removePreference(cbPref);
			}});
			alertDialog.setCancelable(true);
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				cbPref.setChecked(false);
			}});					
			// Showing Alert Message
			alertDialog.show();
		} else {
			setDialogNotEnough(iCost);
			cbPref.setChecked(false);
		}
	} // end setAlertDialog3

	/**
	 * Same flow as the list variant, applied to a nested preference screen with its placeholder
	 * keyed arrayStr[iKey].
	 */
	private void setAlertDialog(final PreferenceScreen prefScreen, final String sIcon, final int iKey, final int iCost) {
		
		if (iKeyCount - iCost >= 0) {
			alertDialog = new AlertDialog.Builder(context);					
			alertDialog.setTitle(prefScreen.getTitle());
			alertDialog.setIcon(getResources().getIdentifier("clone_" + sIcon, "drawable", context.getPackageName()));					
			// Setting Dialog Message
			alertDialog.setMessage(res.getString(R.string.dialogOpenItem) + " " + iCost);
			alertDialog.setPositiveButton(R.string.btnGetKey, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogItemLookAd();
			}});
			// Open it and keep from re-lock
			alertDialog.setNeutralButton(R.string.btnOpenItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		        iKeyCount -= iCost;
		        keyCount.setText("x  " + iKeyCount);
				editor.putInt(prefKeyCount, iKeyCount);
				editor.apply();							
				getPreferenceScreen().addPreference(prefScreen);				
				getPreferenceScreen().removePreference(getPreferenceScreen().findPreference(arrayStr[iKey]));	
				Toast.makeText(context, R.string.toastOptionAvaliable, Toast.LENGTH_SHORT).show();								
				arrayBool[iKey] = false;			
				editor.putBoolean(arrayStr[iKey], arrayBool[iKey]);
				editor.apply();
			}});
			alertDialog.setCancelable(true);
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {						
			public void onCancel(DialogInterface dialog) {						
			}});					
			alertDialog.show(); // Showing Alert Message		
		} else {
			setDialogNotEnough(iCost);
		}
	} // end setAlertDialog4
	
	/**
	 * Unlock dialog for a slider section, which is made of a category plus its seek bar; paying
	 * restores both rows and removes the placeholder keyed arrayStr[iKey].
	 */
	private void setAlertDialog(final PreferenceCategory prefCategory, final SeekBarPreference prefSeekBar, final String sIcon, final int iKey, final int iCost) {
		
		if (iKeyCount - iCost >= 0) {
			alertDialog = new AlertDialog.Builder(context);					
			alertDialog.setTitle(prefCategory.getTitle());
			alertDialog.setIcon(getResources().getIdentifier("clone_" + sIcon, "drawable", context.getPackageName()));					
			// Setting Dialog Message
			alertDialog.setMessage(res.getString(R.string.dialogOpenItem) + " " + iCost);
			alertDialog.setPositiveButton(R.string.btnGetKey, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogItemLookAd();
			}});
			
			alertDialog.setNeutralButton(R.string.btnOpenItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		        iKeyCount -= iCost;
		        keyCount.setText("x  " + iKeyCount);
				editor.putInt(prefKeyCount, iKeyCount);
				editor.apply();							
				// The category is added before its seek bar; since both keep their XML order
				// values, the slider lands under its heading.
				getPreferenceScreen().addPreference(prefCategory);
				getPreferenceScreen().addPreference(prefSeekBar);
				getPreferenceScreen().removePreference(getPreferenceScreen().findPreference(arrayStr[iKey]));	
				Toast.makeText(context, R.string.toastOptionAvaliable, Toast.LENGTH_SHORT).show();
				arrayBool[iKey] = false;			
				editor.putBoolean(arrayStr[iKey], arrayBool[iKey]);
				editor.apply();
			}});
			alertDialog.setCancelable(true);
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {						
			public void onCancel(DialogInterface dialog) {						
			}});					
			alertDialog.show(); // Showing Alert Message		
		} else {
			setDialogNotEnough(iCost);
		}
	} // end setAlertDialog5
	
	/**
	 * Unlock dialog for one background entry, chosen by newValue, for example "7". Paying clears
	 * flag 20+7 = 27, relabels and re-images that entry and selects it.
	 */
	private void setAlertDialog(final ImageListPreference imgListPref, final String sIcon, final Object newValue, final int iCost) {
		
		if (iKeyCount - iCost >= 0) {
			alertDialog = new AlertDialog.Builder(context);					
			alertDialog.setTitle(imgListPref.getTitle());
			// Setting Dialog Message
			alertDialog.setMessage(res.getString(R.string.dialogOpenItem) + " " + iCost);
			alertDialog.setPositiveButton(R.string.btnGetKey, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogItemLookAd();
			}});
			
			alertDialog.setNeutralButton(R.string.btnOpenItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		        iKeyCount -= iCost;
				editor.putInt(prefKeyCount, iKeyCount);
				editor.apply();
				keyCount.setText("x  " + iKeyCount);
				Toast.makeText(context, R.string.toastOptionAvaliable, Toast.LENGTH_SHORT).show();
				// The index comes from newValue, not the outer iValue field, so the entry unlocked
				// is the one the user tapped.
				final int iValue = Integer.valueOf(newValue.toString());
				arrayBool[iValue + 20] = false;			
				editor.putBoolean(arrayStr[iValue + 20], arrayBool[iValue + 20]);
				editor.apply();
				// Drops the key hint from the label and uses the unlocked image, for example
				// ic_space_7 for value "7", in the arrays handed to the list at creation.
				entryList[iValue] = (iValue + 1) + "";
				entryImages[iValue] = res.getDrawable(context.getResources().getIdentifier(sIcon + iValue, "drawable", context.getPackageName()));									
				imgListPref.setValue((String) newValue);
				imgListPref.setSummary(imgListPref.getEntry());
				selectIcon(imgListPref, sIcon);					
			}});
			alertDialog.setCancelable(true);
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {						
			public void onCancel(DialogInterface dialog) {						
			}});
			alertDialog.show(); // Showing Alert Message		
		} else {
			setDialogNotEnough(iCost);
		}
	} // end setAlertDialog6
	
	/**
	 * Shows the current balance against the cost; for example, 0 keys against a cost of 1 reads
	 * "have 0" and "need 1". It offers an ad for a key or the upgrade page.
	 */
	private void setDialogNotEnough(final int iCost) {
		alertDialog = new AlertDialog.Builder(context);			
		// Setting Dialog Title
		alertDialog.setTitle(R.string.dialogNotEnoughTitle);							
		alertDialog.setIcon(R.drawable.ic_goldenkey);
		// Setting Dialog Message
		alertDialog.setMessage(res.getString(R.string.dialogNotEnoughHave) + " " + 
				iKeyCount + ".\n" + res.getString(R.string.dialogNotEnoughNeed) + " " + iCost + ".\n" + res.getString(R.string.dialogNotEnough));
		// On pressing Ads button
		alertDialog.setPositiveButton(R.string.btnGetKey, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialogItemLookAd();
		}});					
		// on pressing Buy Pro button
		alertDialog.setNeutralButton(R.string.btnBuyPro, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Set before the store opens so that leaving for it does not trigger an interstitial
			// on pause.
			bIsUrl = true;
			uri = Uri.parse("market://details?id=" + sProPackage);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException error) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ sProPackage)));
			}
		}});
		alertDialog.setCancelable(true);
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {						
		public void onCancel(DialogInterface dialog) {						
		}});
		
		alertDialog.show(); // Showing Alert Message
	} // end setDialogNotEnough
	
	/**
	 * Opened from the action bar; the title appends the live key count, and the buttons match the
	 * not-enough dialog.
	 */
	private void setDialogActionBar() {
		alertDialog = new AlertDialog.Builder(context);			
		// Setting Dialog Title
		alertDialog.setTitle(res.getString(R.string.dialogActionBarTitle) + " " + iKeyCount);
		alertDialog.setIcon(R.drawable.ic_goldenkey);
		// Setting Dialog Message
		alertDialog.setMessage(R.string.dialogActionBar);		
		// On pressing Ads button
		alertDialog.setPositiveButton(R.string.btnGetKey, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialogItemLookAd();
			
		}});					
		// on pressing Buy Pro button
		alertDialog.setNeutralButton(R.string.btnBuyPro, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			bIsUrl = true;			
			uri = Uri.parse("market://details?id=" + sProPackage);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException error) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ sProPackage)));
			}
		}});
		alertDialog.setCancelable(true);
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {						
		public void onCancel(DialogInterface dialog) {						
		}});					
		alertDialog.show(); // Showing Alert Message
	} // end setDialogActionBar
	
	/**
	 * Reads the checkbox's lock flag with locked as the default; when locked, it unchecks the box,
	 * shows the "clone_" icon and writes the flag back so the key exists.
	 */
	private void initiateCheckBoxPreference(CheckBoxPreference pCb, int iKey,	String sIcon) {
	
		arrayBool[iKey] = mSettings.getBoolean(arrayStr[iKey], true);

		if (arrayBool[iKey]) {
			pCb.setChecked(false);
			pCb.setIcon(getResources().getIdentifier("clone_" + sIcon, "drawable", context.getPackageName()));					
			editor.putBoolean(arrayStr[iKey], arrayBool[iKey]);
			editor.apply();													
		}		
	}

	/**
	 * Lock check for a list row: when locked, a plain placeholder copies the list's title, summary
	 * and order under key arrayStr[iKey] and replaces the list; when unlocked, the list stays and
	 * the placeholder is discarded.
	 */
	private void createClone(final ImageListPreference imgListPref, int iKey, String sIcon) {
		arrayBool[iKey] = mSettings.getBoolean(arrayStr[iKey], true);
		editor.putBoolean(arrayStr[iKey], arrayBool[iKey]);
		editor.apply();
		Preference pref = new Preference(this);
		if (arrayBool[iKey]) {			
			pref.setIcon(getResources().getIdentifier("clone_" + sIcon, "drawable", getPackageName()));					
			pref.setTitle(imgListPref.getTitle());
			pref.setSummary(imgListPref.getSummary());
			pref.setOrder(imgListPref.getOrder());
			pref.setKey(arrayStr[iKey]);
			getPreferenceScreen().addPreference(pref);
			getPreferenceScreen().removePreference(imgListPref);
			pref.setOnPreferenceClickListener(this);					
		} else {
			getPreferenceScreen().addPreference(imgListPref);
			getPreferenceScreen().removePreference(pref);	
		}				
	}
		
	/**
	 * Same placeholder swap for a slider section. The placeholder takes the category's title and
	 * order, and both the category and its seek bar are removed while it is locked.
	 */
	private void createClone(final PreferenceCategory prefCategory, final SeekBarPreference prefSeekBar, int iKey, final String sIcon) {
		arrayBool[iKey] = mSettings.getBoolean(arrayStr[iKey], true);
		editor.putBoolean(arrayStr[iKey], arrayBool[iKey]);
		editor.apply();
		Preference pref = new Preference(this);
		if (arrayBool[iKey]) {			
			pref.setIcon(getResources().getIdentifier("clone_" + sIcon, "drawable", context.getPackageName()));					
			pref.setTitle(prefCategory.getTitle());
			pref.setOrder(prefCategory.getOrder());
			pref.setKey(arrayStr[iKey]);
			getPreferenceScreen().addPreference(pref);
			getPreferenceScreen().removePreference(prefCategory);
			getPreferenceScreen().removePreference(prefSeekBar);
			pref.setOnPreferenceClickListener(this);	
		} else {
			getPreferenceScreen().addPreference(prefCategory);
			getPreferenceScreen().addPreference(prefSeekBar);
			getPreferenceScreen().removePreference(pref);	
		}
	}

	/**
	 * Placeholder swap for a nested screen; the placeholder's summary is the fixed "none" string
	 * rather than a copy.
	 */
	private void createClone(final PreferenceScreen prefScreen, int iKey, String sIcon) {
		arrayBool[iKey] = mSettings.getBoolean(arrayStr[iKey], true);
		editor.putBoolean(arrayStr[iKey], arrayBool[iKey]);
		editor.apply();
		Preference pref = new Preference(this);
		if (arrayBool[iKey]) {			
			pref.setIcon(getResources().getIdentifier("clone_" + sIcon, "drawable", getPackageName()));					
			pref.setTitle(prefScreen.getTitle());
			pref.setSummary(R.string.prefNone);
			pref.setOrder(prefScreen.getOrder());
			pref.setKey(arrayStr[iKey]);
			getPreferenceScreen().addPreference(pref);
			getPreferenceScreen().removePreference(prefScreen);
			pref.setOnPreferenceClickListener(this);						
		} else {
			getPreferenceScreen().addPreference(prefScreen);
			getPreferenceScreen().removePreference(pref);	
		}				
	}	
	
	/**
	 * The icon name is the prefix plus the current value; for example, "ic_space_" with value "3"
	 * gives ic_space_3, and a failed lookup falls back to ic_acs.
	 */
	public void selectIcon(final ImageListPreference imgListPref, final String sIcon) {		
		try {
			imgListPref.setIcon(getResources().getIdentifier(sIcon + imgListPref.getValue(), "drawable", getPackageName()));
		} catch (Resources.NotFoundException error) {
			imgListPref.setIcon(R.drawable.ic_acs);
		}
	}
	
	/**
	 * Marks the pause caused by the full-screen ad so that onPause does not stack an interstitial
	 * on top of it.
	 */
	public void dialogItemLookAd() {
		bIsUrl = true;
		showRewardedVideo();			
	} // end dialogItemLookAd
	
	/**
	 * On success, the loaded ad is kept in interstitialAd until it is shown or fails to show; on
	 * failure, the field is left null so showInterstitial tries again.
	 */
	public void loadAd() {
				AdRequest adRequest = new AdRequest.Builder().build();
				
				InterstitialAd.load(this,AD_UNIT_ID_INTERSTITIAL, adRequest, new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd ad) {
						interstitialAd = ad;
						Log.i(TAG, "onAdLoaded");
						ad.setFullScreenContentCallback(new FullScreenContentCallback(){
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								// Make sure to set your reference to null so you don't
								// show it a second time.
								interstitialAd = null;
								Log.d("TAG", "The ad was dismissed.");
							}
							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when fullscreen content failed to show.
								// Make sure to set your reference to null so you don't
								// show it a second time.
								interstitialAd = null;
								Log.d("TAG", "The ad failed to show.");
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Called when fullscreen content is shown.
								Log.d("TAG", "The ad was shown.");
							}
						});
					}
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.i(TAG, loadAdError.getMessage());
						// The formatted error text is built from the domain, code and message.
						interstitialAd = null;
						String error =
								String.format(
										"domain: %s, code: %d, message: %s",
										loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
					}
				});						
				
	} // end loadAd
	
	private void loadRewardedAd() {
        // Skips the request while an ad is already held; because the field is static, this also
        // holds across instances of the screen.
        if (rewardedAd == null) {
            isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(
                    this,
                    AD_UNIT_ID_REWARDED_VIDEO,
                    adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, loadAdError.getMessage());
                            rewardedAd = null;
                            isLoading = false;
                            // A failed load tells the user to check the connection, since the key
                            // button then has no ad to play.
                            Toast.makeText(Preferences.this, R.string.toastCheckInternetConnection, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            rewardedAd = ad;
                            Log.d(TAG, "onAdLoaded");
                            isLoading = false;
                        }
                    });
        }
    } // end loadRewardedAd

    private void showRewardedVideo() {
        // With no ad loaded this requests one and returns, and no key is given.
        if (rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            loadRewardedAd();
            return;
        }
        
        // The callback is attached before show so the dismiss and failure events are received;
        // both null the field, and only a dismissal starts the next load.
        rewardedAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d(TAG, "onAdShowedFullScreenContent");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d(TAG, "onAdFailedToShowFullScreenContent");
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedAd = null;
                        Log.d(TAG, "onAdDismissedFullScreenContent");
                        // Load the next ad.
                        loadRewardedAd();
                    }
                });

        // The reward listener grants exactly one key per earned reward, whatever amount the
        // RewardItem carries.
        rewardedAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("TAG", "The user earned the reward.");
                bUserEarnedReward = true;
                // Give the earned keys
                iKeyCount++;
                // The new count is saved immediately, together with the unchanged bonus counter,
                // and the action-bar label is refreshed.
                editor.putInt(prefKeyCount, iKeyCount);
				editor.putInt(prefBonusCount, iBonusCount);
				editor.apply();
				keyCount.setText("x  " + iKeyCount);
            }
        });
    } // end showRewardedVideo

    /**
     * With no ad ready, this only starts a load, so the interstitial can appear at the next
     * qualifying pause.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(Preferences.this);
        } else if (interstitialAd == null) {
            // try reload
            loadAd();
        }
    } // end showInterstitial
	
	@Override
	protected void onPause() {
	
		// A pause caused by this screen's own link or ad consumes the flag; any other pause shows
		// an interstitial.
		if (bIsUrl) {
			bIsUrl = false;
		} else {
			showInterstitial();
		}
		
		super.onPause();
				
		// Counters are saved on every pause, so the values restored in onResume are the latest
		// ones.
		editor.putInt(prefBonusCount, iBonusCount);
		editor.putInt(prefKeyCount, iKeyCount);
		editor.apply();		
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		
		// bonus
		if (mSettings.contains(prefBonusCount)) {
			// Reads the counters only when they were stored before, so a first run keeps the
			// static defaults, including 3 keys.
			iBonusCount = mSettings.getInt(prefBonusCount, 0);			
		}
		
		// key count
		if (mSettings.contains(prefKeyCount)) { 
			// Refreshes the label here because onPostCreate showed the count before the stored
			// value was loaded.
			iKeyCount = mSettings.getInt(prefKeyCount, 3);
			keyCount.setText("x  " + iKeyCount);
		}
		
	}
	
}
