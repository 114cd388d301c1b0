/*
 * Shows a full-screen swipeable gallery of images passed in through the intent, which the back
 * button or a swipe from the top edge closes. onCreate binds the views and sets up the toolbar and
 * a BrowserHelper overlay in mContentLayout, then reads the item list and the start position. The
 * overlay then shows an error, an empty state or the pager. Each page is a GalleryLongView for
 * very tall images and a GalleryItemView otherwise, chosen from the item's width-to-height ratio.
 * Messages dispatched to the activity change the toolbar's visibility or open its settings action.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.view.MultiTouchViewPager;
import com.dalneno.android.news.ui.view.ParallaxPagerTransformer;
import com.dalneno.android.news.ui.view.browser.BrowserHelper;
import com.dalneno.android.news.ui.view.gallery.GalleryItemView;
import com.dalneno.android.news.ui.view.gallery.GalleryLongView;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.ui.view.NewsSlidingPaneLayout;

import java.util.List;

public class SimperGalleryDetailActivity extends SwipeBackLayoutBase implements ViewPager.OnPageChangeListener {

	public static final String TAG4 = "SimperGalleryDetailActivity";
	private List<GalleryItem> galleryItems;
	private BrowserHelper browser;
	private int position;

	@Bind(R.id.toolbar) Toolbar mToolbar;
	@Bind(R.id.content_layout) FrameLayout mContentLayout;
	@Bind(R.id.back) ImageButton ibBack;
	@Bind(R.id.rl_top_bar) RelativeLayout rlTopBar;
	@Bind(R.id.vp_gallery) MultiTouchViewPager mViewPager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simper_gallery_detail_new);
		// Must follow setContentView, since binding looks the views up in the inflated layout.
		ButterKnife.bind(this);
		initViews();
		// Runs after initViews because readIntentExtras and setupViewPager report through browser,
		// which initViews creates.
		readIntentExtras();
	}


	private void initViews() {
		setupToolbar();
		this.browser = new BrowserHelper();
		this.browser.setMode(2);
		this.browser.attach(this.mContentLayout, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
			}
		});
		this.browser.showLoading();
		// Together with the listener below, a drag from the top edge that exits the panel finishes
		// the activity.
		setTrackingTopEdge(true);
		setTopPanelListener(new NewsSlidingPaneLayout.TopPanelListener() {
			@Override
			public void onPanelExit() {
				SimperGalleryDetailActivity.this.finish();
			}
		});
	}

	private void setupToolbar() {
		setSupportActionBar(this.mToolbar);
		this.rlTopBar.setBackgroundResource(R.drawable.toolbar_gallery_bg);
		this.ibBack.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icon_back_white));
	}

	@SuppressWarnings("unchecked")
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			this.position = intent.getIntExtra("position", 0);
			// Null if the extra is absent, and setupViewPager treats that like an empty list.
			this.galleryItems = (List<GalleryItem>) intent.getSerializableExtra("urlList");
			setupViewPager();
		} else {
			this.browser.showError(new ActionException(8));
		}
	}

	private void setupViewPager() {
		// Returning here leaves the adapter unset, so getCount never sees a null or empty list.
		if ((this.galleryItems == null) || (this.galleryItems.isEmpty())) {
			this.browser.showEmpty();
			return;
		}

		this.browser.showContent();
		SimperGalleryDetailActivity.GalleryPagerAdapter adapter = new SimperGalleryDetailActivity.GalleryPagerAdapter();
		this.mViewPager.setAdapter(adapter);
		this.mViewPager.addOnPageChangeListener(this);
		this.mViewPager.setPageTransformer(false, new ParallaxPagerTransformer(R.id.view_news_iv_zoom));
		// Example: with five items, position 3 opens on the fourth page, while position 0 or 7
		// stays on the first page.
		if ((this.position > 0) && (this.position < this.galleryItems.size())) {
			this.mViewPager.setCurrentItem(this.position);
		} else {
			onPageSelected(0);
		}
		// Asks for the options menu to be rebuilt now that content is showing.
		invalidateOptionsMenu();
	}

	@Override
	public void dispatchMessage(Message paramMessage) {
		// The base class handles the message first, and only the four gallery ids below change the
		// toolbar.
		super.dispatchMessage(paramMessage);
		switch (paramMessage.what) {
		case R.id.msg_gallery_detail_info_view_none_mode:
			this.mToolbar.setVisibility(View.VISIBLE);
			break;

		case R.id.msg_gallery_detail_info_view_read_mode:
			this.mToolbar.setVisibility(View.VISIBLE);
			break;

		case R.id.msg_gallery_detail_info_view_download_mode:
			this.mToolbar.setVisibility(View.INVISIBLE);
			break;

		case R.id.msg_gallery_detail_info_view_long_press:
			// A long press on a page opens the settings action on the toolbar menu as if it had
			// been chosen.
			this.mToolbar.getMenu().performIdentifierAction(R.id.action_settings, 1);
			break;

		default:
			break;
		}
	}

	@OnClick(R.id.back)
	void closeActivity() {
		finish();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private class GalleryPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return SimperGalleryDetailActivity.this.galleryItems.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its own view, so identity is enough to match a page.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GalleryItem item = SimperGalleryDetailActivity.this.galleryItems.get(position);
			int type = getImageLayoutType(item);

			return createPageView(container, item, type, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem returned for this position.
			container.removeView((View) object);
		}

		private Object createPageView(ViewGroup container, GalleryItem item, int type, int position) {
			// Type 1 gets the long-image view, while types 0 and 2 share GalleryItemView, which
			// receives the type.
			if (type != 1) {
				GalleryItemView giv = new GalleryItemView(SimperGalleryDetailActivity.this.app);

				giv.bind(position, item.getImage(), container, null, type);
				return giv;
			}
			GalleryLongView giv = new GalleryLongView(SimperGalleryDetailActivity.this.app);

			giv.bind(position, item.getImage(), container, null);
			return giv;
		}

		// 1: tall image, 2: wide image, 0: regular
		@NonNull
		private int getImageLayoutType(GalleryItem item) {
			// A zero width or height yields type 0 before any division. Example: 400x1000 gives
			// 0.4, below 0.5263158, so type 1; 2000x400 gives 5.0, above 3.75, so type 2; 800x600
			// gives 1.33, so type 0.
			if ((item.getWidth() != 0) && (item.getHeight() != 0)) {
				float ratio = (float)item.getWidth() / item.getHeight();

				if (ratio < 0.5263158F)
					return 1;
				if (ratio > 3.75F) {
					return 2;
				}
				return 0;
			}

			return 0;
		}
	}
}
