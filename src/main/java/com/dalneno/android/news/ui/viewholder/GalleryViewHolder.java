/*
 * Shows a gallery news item as three image slots plus an image-count tip. The base holder binds
 * the item first. This class then fills the slots from the item's image list and has the list
 * operation utility fill the count views.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.ImageInfo;
import com.dalneno.android.contentsdk.bean.summary.GalleryNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsImageLoader;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

public class GalleryViewHolder extends BaseNewsViewHolder<BaseNewsItem>{
	@Bind(R.id.iv_gallery1)
	ImageView galleryImage1;
	@Bind(R.id.iv_gallery2)
	ImageView galleryImage2;
	@Bind(R.id.iv_gallery3)
	ImageView galleryImage3;
	@Bind(R.id.tv_tips)
	LinearLayout mTips;
	@Bind(R.id.tv_tips_num)
	TextView mTipsNum;

	private GalleryNewsSummary gallerySummary;

	public GalleryViewHolder(View view, ATaskMark taskMark, int positionInList) {
		super(view, taskMark, positionInList);
	}
	
	@Override
	public void bindData(BaseNewsItem object) {
		super.bindData(object);
		// The cast reads the inherited newsItem, so it must come after super.bindData.
		gallerySummary = (GalleryNewsSummary)newsItem;
		List<ImageInfo> images = object.getImageList();
		// Each slot takes the image at its index when the list is long enough; otherwise slots two
		// and three get the default drawable. With two images, slots one and two load and slot
		// three shows the default.
		if(images.size() > 0){
			NewsImageLoader.loadCircleImage(application, images.get(0).getUrl(), R.drawable.shape_circle_corner_defalut_image_bg,  galleryImage1);
		}
		if(images.size() > 1){
			NewsImageLoader.loadCircleImage(application, images.get(1).getUrl(),R.drawable.shape_circle_corner_defalut_image_bg,  galleryImage2);
		}else{
			galleryImage2.setImageResource(R.drawable.shape_circle_corner_defalut_image_bg);
		}
		if(images.size() > 2){
			NewsImageLoader.loadCircleImage(application, images.get(2).getUrl(), R.drawable.shape_circle_corner_defalut_image_bg, galleryImage3);
		}else{
			galleryImage3.setImageResource(R.drawable.shape_circle_corner_defalut_image_bg);
		}
		application.getListOperationControlUtil().bindGalleryCount(gallerySummary, mTips, mTipsNum);
	}

	@Override
	public void resetState() {
		super.resetState();
	}
}
