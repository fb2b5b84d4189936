/*
 * Help screen activity: a click handler toggles a block of printing-guide images between shown and
 * gone.
 */
package com.jalrevex.simplenamesign;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AppPreferences;

public class Help extends AppCompatActivity {
    /**
     * Set once in onCreate; showPrintingGuide needs onCreate to have run first.
     */
    public LinearLayout printingGuide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load theme
        AppPreferences.loadThemeFromPref(this);

        // The layout is set after the theme step so that inflation sees any theme it applied.
        setContentView(R.layout.activity_help);

        printingGuide = findViewById(R.id.printing_guide_images);
    }

    // show printing guide
    public void showPrintingGuide(View view) {
        // invisible if visible
        if (printingGuide.isShown())
            printingGuide.setVisibility(View.GONE);
        else
            printingGuide.setVisibility(View.VISIBLE);
    }
}
