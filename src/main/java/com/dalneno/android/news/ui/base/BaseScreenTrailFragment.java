/*
 * Fragment base that records its screen name in the app's screen trail on every resume, logging it
 * first in debug builds. The name defaults to the class's simple name, and the cast requires
 * `application` to be a `NewsApplication`.
 */
package com.dalneno.android.news.ui.base;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.ui.fragments.BaseFragment;

public abstract class BaseScreenTrailFragment<A extends AMApplication> extends BaseFragment<A> {

    public String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MobLog.DEBUG) {
            MobLog.d("BaseScreenTrailFragment", " onResume(): " + getScreenName());
        }
        ((NewsApplication) application).recordScreenTrail(getScreenName());
    }
}
