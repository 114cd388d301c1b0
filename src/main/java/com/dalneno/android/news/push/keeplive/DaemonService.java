package com.dalneno.android.news.push.keeplive;

import com.dalneno.base.android.mob.MobStateService;

/**
 * The keep-alive service: the MobStateService that the manifest declares for the action
 * com.dalneno.buzz.KEEPER_ACTION_START_SERVICE, under the class name that the keep-alive checks
 * (MainFragment, ScheduleService) look for among the running services. It hands each start to
 * the parts listed in R.xml.services (DaemonServicePart).
 */
public class DaemonService extends MobStateService {
}
