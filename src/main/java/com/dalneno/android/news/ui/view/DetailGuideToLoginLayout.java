package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * Bar at the bottom of an article that asks a signed-out reader to log in. It starts hidden;
 * msg_detail_guide_to_login_layout_show and msg_detail_guide_to_login_layout_hide show and hide
 * it. Its button opens the login screen and its close button hides it.
 */
public class DetailGuideToLoginLayout extends CommonInfoView<NewsApplication> {

    public DetailGuideToLoginLayout(Context context) {
        this(context, null);
    }

    public DetailGuideToLoginLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailGuideToLoginLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentLayout(R.layout.view_detail_guide_to_login);
        ButterKnife.bind(this);
        setVisibility(GONE);
    }

    @Override
    public void dispatchMessage(int what) {
        if (what == R.id.msg_detail_guide_to_login_layout_show) {
            setVisibility(VISIBLE);
        } else if (what == R.id.msg_detail_guide_to_login_layout_hide) {
            setVisibility(GONE);
        }
    }

    @OnClick(R.id.guide_to_login_button)
    void login() {
        NewsNavigator.openLogin();
    }

    @OnClick(R.id.guide_to_login_close)
    void close() {
        setVisibility(GONE);
    }
}
