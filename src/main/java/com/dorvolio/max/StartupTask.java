package com.dorvolio.max;

import com.jj.max.ui.SplashScreen;

final class StartupTask implements Runnable {
	/**
	 * This task is stateless, so a single shared instance is reused for every startup.
	 */
	private static final StartupTask instance = new StartupTask();
	
	private StartupTask() {
	}
	
	public static Runnable getInstance() {
		return instance;
	}
	
	@Override
	public void run() {
		b.a.r.y form = new SplashScreen();
		form.Ja();
		// The splash form is shown first, then a new task is queued that hands that form to the
		// controller.
		b.a.r.i.b(ShowFormTask.create(form));
	}
}
