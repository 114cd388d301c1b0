/*
 * Player feature module that owns a PlayerBeanManager and exposes its beans (task pool, service
 * wrapper, raw cache, shell player) through delegating getters. doBuildModule must run before any
 * getter is used, because each getter reads beanManager. The module also handles the stop and
 * destroy messages for the shared ShellPlayer and resets the player state in initForLongLive.
 */
package com.dalneno.android.news.player;

import android.os.Message;

import com.dalneno.android.news.player.cache.RawCache;
import com.dalneno.android.news.player.manager.PlayerBeanManager;
import com.dalneno.android.news.player.task.ServiceWrapper;
import com.dalneno.android.news.player.task.TaskMarkPool;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.Module;
import com.dalneno.base.android.mob.service.ActionException;

public class PlayerModule extends Module {

	private PlayerBeanManager beanManager;

	public PlayerModule(AMApplication mainApp, String modelTag){
		super(mainApp, modelTag);
	}

	/**
	 * 获取Bean管理器
	 */
	public PlayerBeanManager getPlayerBeanManager(){
		return beanManager;
	}

	@Override
	public void initForLongLive() {
		try {
			// The three resets run in order inside one try, so an exception in one step skips the
			// steps after it.
			getTaskMarkPool().reinitForLongLive();
			getPlayerRawCache().clear();
			getShellPlayer().destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initForLoginOut() {

	}

	@Override
	protected void doBuildModule() throws Exception {
		// Creates the bean manager that every getter relies on; until this runs, beanManager is
		// null.
		beanManager = new PlayerBeanManager(application, this);
	}

	@Override
	protected void doInitContext() throws Exception {

	}

	@Override
	protected void doInitModule() throws Exception {

	}

	@Override
	public TaskMarkPool getTaskMarkPool() {
		return this.getPlayerBeanManager().getTaskMarkPool();
	}

	@Override
	public ServiceWrapper getServiceWraper() {
		return this.getPlayerBeanManager().getServiceWrapper();
	}

	@Override
	protected void subHandleMessage(Message msg) {
		// Stop is sent only when the player is not already stopped. An ActionException from either
		// call is printed and dropped.
		if (msg.what == R.id.msg_player_action_stop){
			try {
				if (!getShellPlayer().isStopped()) {
					getShellPlayer().stop();
				}
			}catch (ActionException e){
				e.printStackTrace();
			}
		}else if (msg.what == R.id.msg_player_action_destroy){
			getShellPlayer().destroy();
		}
	}

	@Override
	public String TAG() {
		return "youtube";
	}

	public RawCache getPlayerRawCache(){
		return this.getPlayerBeanManager().getRawCache();
	}

	public ShellPlayer getShellPlayer(){
		return this.getPlayerBeanManager().getShellPlayer();
	}

}
