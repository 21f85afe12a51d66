/*
 * Checks the drawer's other items: the three about screens with their titles and texts, and the
 * feedback email with and without a mail app installed. It also checks the licence dialog with its
 * bundled HTML page.
 */
package com.dorrovio.bristolguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrovio.bristolguide.model.AboutActivity;
import com.google.common.io.CharStreams;

import java.io.InputStreamReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerScreensTest extends AppTest {

    @Test
    public void aboutItemsOpenTheirScreens() throws Exception {
        PageListActivity activity = launch();
        // These are parallel arrays: index i pairs a drawer item with its screen class, title
        // string and text string.
        int[] items = {R.id.about_bristol, R.id.about_gws, R.id.about_app};
        Class<?>[] screens = {AboutBristolActivity.class, AboutGWSActivity.class, AboutActivity.class};
        int[] titles = {R.string.about_bristol, R.string.about_gws, R.string.about_app};
        int[] texts = {R.string.about_bristol_text, R.string.about_gws_text, R.string.about_app_text};
        for (int i = 0; i < items.length; i++) {
            navigate(activity, items[i]);
            // Each item starts one activity, which next() builds and resumes from the recorded
            // intent.
            AppCompatActivity about = next(activity);
            assertEquals(screens[i], about.getClass());
            // The title comes from the activity's label and is checked against the string
            // resource.
            assertEquals(activity.getString(titles[i]), about.getSupportActionBar().getTitle().toString());
            assertEquals(activity.getString(texts[i]), ((TextView) about.findViewById(R.id.text)).getText().toString());
            shadowOf(about).clickMenuItem(android.R.id.home);
            assertTrue(about.isFinishing());
        }
    }

    @Test
    public void feedbackSendsAnEmailOrSaysThereIsNoEmailApp() throws Exception {
        PageListActivity activity = launch();
        navigate(activity, R.id.feedback);
        // With no app for mailto, the drawer shows a toast and starts nothing.
        assertEquals("No email app install", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        sendTo.addDataScheme("mailto");
        // Registering an activity with a SENDTO filter for the mailto scheme and the default
        // category lets the intent resolve, so the second tap starts it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, sendTo);
        navigate(activity, R.id.feedback);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The address travels in EXTRA_EMAIL rather than in the mailto data, which stays bare.
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{activity.getString(R.string.feedback_email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.feedback_subject_template), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void licenceShowsTheBundledPageUntilOk() throws Exception {
        PageListActivity activity = launch();
        navigate(activity, R.id.about_license);
        // The latest dialog is the one the licence item just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), activity.getString(R.string.title_license)));
        WebView page = find(dialog.getWindow().getDecorView(), WebView.class, null);
        // The dialog's web view loads the page straight from the APK assets.
        assertEquals("file:///android_asset/license.html", shadowOf(page).getLastLoadedUrl());
        // Reads the same asset directly, since the shadow web view renders nothing to inspect.
        String html = CharStreams.toString(new InputStreamReader(activity.getAssets().open("license.html"), "UTF-8"));
        assertTrue(html.contains("Apache License, Version 2.0"));

        // The negative button closes the dialog, and idle lets the dismissal run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }
}
