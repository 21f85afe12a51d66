/*
 * Shows the Bristol about text by naming its string resource to AboutActivity.
 */
package com.dorrovio.bristolguide;

import com.dorrovio.bristolguide.model.AboutActivity;

public class AboutBristolActivity extends AboutActivity {
    @Override
    protected int text() {
        return R.string.about_bristol_text;
    }
}
