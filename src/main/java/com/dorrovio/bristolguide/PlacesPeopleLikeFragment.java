/*
 * Shows people as expandable groups, each opening to the places that person likes, in a
 * RecyclerView driven by an expandable item manager. onCreateView builds the manager, restoring
 * its state from the saved bundle, wraps the adapter and then attaches the manager to the list.
 * onSaveInstanceState stores that state, and onDestroyView tears everything down. The adapter
 * reads people() and pages() from the base fragment on every call, so dataInvalidated only has to
 * refresh it. Tapping a place row opens a detail screen for that place's page.
 */
package com.dorrovio.bristolguide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrovio.bristolguide.model.Page;
import com.dorrovio.bristolguide.model.Person;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.squareup.picasso.Picasso;

import org.parceler.Parcels;

public class PlacesPeopleLikeFragment extends BaseFragment implements RecyclerViewExpandableItemManager.OnGroupExpandListener,
        RecyclerViewExpandableItemManager.OnGroupCollapseListener {

    /**
     * Bundle key for the expandable manager's saved state, written in onSaveInstanceState and read
     * back in onCreateView.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";
    @Bind(R.id.list)
    RecyclerView list;
    /**
     * Set only from onCreateView until onDestroyView, which is why onSaveInstanceState checks it
     * before saving.
     */
    private RecyclerViewExpandableItemManager expandableItemManager;
    /**
     * Wrapper that the manager builds around adapter; the list shows this, not adapter itself, and
     * onDestroyView releases it.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Kept unwrapped so that dataInvalidated can notify it directly; the wrapper passes the change
     * on to the list.
     */
    private PeopleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_places_people_like, container, false);
        ButterKnife.bind(this, view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // state restore
        final Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        expandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        expandableItemManager.setOnGroupExpandListener(this);
        expandableItemManager.setOnGroupCollapseListener(this);
        adapter = new PeopleAdapter();
        // The wrapper is built before setAdapter, and attachRecyclerView is called only after the
        // list has its layout manager and wrapped adapter.
        wrappedAdapter = expandableItemManager.createWrappedAdapter(adapter);
        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        // With change animations off, an in-place rebind such as the full notify from
        // dataInvalidated does not animate rows.
        animator.setSupportsChangeAnimations(false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
        list.setItemAnimator(animator);
        // The row count changes as groups open and close, so the list is not told that its size is
        // fixed.
        list.setHasFixedSize(false);
        list.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), R.drawable.list_divider), true));
        expandableItemManager.attachRecyclerView(list);
        return view;
    }

    @Override
    void dataInvalidated() {
        // Before onCreateView the adapter is null and the call does nothing; otherwise a full
        // notify is enough because the adapter reads the live lists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown order is: release the manager, detach the animator and adapter from the list,
        // then release the wrapper chain; each is nulled so a second call skips it.
        if (expandableItemManager != null) {
            expandableItemManager.release();
            expandableItemManager = null;
        }
        if (list != null) {
            list.setItemAnimator(null);
            list.setAdapter(null);
            list = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The parcelable stored here is what onCreateView passes back to the new manager.
        super.onSaveInstanceState(outState);
        if (expandableItemManager != null) {
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, expandableItemManager.getSavedState());
        }
    }

    /**
     * Registered as the expand and collapse listener in onCreateView, but neither callback does
     * any extra work.
     */
    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser) {
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser) {
    }

    /**
     * Group row holder for one person, bound to the item_person layout.
     */
    static class PeopleViewHolder extends AbstractExpandableItemViewHolder {
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.description)
        TextView description;

        public PeopleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Child row holder for one liked place, bound to the item_page layout.
     */
    static class PlaceViewHolder extends AbstractExpandableItemViewHolder {
        @Bind(R.id.thumbnail)
        ImageView thumbnail;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.subtitle)
        TextView subtitle;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Non-static because it uses the fragment's people(), pages(), getActivity() and
     * startActivity. A group position indexes people(), and a child position indexes that person's
     * places().
     */
    class PeopleAdapter extends AbstractExpandableItemAdapter<PeopleViewHolder, PlaceViewHolder> {

        private static final String TAG = "PeopleAdapter";

        public PeopleAdapter() {
            // Stable ids let the list match rows across a full notify; they come from getGroupId
            // and getChildId.
            setHasStableIds(true);
        }

        @Override
        public int getGroupCount() {
            // Counts come straight from people() with no cached copy, so they follow whatever that
            // list holds at the time.
            return people().size();
        }

        @Override
        public int getChildCount(int groupPosition) {
            return people().get(groupPosition).places().size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // This method need to return unique long value within all groups.
            return people().get(groupPosition).id();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // This method need to return a value unique within the group that fits the 28 bits the
            // expandable manager allows for a child id, so the place's page id is used.
            return people().get(groupPosition).places().get(childPosition).id();
        }

        @Override
        public int getGroupItemViewType(int groupPosition) {
            // Each level has one layout, so view type 0 covers every group and every child.
            return 0;
        }

        @Override
        public int getChildItemViewType(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public PeopleViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_person, parent, false);
            return new PeopleViewHolder(v);
        }

        @Override
        public PlaceViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_page, parent, false);
            return new PlaceViewHolder(v);
        }

        @Override
        public void onBindGroupViewHolder(PeopleViewHolder holder, int groupPosition, int viewType) {
            Person person = people().get(groupPosition);
            holder.title.setText(person.title());
            holder.description.setText(person.description());
            // fit() waits for the icon's measured size and scales the image to that size.
            Picasso.with(getActivity()).load(person.thumbnail()).fit().into(holder.icon);
            holder.itemView.setClickable(true);
            // Verbose log of the group position and the number of places that person has.
            Log.v(TAG, "onBindGroupViewHolder @" + groupPosition + " person:" + person.places().size());
        }

        @Override
        public void onBindChildViewHolder(PlaceViewHolder holder, int groupPosition, int childPosition, int viewType) {
            final Person.Place place = people().get(groupPosition).places().get(childPosition);
            // The place is resolved against the full pages() list to get the Page that supplies
            // its title and thumbnail, while the notes come from the place itself.
            final Page page = place.associatedPage(pages());
            holder.title.setText(page.title());
            holder.subtitle.setText(place.notes());
            Picasso.with(getActivity()).load(page.thumbnail()).fit().into(holder.thumbnail);
            // The listener is replaced on every bind, so a recycled row opens the page it now
            // shows rather than an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page goes to the detail activity as a Parceler-wrapped extra under the
                    // key "page".
                    startActivity(new Intent(getActivity(), PageDetailActivity.class).putExtra("page", Parcels.wrap(page)));
                }
            });
        }

        @Override
        public boolean onCheckCanExpandOrCollapseGroup(PeopleViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            // Returning true lets any touch on a group row expand or collapse it; the x and y
            // touch coordinates are ignored.
            return true;
        }
    }
}
