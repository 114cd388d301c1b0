/*
 * Gives ViewPager pages a parallax effect by shifting one child view, found by id, against the
 * page's movement.
 */
package com.dalneno.android.news.ui.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalneno.base.android.mob.MobLog;

public class ParallaxPagerTransformer implements ViewPager.PageTransformer {
    private int targetViewId;
    private float parallaxFactor = 0.4F;

    public ParallaxPagerTransformer(int targetViewId) {this.targetViewId = targetViewId;}

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View page, float position) {
        if (page == null) {
            MobLog.d("ParallaxPager", "There is no view");
            return;
        }
        View target = page.findViewById(targetViewId);
        if (target != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                // Only pages partly on screen move: at position 0.5 with a 1000 px wide target,
                // the shift is -200 px. A missing target or an older platform leaves the page as
                // it is.
                if (position > -1 && position < 1) {
                    target.setTranslationX(-(position * target.getWidth() * parallaxFactor));
                }
            }
        }

    }
}
