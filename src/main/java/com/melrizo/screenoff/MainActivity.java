/*
 * Lets the user pick the screen-off timeout from seven preset buttons, writes it to the system
 * setting, then closes the activity and its task. On start it counts launches through
 * clsSharedPreferences and shows a share/rate dialog on the 100th, 1000th and 10000th launch. On
 * API 23+ it sends the user to the system write-settings screen when the app may not change
 * settings. The result from that screen, request code 209, decides whether the presets are enabled
 * and whether the permission row shows. Each resume schedules an interstitial ad one second later.
 */
package com.melrizo.screenoff;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    Button btnnPermission;
	Button btnn15Second;
	Button btnn30Second;
	Button btnn1Minute;
	Button btnn2Minute;
	Button btnn5Minute;
	Button btnn10Minute;
	Button btnn30Minute;
	TextView txvnTime;

	TableLayout tblnSetting;
	TableRow tbrnPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ActionBar ablnAction = getSupportActionBar();
        ablnAction.setLogo(R.mipmap.ic_launcher);
		ablnAction.setDisplayShowHomeEnabled(true);
		ablnAction.setDisplayUseLogoEnabled(true);
		ablnAction.setSubtitle(getString(R.string.creator_info));

		// The navigation-bar and status-bar colors need API 21, so older versions keep their
		// defaults.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.MelriZo));
		}
		
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAzure)));
		
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.colorAzure));
		}

		// These calls run before the views are bound. The settings screen started by
		// settingPermission reports back through onActivityResult only after onCreate has
		// returned, so the fields are set by then.
		UserUseTime();
		settingPermission();

		tblnSetting = (TableLayout) findViewById(R.id.tblSetting);
		tbrnPermission = (TableRow) findViewById(R.id.tbrPermission);
		btnnPermission = (Button) findViewById(R.id.btnPermission);
		btnn15Second = (Button) findViewById(R.id.btn15Seg);
		btnn30Second = (Button) findViewById(R.id.btn30seg);
		btnn1Minute = (Button) findViewById(R.id.btn1Min);
		btnn2Minute = (Button) findViewById(R.id.btn2Min);
		btnn5Minute = (Button) findViewById(R.id.btn5Min);
		btnn10Minute = (Button) findViewById(R.id.btn10Min);
		btnn30Minute = (Button) findViewById(R.id.btn30Min);
		txvnTime = (TextView) findViewById(R.id.txvNow);

		// Shows the current timeout, falling back to 30000 ms when the system has no value stored.
		setTxvnTimeText(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000));
	
		btnnPermission.setOnClickListener(this);
		btnn15Second.setOnClickListener(this);
		btnn30Second.setOnClickListener(this);
		btnn1Minute.setOnClickListener(this);
		btnn2Minute.setOnClickListener(this);
		btnn5Minute.setOnClickListener(this);
		btnn10Minute.setOnClickListener(this);
		btnn30Minute.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Each resume creates a new Handler and a new delayed post, so every return to this screen
        // requests another ad one second later.
        Handler hdlrHandler = new Handler();
        hdlrHandler.postDelayed(new Runnable() { public void run() {ShowAds();}}, 1000);
        super.onResume();
    }

    /*---- User time ---------------------------------------------------------------------------------------------*/

    private void UserUseTime(){
        // Each call adds one launch to the stored counter.
        clsSharedPreferences spreUserTime = new clsSharedPreferences(getApplicationContext());

        int intVezes = spreUserTime.fncAumentUseTime();
        // Only exact matches trigger the dialog, so it appears at most three times: on the 100th,
        // 1000th and 10000th launch.
        switch (intVezes) {
            case 100:
                UseTimeAlert();
                break;
            case 1000:
                UseTimeAlert();
                break;
            case 10000:
                UseTimeAlert();
                break;
        }
    }

    private void UseTimeAlert() {
        AlertDialog.Builder aldNotify = new AlertDialog.Builder(this);
        aldNotify.setCancelable(true);

        LayoutInflater layout = LayoutInflater.from(this);

        View layoutNotify;
        layoutNotify = layout.inflate(R.layout.dialog_usetime_showmessagepnn, null);

        final Button btnnShare = (Button) layoutNotify.findViewById(R.id.btnShare);
        final Button btnnRate = (Button) layoutNotify.findViewById(R.id.btnRate);
        final Button btnnCancel = (Button) layoutNotify.findViewById(R.id.btnCancel);

        aldNotify.setView(layoutNotify);

		final AlertDialog aldNotifyDetail = aldNotify.create();
        // The transparent window background lets the inflated layout draw its own shape.
        aldNotifyDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aldNotifyDetail.setCanceledOnTouchOutside(true); //Cancelar quando pressional fora do dialog.
        aldNotifyDetail.show();

		// Share and Rate start their activities but leave the dialog open; only Cancel or a touch
		// outside closes it.
		btnnShare.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
					ShareApp();
				}
			});
		
		btnnRate.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
					Intent ittBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melrizo.screenoff"));
					startActivity(ittBrowser);
				}
			});

		btnnCancel.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
					aldNotifyDetail.cancel();
				}
			});
    }

    private void ShowAds(){
        // clsCommun.blnProgrammerAds is defined as true || blnProgrammer, so this branch always
        // runs.
        if (clsCommun.blnProgrammerAds) {
            final InterstitialAd itaAds = new InterstitialAd(this);
            itaAds.setAdUnitId(getString(R.string.ads_interstitial_unit_id));
            // The ad is shown as soon as it finishes loading; if loading fails, nothing is shown.
            itaAds.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    itaAds.show();
                }
            });
            itaAds.loadAd(new AdRequest.Builder().build());
        }
    }

    private void ShareApp(){
        try {
            Intent intent = new Intent( Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT,getString(R.string.para_about_share_app)+ "https://play.google.com/store/apps/details?id=com.melrizo.screenoff");
            startActivity(Intent.createChooser(intent, getString(R.string.frase_choose_app)));
        } catch(Exception e) {
            //O usuário ou o sistema não deixaram compartilhar, por este motivo foi ignorado.
        }
    }

    /*---- Menu --------------------------------------------------------------------------------------------------*/

    @Override
    public boolean onCreateOptionsMenu(Menu pmnuMenu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, pmnuMenu);
        return super.onCreateOptionsMenu(pmnuMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pitmItem) {
        switch (pitmItem.getItemId()) {
            case R.id.itmAbout:
                OpenAboutActivityWithAnimation();
                return true;
            default:
                return super.onOptionsItemSelected(pitmItem);
        }
    }

    /**
     * The transition override must come right after startActivity to replace the default opening
     * animation.
     */
    private void OpenAboutActivityWithAnimation(){
        Intent ittActivity = new Intent(this, AboutActivity.class);
        startActivity(ittActivity);
        overridePendingTransition(R.anim.anim_intent_open_enter,R.anim.anim_intent_open_exit); //animação
    }

    /*---- OnClick -----------------------------------------------------------------------------------------------*/

    @Override
    public void onClick(View v) {

		if (v.getId() == R.id.btnPermission) {
			// Uses the same request code as settingPermission, so onActivityResult refreshes the
			// buttons after either route to the system screen.
			startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())), 209);
		} else {
			// Timeout in milliseconds for the chosen preset; 30000 is kept if the id matches none
			// of the cases.
			int intEscolha=30000;
			switch (v.getId()) {
				case R.id.btn15Seg:
					intEscolha = 15000;
					break;
				case R.id.btn30seg:
					intEscolha = 30000;
					break;
				case R.id.btn1Min:
					intEscolha = 60000;
					break;
				case R.id.btn2Min:
					intEscolha = 120000;
					break;
				case R.id.btn5Min:
					intEscolha = 300000;
					break;
				case R.id.btn10Min:
					intEscolha = 600000;
					break;
				case R.id.btn30Min:
					intEscolha = 1800000;
					break;
			}
			// Button labels may span lines; the newline is swapped for a space so the toast reads
			// on one line.
			String strButton = ((Button) v).getText().toString();

			setTxvnTimeText(intEscolha);
			// Writing this system setting relies on the write-settings permission granted on the
			// system screen.
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, intEscolha);
			Toast.makeText(this, getText(R.string.NewConfiguration) + " " + strButton.replace("\n", " "), Toast.LENGTH_SHORT).show();
			// Closes right after saving; the override below also removes the task on API 21+.
			finish();
		}
    }

	@Override
	public void finish() {
		// finishAndRemoveTask exists from API 21 and also drops the app from the recent-tasks
		// list; older versions just finish.
		if (Build.VERSION.SDK_INT >= 21) {
			super.finishAndRemoveTask();
		}else{
			super.finish();
		}
	}

	/**
	 * Converts milliseconds by integer division, so partial minutes are dropped: 90000 gives 1
	 * minute and 45000 gives 45 seconds.
	 */
	public void setTxvnTimeText(int time) {
		String strMSegToMin = "";

		if(time >= 60000){
			strMSegToMin = Integer.toString(time / (1000 * 60)) + " " + getText(R.string.Minute);
		}else{
			strMSegToMin = Integer.toString(time / 1000) + " " + getText(R.string.Second);
		}

        txvnTime.setText(strMSegToMin);
    }

	public void settingPermission() {
		// The runtime canWrite check exists only from API 23; on older versions nothing is
		// requested.
		if (Build.VERSION.SDK_INT >= 23) {
			if (!Settings.System.canWrite(getApplicationContext())) {
				startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())), 209);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are ignored, and below API 23 nothing in the layout changes here.
		if (requestCode == 209) {
			if (Build.VERSION.SDK_INT >= 23) {
				if (!Settings.System.canWrite(getApplicationContext())) {
					// While the permission row is shown, the table's weight sum rises from 6 to 7
					// to make room for it. Each preset is disabled and given the disabled
					// background.
					tbrnPermission.setVisibility(View.VISIBLE);
					tblnSetting.setWeightSum(7f);
					
					btnn15Second.setEnabled(false);
					btnn30Second.setEnabled(false);
					btnn1Minute.setEnabled(false);
					btnn2Minute.setEnabled(false);
					btnn5Minute.setEnabled(false);
					btnn10Minute.setEnabled(false);
					btnn30Minute.setEnabled(false);
					
					btnn15Second.setBackground(getResources().getDrawable(R.drawable.button_theme_disable));
					btnn30Second.setBackground(getResources().getDrawable(R.drawable.button_theme_disable));
					btnn1Minute.setBackground(getResources().getDrawable(R.drawable.button_theme_disable));
					btnn2Minute.setBackground(getResources().getDrawable(R.drawable.button_theme_disable));
					btnn5Minute.setBackground(getResources().getDrawable(R.drawable.button_theme_disable));
					btnn10Minute.setBackground(getResources().getDrawable(R.drawable.button_theme_disable));
					btnn30Minute.setBackground(getResources().getDrawable(R.drawable.button_theme_disable));
				} else {
					// Permission granted: the row is hidden, the weight sum returns to 6, and the
					// presets are enabled with the enabled background.
					tbrnPermission.setVisibility(View.GONE);
					tblnSetting.setWeightSum(6f);
					
					btnn15Second.setEnabled(true);
					btnn30Second.setEnabled(true);
					btnn1Minute.setEnabled(true);
					btnn2Minute.setEnabled(true);
					btnn5Minute.setEnabled(true);
					btnn10Minute.setEnabled(true);
					btnn30Minute.setEnabled(true);
					
					btnn15Second.setBackground(getResources().getDrawable(R.drawable.button_theme_enable));
					btnn30Second.setBackground(getResources().getDrawable(R.drawable.button_theme_enable));
					btnn1Minute.setBackground(getResources().getDrawable(R.drawable.button_theme_enable));
					btnn2Minute.setBackground(getResources().getDrawable(R.drawable.button_theme_enable));
					btnn5Minute.setBackground(getResources().getDrawable(R.drawable.button_theme_enable));
					btnn10Minute.setBackground(getResources().getDrawable(R.drawable.button_theme_enable));
					btnn30Minute.setBackground(getResources().getDrawable(R.drawable.button_theme_enable));
				}
			}
		}
	}
}
