/*
 * Shows a new splash screen, then queues controller initialisation for that form, so it runs on a
 * later event-thread pass after the show.
 */
package com.dorvolio.max;

import com.jj.max.ui.SplashScreen;

final class StartupTask implements Runnable {
	private static final StartupTask instance = new StartupTask();
	
	private StartupTask() {
	}
	
	public static Runnable getInstance() {
		return instance;
	}
	
	@Override
	public void run() {
		com.codename1.ui.Form form = new SplashScreen();
		form.show();
		com.codename1.ui.CN.callSerially(InitControllerTask.create(form));
	}
}
