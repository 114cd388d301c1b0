/*
 * Queues resource downloads, running at most three at once and holding the rest in a waiting list.
 * An item whose id is already running or waiting is skipped. Otherwise it becomes a DownloadTask
 * that starts at once if a slot is free and the summed sizes fit in storage. On finish,
 * onPostExecute either retries a failure or reports the status and frees the slot, starting the
 * next waiting task that fits.
 */
package com.dalneno.base.android.mob;

import android.os.Message;

import com.dalneno.base.android.mob.bean.DownloadBusInfo;
import com.dalneno.base.android.mob.bean.DownloadItem;
import com.dalneno.base.android.mob.task.AResourceDownloader;
import com.dalneno.base.android.mob.task.DownloadWorker;
import com.dalneno.base.android.mob.util.StorageUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * ADownloadPart下载部分
 * 1.下载请求
 * 2.下载暂停
 * 3.下载取消
 *
 */
public abstract class ADownloadPart<T extends DownloadItem>
    implements MobServiceCallback, AResourceDownloader.IDownloadMonitor<T>{
  
  public static final String TAG = "ADownloadPart";
  
  protected  AMApplication imContext;

  /**
   * 正在执行的
   */
  private List<DownloadTask> runningTaskList = new Vector<>();

  /**
   * 等待的
   */
  private List<DownloadTask> waitTaskList = new Vector<>();

  public ADownloadPart(AMApplication tcContext) {
    super();
    this.imContext = tcContext;
  }

  /**
   * 添加下载项
   *
   * @param item 下载项
   */
  protected void handleAddDownloadTask(T item) {
    if (!isTaskExist(item)) {
      try {
        // Subclass preparation runs first; if it or task creation throws, the exception is only
        // printed and the item is not queued.
        prepareAddDownloadTask(item);
        DownloadTask task = new DownloadTask(item);
        //最多执行3条 超过3条则等待
        if (runningTaskList.size() < 3) {
          //判断下空间
          if (isDownloadStorageEnough(task)) {
            // Storage was checked for this task plus every running one; on shortfall the item is
            // reported with status 2 and dropped rather than queued.
            runningTaskList.add(task);
            task.execute();
          } else {
            // 2: 存储空间不足
            handlePostExecute(2, (T) task.getItem());
          }
        } else {
          // With three tasks running the item waits; scheduleNext later rechecks storage before
          // starting it.
          waitTaskList.add(task);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 根据下载项 取消下载
   * 分两种  1, 正在执行任务, 2, 排队任务
   *
   * @param item 下载项
   */
  protected void handleCancelDownloadTask(final T item) {
    boolean found = false;
    for (DownloadTask task : runningTaskList) {
      if (task.getItem().getId() == item.getId()) {
        // cancel() frees the running slot and starts the next waiting task itself, so nothing more
        // is done here.
        task.cancel();
        found = true;
        break;
      }
    }
    /**
     * 等待队列中的
     */
    if (!found) {
      for (DownloadTask task : waitTaskList) {
        if (task.getItem().getId() == item.getId()) {
          // The loop breaks right after removing, so iteration does not continue over the changed
          // list.
          waitTaskList.remove(task);
          break;
        }
      }
    }
  }

  /**
   * 暂停数据项，既停止下载任务执行
   * <p/>
   * 分两步，1) 正在运行项的暂停 2) 等待列表中的
   */
  protected void hanleStopDownloadTask(final T item) {
    boolean found = false;
    for (DownloadTask task : runningTaskList) {
      if (task.getItem().getId() == item.getId()) {
        // stop() also resets the auto-retry count, so a later restart gets the full two retries
        // again.
        task.stop();
        found = true;
        break;
      }
    }

    if (!found) {
      for (DownloadTask task : waitTaskList) {
        if (task.getItem().getId() == item.getId()) {
          waitTaskList.remove(task);
          break;
        }
      }
    }
  }


  /**
   * 在任务加入下载队列前被调用
   * 该方法在执行必须尽快执行完返回，否者该方法会阻塞所有的下载
   */
  public abstract void prepareAddDownloadTask(final T item);

  /**
   * 该方法重写实现具体的任务post处理，一般在该方法执行基本状态的显示。如：成功，失败显示等
   * 调用完该方法会接着执行等待队列中的任务
   */
  public abstract void handlePostExecute(int status, final T item);

  public abstract void handleDownloadCancel(T item);

  public abstract void handleDownloadDelete(T item);

  public abstract void handleDownloadLater(T item);

  public abstract void handleDownloadPause(T item);

  public abstract void handleDownloadRequest(T item);

  public abstract void handleDownloadRestore(T item);

  public abstract void handleDownloadRetry(T item);

  /**
   * 是否需要记录下载信息
   */
  protected boolean isNeedRecordDownloadInfo() {
    return false;
  }

  /***
   * 判断下载列表中有无相同的任务
   */
  private boolean isTaskExist(final T item) {
    for (DownloadTask task : runningTaskList) {
      if (task.getItem().getId() == item.getId()) {
        return true;
      }
    }
    for (DownloadTask task : waitTaskList) {
      if (task.getItem().getId() == item.getId()) {
        return true;
      }
    }
    return false;
  }

  /**
   * 判断在任务执行的时候有多余的空间来执行
   */
  private boolean isDownloadStorageEnough(final DownloadTask task) {
    // Sums full total sizes, not remaining bytes: with 100 and 200 running and a new 50, space for
    // 350 is requested.
    long totalSize = 0;
    for (DownloadTask m : runningTaskList) {
      totalSize += getTaskNeedSize(m.getItem());
    }
    totalSize += getTaskNeedSize(task.getItem());
    return StorageUtil.hasEnoughSpace(totalSize);
  }

  /**
   * 获取任务需要的存储空间
   * 
   */
  private long getTaskNeedSize(final DownloadItem downloadItem) {
    return downloadItem.getTotalSize();
  }

  protected boolean isAllowBindIPDownload() {
    return false;
  }

  /**
   * 内部任务类，其任务的执行由队列控制。
   * <p/>
   * 每一条资源只有一个任务类管理
   */
  private class DownloadTask extends RunAsyncTask {

    private DownloadItem item;

    private AResourceDownloader downloader;

    private boolean running = true;

    /**
     * Status returned if the task is halted before a downloader exists: 1 by default, 4 after
     * cancel, 3 after stop.
     */
    private int haltedStatus = 1;

    /**
     * 构造方法中，初始化一些参数
     */
    public DownloadTask(final T item) throws Exception {
      this.item = item;
    }

    @Override
    protected Object doInBackground(Object... params) {
      // 1: 失败, 0: 成功, 4: 已取消, 3: 已停止
      int status = 1;
      try {
        DownloadBusInfo info = item.getDownloadBusInfo();
        // The start message goes out only on the first attempt; retries have a nonzero count and
        // skip it.
        if (info != null && info.getAutoRetryCount() == 0) {
          Message msg = Message.obtain();
          msg.what = R.id.msg_mob_status_download_start;
          msg.obj = item;
          imContext.handleMobMessage(msg);
        }
        // Paired with the synchronized cancel and stop: either the downloader is created first and
        // they halt it, or running is already false and no downloader is made.
        synchronized(this) {
          if(running) {
            downloader = new DownloadWorker(imContext, ADownloadPart.this);
          }
        }
        if (downloader == null) {
          return haltedStatus;
        }
        downloader.download(item);
        // Reaching here means download returned without throwing, and the canceled and stopped
        // states then override success; an exception leaves status 1.
        status = 0;
        if (downloader.isCanceled()) {
          status = 4;
        } else if (downloader.isStopped()) {
          status = 3;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return status;
    }

    @Override
    protected void onPostExecute(Object status) {
      int intStatus = (Integer) status;
      DownloadBusInfo info = item.getDownloadBusInfo();
      //status=1，且自动重试次数<2
      if (intStatus == 1 && info.getAutoRetryCount() < 2) {
        // A failure is retried while the count is below 2: counts 0 and 1 retry, so an item gets
        // three attempts before status 1 is reported.
        if (NetworkChecker.isWifi()) {
          //自动重试次数+1,重试
          retry(item, info, false);
        } else {
          retry(item, info, false);
        }
      } else {
        handlePostExecute(intStatus, (T) item);
        //继续执行下一个任务
        scheduleNext();
      }
    }

    /**
     * 失败重试
     *
     * @param delete 为真时删除已下载的文件
     */
    private void retry(DownloadItem item, DownloadBusInfo info, boolean delete) {
      try {
        info.addAutoRetryCount();
        //自动重试
        if (delete) {//delete为真，删除文件重试
          File file = new File(item.getSavePath());
          if (file.exists()) {
            file.delete();
          }
        }
        //执行该任务，移出队列，不影响wait队列
        runningTaskList.remove(this);
        // The replacement task takes this task's place in the running list, so the slot count is
        // unchanged and no waiting task is started.
        DownloadTask task = new DownloadTask((T) item);
        runningTaskList.add(task);
        task.execute();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * 安排下一个任务，先从队列中取出当前执行的任务类，接着从wait队列中取出下一条并执行
     */
    private void scheduleNext() {
      //移出正在执行的队列
      if (!runningTaskList.remove(this)) {
        // Returns if this task was already removed, e.g. by cancel before onPostExecute, so each
        // finished task starts at most one waiting task.
        return;
      }
      if(waitTaskList.size()>0) {
        //执行等待队列中的下一条
        int size = waitTaskList.size();
        for(int i=0; i<size; ++i) {
          // Waiting tasks are taken from the front; each one lacking storage is reported with
          // status 2 and discarded, and the first that fits is started.
          DownloadTask task = waitTaskList.remove(0);
          if (isDownloadStorageEnough(task)) {
            runningTaskList.add(task);
            task.execute();
            break;
          } else {
            handlePostExecute(2, (T) task.getItem());
          }
        }
      }
    }

    public DownloadItem getItem() {
      return item;
    }

    /**
     * 取消下载
     */
    public synchronized void cancel() {
    	haltedStatus = 4;
    	running = false;
    	if(downloader != null) {
          downloader.cancel();
    	}
        scheduleNext();
    }

    /**
     * 暂停下载项目
     * <p/>
     * 停止下载，重置自动重试次数，并安排下一个任务
     */
    public synchronized void stop() {
    	haltedStatus = 3;
    	running = false;
    	if(downloader != null) {
          downloader.stop();
    	}
        if(this.item!=null) {
	        DownloadBusInfo info = this.item.getDownloadBusInfo();
	        if(info!=null) {
	          info.setAutoRetryCount(0);
	        }
        }
        scheduleNext();
    }
  }
}
