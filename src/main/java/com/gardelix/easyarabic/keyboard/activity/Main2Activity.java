package com.gardelix.easyarabic.keyboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gardelix.easyarabic.keyboard.R;
import com.gardelix.easyarabic.keyboard.utils.SessionManager;

/**
 * Main screen once the keyboard is set up; it opens the themes screen.
 */
public class Main2Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Setup is complete once this screen is reached, so later launches are no longer first runs.
        new SessionManager(this).setFirstRun(false);
        // This activity is not finished, so it stays in the back stack beneath each ThemesMain the
        // button starts.
        findViewById(R.id.themes_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main2Activity.this, ThemesMain.class));
            }
        });
    }
}
