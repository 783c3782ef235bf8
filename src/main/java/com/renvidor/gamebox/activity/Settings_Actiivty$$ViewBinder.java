/*
 * Connects a Settings_Actiivty instance to its inflated layout. bind looks up eight views by
 * resource id and casts each into the matching target field. It also sends clicks on the
 * task-count row and the clear-cache row to the target's single onViewClicked handler. unbind sets
 * those eight fields back to null.
 */
package com.renvidor.gamebox.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class Settings_Actiivty$$ViewBinder<T extends Settings_Actiivty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field in that error. castView then casts to the field's declared type, so a layout whose
    // view has the wrong type fails here rather than later.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.sw_wifiDownload, "field 'swWifiDownload'");
    target.swWifiDownload = finder.castView(view, R.id.sw_wifiDownload, "field 'swWifiDownload'");
    view = finder.findRequiredView(source, R.id.sw_wifiLoadImg, "field 'swWifiLoadImg'");
    target.swWifiLoadImg = finder.castView(view, R.id.sw_wifiLoadImg, "field 'swWifiLoadImg'");
    view = finder.findRequiredView(source, R.id.sw_wifiAutoDownLoad, "field 'swWifiAutoDownLoad'");
    target.swWifiAutoDownLoad = finder.castView(view, R.id.sw_wifiAutoDownLoad, "field 'swWifiAutoDownLoad'");
    view = finder.findRequiredView(source, R.id.tv_taskCount, "field 'tvTaskCount'");
    target.tvTaskCount = finder.castView(view, R.id.tv_taskCount, "field 'tvTaskCount'");
    view = finder.findRequiredView(source, R.id.sw_downloadAutoInstall, "field 'swDownloadAutoInstall'");
    target.swDownloadAutoInstall = finder.castView(view, R.id.sw_downloadAutoInstall, "field 'swDownloadAutoInstall'");
    view = finder.findRequiredView(source, R.id.sw_deleteApk, "field 'swDeleteApk'");
    target.swDeleteApk = finder.castView(view, R.id.sw_deleteApk, "field 'swDeleteApk'");
    view = finder.findRequiredView(source, R.id.tv_cacheSize, "field 'tvCacheSize'");
    target.tvCacheSize = finder.castView(view, R.id.tv_cacheSize, "field 'tvCacheSize'");
    view = finder.findRequiredView(source, R.id.rl_taskCount, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until it is re-enabled on the main thread
    // after the first one, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // Both rows share onViewClicked, and the handler tells them apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.rl_clearCache, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.swWifiDownload = null;
    target.swWifiLoadImg = null;
    target.swWifiAutoDownLoad = null;
    target.tvTaskCount = null;
    target.swDownloadAutoInstall = null;
    target.swDeleteApk = null;
    target.tvCacheSize = null;
  }
}
