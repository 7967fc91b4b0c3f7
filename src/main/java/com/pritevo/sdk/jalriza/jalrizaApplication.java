/*
 * Application class that keeps DataSdkApplication's startup unchanged by calling super.
 */
package com.pritevo.sdk.jalriza;

import com.datasdk.DataSdkApplication;

public class jalrizaApplication extends DataSdkApplication {
	   @Override
	    public void onCreate() {
	        super.onCreate();
	    }

}
