package com.telvetec.proxygram;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.garrevo.cheshmakplussdk.core.GarrevoPlus;

/**
 * The launcher: sets the SDK up once, at start, and opens MainActivity as a first launch, so its
 * ads are made after SPLASH_TIME, when the SDK's config has arrived.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarrevoPlus.with(this);
        startActivity(new Intent(this, MainActivity.class).putExtra("first", true));
        finish();
    }
}
