/*
 * Shows one string resource in a text view and closes on Up; subclasses pick the string by
 * overriding text().
 */
package com.dorrovio.bristolguide.model;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.dorrovio.bristolguide.R;

/**
 * About this app: the activity's label is its title, and text() the text it shows, with Up.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById below, which looks in this layout.
        setContentView(R.layout.activity_about);
        // Needs a theme with an action bar, since getSupportActionBar() returns null without one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.text)).setText(text());
    }

    /**
     * The string resource shown; each about screen names its own.
     */
    protected int text() {
        return R.string.about_app_text;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the screen, which returns to whatever started it rather than to a
            // declared parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
