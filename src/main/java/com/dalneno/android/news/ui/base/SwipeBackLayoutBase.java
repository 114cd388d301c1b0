/*
 * Activity base that adds a swipe-to-close pane. `onCreate` attaches a `NewsSlidingPaneLayout`
 * when `isSwipeBackSupported` allows it, and a fully opened pane finishes the activity. `finish`
 * and `startActivity` add slide transitions. Every setter does nothing when no layout was
 * attached.
 */
package com.dalneno.android.news.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.NewsSlidingPaneLayout;

public abstract class SwipeBackLayoutBase extends BaseActivity implements NewsSlidingPaneLayout.PanelSlideListener {

	private NewsSlidingPaneLayout slidingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after `BaseActivity` setup, so the layout is attached to a fully created activity.
		initSwipeBack();
	}

	private void initSwipeBack() {
			if (isSwipeBackSupported()) {
				slidingLayout = new NewsSlidingPaneLayout(this);
				slidingLayout.attachToActivity(this);
				slidingLayout.setPanelSlideListener(this);
				slidingLayout.setSwipeBackEnable(true);
				// Swipes are tracked from anywhere on the screen, not only the left edge.
				slidingLayout.setIsOnlyTrackingLeftEdge(false);
				slidingLayout.setIsNeedShowShadow(true);

			}
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
	}

	@Override
	public void onPanelOpened(View panel) {
		// Swiping the pane fully open closes the activity through `finish`, which also plays the
		// slide-out animation.
		finish();
	}

	@Override
	public void onPanelClosed(View panel) {
		
	}

    public void finish() {
        super.finish();
        // The transition is overridden right after `finish` so it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_retention, R.anim.slide_right_out);
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);

        // Applies the slide-in transition to every activity started from here.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_retention);
    }

    protected boolean isPanelOpened() {
        // False when no layout was attached.
        return slidingLayout == null ? false : slidingLayout.isOpen();
    }

    protected void setSwipeBackEnabled(boolean enable){
        if (slidingLayout != null) {
            slidingLayout.setSwipeBackEnable(enable);
        }
    }

    protected void setRightPanelListener(NewsSlidingPaneLayout.OnSlideOpenListener listener){
        if (slidingLayout != null) {
            slidingLayout.setRightPanelSlideListener(listener);
        }
    }

    protected void setOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge){
        if (slidingLayout != null) {
            slidingLayout.setIsOnlyTrackingLeftEdge(isOnlyTrackingLeftEdge);
        }
    }

    protected void setTopPanelListener(NewsSlidingPaneLayout.TopPanelListener listener){
        if (slidingLayout != null) {
            slidingLayout.setTopPanelSlideListener(listener);
        }
    }

    protected void setTrackingTopEdge(boolean isTrackingTopEdge){
        if (slidingLayout != null) {
            slidingLayout.setIsTrackingTopEdge(isTrackingTopEdge);
        }
    }

    /**
     * Subclasses return false to skip the swipe layout, which turns the setters above into no-ops.
     */
    protected boolean isSwipeBackSupported() {
        return true;
    }

}
