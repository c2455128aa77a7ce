/*
 * Receives the downloaded response text that DataCache passes on when a load finishes.
 */
package com.zalmetia.animeseries.data;

public interface LoaderToUIListener {

	public void loadedData(String strResponse);

}
