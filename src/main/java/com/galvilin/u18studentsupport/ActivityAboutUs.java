/*
 * Shows the about screen and closes it when the top bar's back image is tapped, which returns to
 * whichever activity opened it.
 */
package com.galvilin.u18studentsupport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the app's name and what it does.
 */
public class ActivityAboutUs extends AppCompatActivity {
    ImageView imgBackTopbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        imgBackTopbar = findViewById(R.id.imgBack);
        imgBackTopbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls finish() rather than starting another activity, so the back stack keeps
                // just one copy of the caller.
                finish();
            }
        });
    }
}
