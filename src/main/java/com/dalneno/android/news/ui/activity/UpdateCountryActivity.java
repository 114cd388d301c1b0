package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.os.Message;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.task.mark.FetchCountryListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.presenter.CountryChannelLoader;
import com.dalneno.android.news.ui.adapter.CountryAdapter;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * Switching the country or region: the countries of the cloud config (fetched when none are
 * cached), the current one checked. A confirmed choice (CountryAdapter) switches the country,
 * which reloads the config and the channels; the screen closes when that has succeeded.
 */
public class UpdateCountryActivity extends TitledListActivity implements TaskResultListener {

    private CountryAdapter adapter;
    private CountryChannelLoader countryLoader;
    /**
     * Kept here, as the loader holds its view only weakly.
     */
    private CommonInfoView<NewsApplication> loaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle.setText(R.string.setting_label_country);
        adapter = new CountryAdapter(app, app.getContentModule().getNewsContentSharedPrefManager().getCurrentCountry());
        recyclerView.setAdapter(adapter);
        adapter.refresh();
        if (adapter.getItemCount() == 0) {
            FetchCountryListTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().getCountryListTaskMark();
            app.getContentModule().getNewsServiceWrapper().fetchCountryList(this, taskMark);
        }

        countryLoader = new CountryChannelLoader(app);
        // The loader reports the switch through this view to the app, and so to this screen.
        loaderView = new CommonInfoView<NewsApplication>(this) {
        };
        countryLoader.attachView(loaderView);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        if (taskMark.getTaskStatus() == 0) {
            adapter.refresh();
        } else {
            ToastUtil.show(app, R.string.select_region_error_normal);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case R.id.msg_news_user_country_changed:
                countryLoader.switchCountry();
                break;
            case R.id.msg_switch_country_success:
                ToastUtil.show(app, R.string.switch_region_success);
                finish();
                break;
            case R.id.msg_switch_country_failed:
                ToastUtil.show(app, R.string.select_region_error_normal);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countryLoader.detachView();
    }
}
