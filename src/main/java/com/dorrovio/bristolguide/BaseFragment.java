/*
 * Holds the category, page and person lists that subclasses display. The lists survive fragment
 * recreation by being parcelled into the saved-state bundle. invalidate replaces all three lists
 * at once and then calls dataInvalidated so the subclass can redraw.
 */
package com.dorrovio.bristolguide;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorrovio.bristolguide.model.Category;
import com.dorrovio.bristolguide.model.Page;
import com.dorrovio.bristolguide.model.Person;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public abstract class BaseFragment extends Fragment {
    private static final String CATEGORIES = "categories";
    private static final String PAGES = "pages";
    private static final String PEOPLE = "people";

    /**
     * The lists start empty so the getters never return null before invalidate or a restore runs.
     */
    private List<Category> categories = new ArrayList<>();
    private List<Page> pages = new ArrayList<>();
    private List<Person> people = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh creation, so the empty lists stay; otherwise each list is
        // unwrapped under the key that onSaveInstanceState used.
        if (savedInstanceState != null) {
            categories = Parcels.unwrap(savedInstanceState.getParcelable(CATEGORIES));
            pages = Parcels.unwrap(savedInstanceState.getParcelable(PAGES));
            people = Parcels.unwrap(savedInstanceState.getParcelable(PEOPLE));
        }
    }

    public List<Category> categories() {
        return categories;
    }

    public List<Page> pages() {
        return pages;
    }

    public List<Person> people() {
        return people;
    }

    /**
     * Copies each argument, so later changes to the caller's lists do not reach this fragment; a
     * null argument makes the copy throw before dataInvalidated runs.
     */
    public void invalidate(List<Category> categories, List<Page> pages, List<Person> people) {
        this.categories = new ArrayList<>(categories);
        this.pages = new ArrayList<>(pages);
        this.people = new ArrayList<>(people);
        dataInvalidated();
    }

    abstract void dataInvalidated();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(CATEGORIES, Parcels.wrap(categories));
        outState.putParcelable(PAGES, Parcels.wrap(pages));
        outState.putParcelable(PEOPLE, Parcels.wrap(people));
    }
}
