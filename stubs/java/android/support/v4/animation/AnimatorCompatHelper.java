/*
 * Stand-in for the support library's AnimatorCompatHelper, which advrecyclerview 0.10.2 calls and
 * support 28.0.0 no longer holds (0.10.2 is the last version whose listeners the app implements).
 * Only the member that advrecyclerview calls.
 */
package android.support.v4.animation;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorCompatHelper {
    private AnimatorCompatHelper() {
    }

    /** Gives the view's property animator back the default interpolator of a ValueAnimator. */
    public static void clearInterpolator(View view) {
        view.animate().setInterpolator(new ValueAnimator().getInterpolator());
    }
}
