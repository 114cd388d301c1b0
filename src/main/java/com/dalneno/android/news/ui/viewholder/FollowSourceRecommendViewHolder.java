/*
 * Shows one recommended news source with its name, post and follower counts, a round icon and a
 * subscribe toggle. Whether the source counts as subscribed is read from the source map of the
 * news-source cache, which is captured in the constructor. A toggle click flips the icon and adds
 * the source to, or removes it from, that cache. It then calls recordGA and sends a change
 * message.
 */
package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.glide.GlideCircleTransform;

import java.util.Map;

/**
 * [关注推荐用户条目处理器]<br/>
 */
public class FollowSourceRecommendViewHolder extends BaseViewHolder<NewsApplication> {
	
	@Bind(R.id.iv_source)
	ImageView ivSource; 
	@Bind(R.id.tv_source_name)
	TextView tvSourceName;
	@Bind(R.id.tv_source_posts)
	TextView tvSourcePosts;
	@Bind(R.id.tv_source_follow)
	TextView tvSourceFollow;
	@Bind(R.id.iv_subscribe)
	ImageView ivSubscribe;
	private NewsSource newsSource;
	private ATaskMark taskMark;
	protected NewsApplication newsApplication = (NewsApplication) AMApplication.getInstance();
	private Map<Long, NewsSource> newsSourceMap;
	
	
	public FollowSourceRecommendViewHolder(View v, ATaskMark taskMark) {
		super(v);
		this.taskMark = taskMark;
		ButterKnife.bind(this, v);
		// The map taken here is the one that bindData and toggleSubscribe consult for subscription
		// state.
		newsSourceMap = newsApplication.getContentModule().getNewsSourceCache().getSourceMap();
	}
	
	@Override
	public void bindData(Object object) {
		newsSource = (NewsSource)object;
		tvSourceName.setText(newsSource.getName());
		tvSourcePosts.setText(newsApplication.getResources().getString(R.string.news_source_posts, newsSource.getPosts()));
		tvSourceFollow.setText(newsApplication.getResources().getString(R.string.news_source_follower, newsSource.getFollower()));
		Glide.with(newsApplication).load(newsSource.getIconUrl())
				.centerCrop()
				.placeholder(R.drawable.default_image)
				.error(R.drawable.default_image).bitmapTransform(new Transformation[]{new GlideCircleTransform(newsApplication)})
				.dontAnimate().into(ivSource);
		// The source rides on the button's tag, so the click handler reads it back from the view.
		ivSubscribe.setTag(newsSource);
		// A source counts as subscribed when its id is a key in the cached map; the two
		// backgrounds mark the two states.
		if (newsSourceMap.containsKey(newsSource.getId())) {
			setSubscribeBackground(R.drawable.iv_follow_source_select);
		} else {
			setSubscribeBackground(R.drawable.iv_follow_source_unselect);
		}
	}
	
	/**
	 * A button with no tag, as before any bind, is ignored.
	 */
	@OnClick(R.id.iv_subscribe)
	void subscribe() {
		NewsSource newsSource = (NewsSource)ivSubscribe.getTag();
		if(newsSource != null){
			toggleSubscribe(newsSource);
		}
	}
	
	/**
	 * Switches to the opposite of the current state: a subscribed source is removed from the top
	 * sources, and any other source is added, with the background changed first. If the map is
	 * null, nothing happens: no background change, recordGA call or message.
	 */
	private void toggleSubscribe(NewsSource source){
		if(newsSourceMap == null){
			return;
		}
		if (newsSourceMap.containsKey(source.getId())) {
			setSubscribeBackground(R.drawable.iv_follow_source_unselect);
			newsApplication.getContentModule().getNewsSourceCache().removeTopSource(source.getId());
		}else {
			setSubscribeBackground(R.drawable.iv_follow_source_select);
			newsApplication.getContentModule().getNewsSourceCache().putTopSource(source);
		}
		ivSubscribe.postInvalidate();
		newsApplication.recordGA(400025);
		Message msg = Message.obtain();
		msg.what = R.id.msg_follow_tab_recommend_source_selete_change;
		sendMessage(msg);
	}
	
	private void setSubscribeBackground(int bgResId){
		ivSubscribe.setBackgroundResource(bgResId);
		ivSubscribe.postInvalidate();
	}
}
