/*
 * Receives a finished download's url and text, along with the listener to notify.
 */
package com.zalmetia.animeseries.data;

public interface DownloadedListener {
  public void onFinish(LoaderToUIListener loaderToUIListener, String url, String data);

}
