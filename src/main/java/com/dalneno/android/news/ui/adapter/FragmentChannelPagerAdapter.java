package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.ui.fragment.ChannelBaseFragment;
import com.dalneno.base.android.ui.fragments.FixFragmentStatePagerAdapter;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;

import java.util.List;

/**
 * One page per channel, titled with the channel's name. The creator makes the page of a channel,
 * so each tab bar picks its own fragment kinds; tapping the tab of the page shown refreshes that
 * page.
 */
public class FragmentChannelPagerAdapter extends FixFragmentStatePagerAdapter implements PagerSlidingTabStrip.TabProvider {

    /**
     * Makes the page fragment of a channel.
     */
    public interface ChannelFragmentCreator {
        ChannelBaseFragment createFragment(NewsChannel channel);
    }

    private final ChannelFragmentCreator creator;
    private final List<NewsChannel> channels;

    public FragmentChannelPagerAdapter(FragmentManager fm, ChannelFragmentCreator creator, List<NewsChannel> channels) {
        super(fm);
        this.creator = creator;
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return creator.createFragment(channels.get(position));
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getName();
    }

    @Override
    public Fragment getTabFragment(int position) {
        return getFragment(position);
    }

    /**
     * Channel tabs show their titles.
     */
    @Override
    public int getPageIconResId(int position) {
        return 0;
    }
}
