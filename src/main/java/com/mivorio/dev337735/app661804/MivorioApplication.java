/*
 * Application class that installs MultiDex before anything else runs. On create it publishes the
 * resources and the application context as statics, then eagerly builds the service and registry
 * singletons and initializes the ad code.
 */
package com.mivorio.dev337735.app661804;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import com.squareup.leakcanary.RefWatcher;

public class MivorioApplication extends AirBopApplication {
	
	private RefWatcher refWatcher = null;
	/**
	 * Null until onCreate runs, so static readers such as FileAssetProvider depend on that order.
	 */
	private static Resources appResources = null;
	private static Context appContext = null;
	
	public static Resources getAppResources() { return appResources; }
	public static Context getAppContext() { return appContext; }
	
	@Override
	protected void attachBaseContext(Context base) {
	    super.attachBaseContext(base);
	    // attachBaseContext runs before onCreate, so the secondary dex files are loaded before the
	    // app's other code.
	    MultiDex.install(this);
	}

	public MivorioApplication() {
		super();
	}
			
	@Override
	public void onCreate() {
		super.onCreate();
		
		refWatcher = RefWatcher.DISABLED;
		
		appResources = getResources();
		appContext = getApplicationContext();
		
		// Pre-construct this single instance.
		AppService service = AppService.Holder.INSTANCE;
		
		// Ensure that ad code is initialized
		AdBanner.initialize();
		
		// Pre-construct this object.
		AppRegistry registry = AppRegistry.Holder.INSTANCE;
	}
}
