package com.dorvolio.max;

import b.a.r.x0;

public class MaximusApp {
	private static MaximusApp instance;
	private b.a.r.m1.d theme;
	private b.a.r.y currentForm;

	public static MaximusApp getInstance() {
		return instance;
	}
	
	public b.a.r.m1.d getTheme() {
		return this.theme;
	}

	public void init(Object aContext) {
		c.a.a.a.a_2.b();
		// The instance is stored before the theme and crash reporter are set up, so getInstance()
		// already returns it during the rest of init().
		instance = this;
		theme = b.a.r.h1.j.q("/theme");
		x0.c9(true);		
		b.a.r.i.t("display width x height = " +
				b.a.r.i.i() + " x " +
				b.a.r.i.h());
		b.a.r.g0.E6(true);
		b.a.r.h1.j.j().k().o0(50L);
		b.a.r.i.a(CrashReporter.getInstance());
	}

	public void start() {
		if (currentForm != null) {
			currentForm.Ja();
			// Returning to the board form restarts pondering.
			if (currentForm.x1().equals("Board")) {
				ChessGameController.getInstance().restartPondering(false, true);
			}
		}
		else {
			// With no current form, the app starts over from the splash screen.
			b.a.r.i.b(StartupTask.getInstance());
		}
	}
	
	public void stop() {
		currentForm = b.a.r.i.g();
		if (currentForm instanceof b.a.r.s) {
			((b.a.r.s) currentForm).K8();
			// The current form is read again after K8(), since that call may change which form is
			// shown.
			currentForm = b.a.r.i.g();
		}
		ChessGameController.getInstance().stopEngine();
	}
    
	public void destroy() {		
	}
}
