/*
 * Feeds a ViewPager one full-size, centre-cropped image view per image of a page, loads each
 * picture through Picasso and reports taps by pager position. The pager calls instantiateItem and
 * destroyItem as pages come and go. The view itself serves as the item key, so isViewFromObject
 * compares by identity.
 */
package com.dorrovio.bristolguide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrovio.bristolguide.model.Page;
import com.squareup.picasso.Picasso;

/**
 * One image view per page image, in the order ImageActivity shows them: pager item 0 is the
 * page's last image, so a selected position opens the same image there.
 */
public class GalleryPagerAdapter extends PagerAdapter {
    private final Context context;
    private final Page page;
    private final OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onSelect(int position);
    }

    public GalleryPagerAdapter(Context context, Page page, OnItemSelectedListener listener) {
        this.context = context;
        this.page = page;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return page.images().size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Reverses the order: with three images, position 0 loads index 2 and position 2 loads
        // index 0. The placeholder shows until the load ends.
        Picasso.with(context)
                .load(page.images().get(getCount() - position - 1).path())
                .placeholder(R.drawable.placeholder)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the pager position, not the image index, so whatever it opens
                // must apply the same reversal.
                listener.onSelect(position);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
