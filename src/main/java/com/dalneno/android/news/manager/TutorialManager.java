/*
 * Tutorial flag manager that registers only the home add-channel mark; computing any of four known
 * marks opens the tutorial screen for that mark.
 */
package com.dalneno.android.news.manager;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.FlagManager;

public class TutorialManager extends FlagManager<NewsApplication> {

    public TutorialManager(NewsApplication application) {
        super(application);
    }

    @Override
    protected void initFlags() {
        // The other three marks handled in computeFlag are not registered here.
        registerFlag("tu_tab_home_add_channel_mark");
    }

    @Override
    protected boolean computeFlag(String flag) {
        // Never changes, so every flag, known or unknown, computes to true; an unknown flag simply
        // opens nothing.
        boolean result = true;
        switch (flag) {
            case "tu_tab_home_add_channel_mark":
                NewsNavigator.openTutorial(flag);
                break;
            case "tu_tab_home_new_channel_mark":
                NewsNavigator.openTutorial(flag);
                break;
            case "tu_tab_video_new_channel_mark":
                NewsNavigator.openTutorial(flag);
                break;
            case "tu_tab_detail_share_channel_mark":
                NewsNavigator.openTutorial(flag);
                break;
        }
        return result;
    }
}
