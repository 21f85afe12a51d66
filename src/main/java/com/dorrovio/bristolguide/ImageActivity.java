/*
 * Full-screen, swipeable viewer for one page's images. createIntent packs the page and starting
 * index into the intent. onCreate reads them back, preferring saved state, and sets up a ViewPager
 * whose adapter loads each image with Picasso into a zoomable PhotoView. The page and position are
 * saved again, so recreation reopens the same page at the same starting position.
 */
package com.dorrovio.bristolguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrovio.bristolguide.model.Page;
import com.squareup.picasso.Picasso;

import org.parceler.Parcels;

import uk.co.senab.photoview.PhotoView;

public class ImageActivity extends Activity {
    public static final String PAGE = "page";
    public static final String POSITION = "position";
    private Page page;
    private int position;
    @Bind(R.id.gallery)
    ViewPager gallery;

    public static Intent createIntent(Context ctx, Page page, int position) {
        Intent intent = new Intent(ctx, ImageActivity.class);
        intent.putExtra(ImageActivity.PAGE, Parcels.wrap(page));
        intent.putExtra(ImageActivity.POSITION, position);

        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image);

        ButterKnife.bind(this);

        // On first launch there is no saved state, so the intent extras supply the same PAGE and
        // POSITION keys that onSaveInstanceState writes later.
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        page = Parcels.unwrap(bundle.getParcelable(PAGE));
        position = bundle.getInt(POSITION);

        gallery.setAdapter(new ImagePagerAdapter());
        gallery.setClipChildren(false);
        gallery.setCurrentItem(position);
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return page.images().size();
        }

        /**
         * The index is mirrored: with 4 images, pager position 0 loads list entry 3 and position 3
         * loads entry 0.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(ImageActivity.this);

            // Images are shown in reverse order of the page's list
            Picasso.with(ImageActivity.this)
                    .load(page.images().get(getCount() - position - 1).path())
                    .placeholder(R.drawable.placeholder)
                    .into(photoView);

            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the PhotoView that instantiateItem added once the pager drops that page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This matches because instantiateItem returns the PhotoView itself as the page key.
            return view == object;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        bundle.putParcelable(PAGE, Parcels.wrap(page));
        bundle.putInt(POSITION, position);
    }
}
