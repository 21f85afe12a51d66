package com.dorrovio.bristolguide;

import static org.junit.Assert.assertEquals;

import com.dorrovio.bristolguide.model.CategoryDatabase;
import com.dorrovio.bristolguide.model.PageDatabase;
import com.dorrovio.bristolguide.model.PeopleDatabase;

import java.util.Arrays;

import org.junit.Test;

public class MainScreenTest extends AppTest {

    @Test
    public void firstStartDownloadsShowsAndStoresTheFeeds() throws Exception {
        PageListActivity activity = launch();

        assertEquals(Arrays.asList("Clifton Suspension Bridge", "SS Great Britain", "M Shed",
                "Bristol Museum and Art Gallery", "Brandon Hill", "St Nicholas Market", "The Downs",
                "Old City walking tour"), titles(activity));
        // The category with id -2 is left out, both shown and stored.
        assertEquals(5, CategoryDatabase.dao(activity).countOf());
        assertEquals(8, PageDatabase.dao(activity).countOf());
        assertEquals(3, PeopleDatabase.dao(activity).countOf());
    }
}
