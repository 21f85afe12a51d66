package com.dorrovio.bristolguide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.dorrovio.bristolguide.model.Page;

import org.parceler.Parcels;

/**
 * An activity representing a single Page detail screen.
 */
public class PageDetailActivity extends AppCompatActivity {
    /**
     * Only set on first creation; after recreation it stays null and the restored fragment keeps
     * its own copy.
     */
    private Page page;

    /**
     * The launching intent must carry a Parcels-wrapped Page under the "page" extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_detail);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            page = Parcels.unwrap(getIntent().getParcelableExtra("page"));

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.page_detail_container, PageDetailFragment.newInstance(page))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Finishing returns to whatever screen is below, instead of starting a new parent
        // activity.
        if (id == android.R.id.home) {
            // This ID represents the Home or Up button. In the case of this
            // activity, the Up button is shown.
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
