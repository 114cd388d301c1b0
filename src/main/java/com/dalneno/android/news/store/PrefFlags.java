/*
 * Adds visible and enabled flags to MobConfig; each setter only stores its boolean in a private
 * field.
 */
package com.dalneno.android.news.store;

import com.dalneno.android.busybox.config.MobConfig;

public class PrefFlags extends MobConfig {
  public void setVisible(boolean visible) {
    this.visible = visible;
  }
  private boolean visible;
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  private boolean enabled;
}
