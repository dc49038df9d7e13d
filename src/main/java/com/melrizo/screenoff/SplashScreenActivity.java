/*
 * Shows a fullscreen splash with an animated image, then opens MainActivity after 500 ms with a
 * fade transition. It finishes itself so the back key does not return to it.
 */
package com.melrizo.screenoff;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Esconde barras de navegação e barra de status
		View decorView = getWindow().getDecorView();
		// Immersive-sticky mode hides the status and navigation bars; a swipe reveals them only
		// briefly before they hide again.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        ImageView imvnMelriZo = (ImageView) findViewById(R.id.imvMelriZo);
        Animation amnMelriZo = AnimationUtils.loadAnimation(this, R.anim.anm_splash_animation);
        imvnMelriZo.startAnimation(amnMelriZo);

        // A no-argument Handler posts to the looper of the thread that creates it, here the main
        // thread. The transition override follows startActivity directly, and finish keeps the
        // splash off the back stack.
        Handler hdlrHandler = new Handler();
        hdlrHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent ittActivity = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(ittActivity);
                    overridePendingTransition(R.anim.anim_intent_fade_in, R.anim.anim_intent_fade_out);
                    finish();
                }
            }, 500);
    }
}
