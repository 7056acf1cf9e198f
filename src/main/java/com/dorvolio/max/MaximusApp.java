package com.dorvolio.max;

import com.codename1.ui.Toolbar;

public class MaximusApp {
	private static MaximusApp instance;
	private com.codename1.ui.util.Resources theme;
	private com.codename1.ui.Form currentForm;

	public static MaximusApp getInstance() {
		return instance;
	}
	
	public com.codename1.ui.util.Resources getTheme() {
		return this.theme;
	}

	public void init(Object aContext) {
		c.a.a.a.a_2.b();
		// The instance is stored before the theme and crash reporter are set up, so getInstance()
		// already returns it during the rest of init().
		instance = this;
		theme = com.codename1.ui.plaf.UIManager.initFirstTheme("/theme");
		Toolbar.setGlobalToolbar(true);		
		com.codename1.ui.CN.log("display width x height = " +
				com.codename1.ui.CN.getDisplayWidth() + " x " +
				com.codename1.ui.CN.getDisplayHeight());
		com.codename1.ui.Label.setDefaultTickerEnabled(true);
		com.codename1.ui.plaf.UIManager.getInstance().getLookAndFeel().setTickerSpeed(50L);
		com.codename1.ui.CN.addEdtErrorHandler(CrashReporter.getInstance());
	}

	public void start() {
		if (currentForm != null) {
			currentForm.show();
			// Returning to the board form restarts pondering.
			if (currentForm.getName().equals("Board")) {
				ChessGameController.getInstance().restartPondering(false, true);
			}
		}
		else {
			// With no current form, the app starts over from the splash screen.
			com.codename1.ui.CN.callSerially(StartupTask.getInstance());
		}
	}
	
	public void stop() {
		currentForm = com.codename1.ui.CN.getCurrentForm();
		if (currentForm instanceof com.codename1.ui.Dialog) {
			((com.codename1.ui.Dialog) currentForm).dispose();
			// The current form is read again after dispose(), since that call may change which form is
			// shown.
			currentForm = com.codename1.ui.CN.getCurrentForm();
		}
		ChessGameController.getInstance().stopEngine();
	}
    
	public void destroy() {		
	}
}
