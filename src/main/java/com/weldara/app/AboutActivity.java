package com.weldara.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the about text; opened from the About item of MainActivity's options menu.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
