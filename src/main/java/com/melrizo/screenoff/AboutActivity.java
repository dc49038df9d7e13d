/*
 * Shows the about screen: an action bar with logo, subtitle and back arrow, two tappable images,
 * and a menu to report through a Facebook group or share the app. The first image opens the
 * creator link from a string resource and the second opens a Facebook page. A ten-second timer
 * blinks a click hint over the two images in turn. The back key and the action-bar arrow both go
 * through one helper, so the same closing animation plays.
 */
package com.melrizo.screenoff;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class AboutActivity extends AppCompatActivity {

    ImageView imvnMelriZo;
    ImageView imvnFacebook;

    /**
     * Phase of the blink cycle, from 0 to 3, advanced once per timer tick: 0 lights the first
     * image, 2 lights the second, and 1 and 3 leave both blank.
     */
    int intShow = 0;

    /**
     * One listener serves both images and the view id picks the action; the intent field is only
     * reused from one call to the next.
     */
    View.OnClickListener lvwnOnClick = new View.OnClickListener() {
        Intent ittBrowser;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imvMelriZo:
                    Toast.makeText(AboutActivity.this, getResources().getString(R.string.creator_info), Toast.LENGTH_SHORT).show();
                    ittBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ext_melrizo_app_link)));
                    startActivity(ittBrowser);
                    break;
                case R.id.imvFacebook:
                    // The Facebook app's own URI scheme is tried first; when no installed app
                    // handles it, startActivity throws and the catch opens the web page instead.
                    try {
                        ittBrowser = new Intent(Intent.ACTION_VIEW,Uri.parse("fb://page/000000000000000?referrer=app_link"));
                        startActivity(ittBrowser);
                    } catch (Exception e) {
                        ittBrowser = new Intent( Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page"));
                        startActivity(ittBrowser);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // getSupportActionBar is used without a null check, so the activity theme must supply an
        // action bar.
        ActionBar ablnAction = getSupportActionBar();
        ablnAction.setLogo(R.mipmap.ic_melrizo);
        ablnAction.setDisplayShowHomeEnabled(true);
        ablnAction.setDisplayUseLogoEnabled(true);
        ablnAction.setDisplayHomeAsUpEnabled(true); //ativa a seta para voltar
        ablnAction.setSubtitle(getString(R.string.creator_info));
        ablnAction.setTitle(getString(R.string.char_about));

        // The navigation-bar color can only be set from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBlack));
        }

        imvnMelriZo = (ImageView) findViewById(R.id.imvMelriZo);
        imvnFacebook = (ImageView) findViewById(R.id.imvFacebook);

        imvnMelriZo.setOnClickListener(lvwnOnClick);
        imvnFacebook.setOnClickListener(lvwnOnClick);

        // Ticks every 500 ms for 10 s. Starting from intShow 0: tick one lights the first image
        // and sets 1, tick two clears both and sets 2, tick three lights the second image and sets
        // 3, tick four clears both and wraps 4 back to 0. Each hint therefore shows for half a
        // second in every two seconds.
        CountDownTimer cdwnExit = new CountDownTimer(10000, 500) {
            public void onTick(long millisUntilFinished) {
                // Both images are cleared on each tick, so only the one chosen below carries the
                // hint.
                imvnMelriZo.setImageDrawable(null);
                imvnFacebook.setImageDrawable(null);

                switch (intShow) {
                    case 0:
                        imvnMelriZo.setImageDrawable(getResources().getDrawable(R.drawable.ic_click));
                        break;
                    case 2:
                        imvnFacebook.setImageDrawable(getResources().getDrawable(R.drawable.ic_click));
                        break;
                }
                intShow++;
                if(intShow > 3) {intShow=0;}
            }

            public void onFinish() {
                imvnMelriZo.setImageDrawable(null);
                imvnFacebook.setImageDrawable(null);
            }
        }.start();
    }

    /**
     * overridePendingTransition must follow finish directly to replace the default exit animation.
     */
    private void fncReturnActivityWithAnimation(){
        finish();
        overridePendingTransition(R.anim.anim_intent_close_enter,R.anim.anim_intent_close_exit); //animação ao sair
    }

    @Override
    public void onBackPressed(){
        fncReturnActivityWithAnimation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu pmnuMenu) {
        getMenuInflater().inflate(R.menu.about_menu, pmnuMenu);
        return super.onCreateOptionsMenu(pmnuMenu);
    }

    /**
     * Sends plain text through a chooser: the app name as subject, and the store link appended to
     * a resource message. Any failure to start it is swallowed, so the menu item then does
     * nothing.
     */
    private void fncShareApp(){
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

    @Override
    public boolean onOptionsItemSelected(MenuItem pitmItem) {
        switch (pitmItem.getItemId()) {
            case android.R.id.home:
                fncReturnActivityWithAnimation(); //Pulsado "<- Seta" da action bar
                return true;
            case R.id.itmReport:
                // The toast explains the report route before the group opens; the app URI is tried
                // first, and the browser is the fallback when it throws.
                Toast.makeText(AboutActivity.this, getResources().getString(R.string.para_report_in_facebook_group), Toast.LENGTH_LONG).show();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/groups/000000000000000")));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/000000000000000")));
                }
                return true;
            case R.id.itmShare:
                fncShareApp();
                return true;
            default:
                return super.onOptionsItemSelected(pitmItem);
        }
    }
}
