package com.dorvolio.max;

/**
 * Reports Maximus uncaught exceptions.
 *
 * @see MaximusApp
 */
public final class CrashReporter implements b.a.r.c1.b_2 {
	/**
	 * Created eagerly, so getInstance() never returns null and every registration shares one
	 * reporter.
	 */
	private static final CrashReporter instance = new CrashReporter();
	
	private CrashReporter() {		
	}
	
	public static b.a.r.c1.b_2 getInstance() {
		return CrashReporter.instance;
	}
	
	@Override
	public void n(b.a.r.c1.a_2 uncaughtException) {
		// Version and OS are logged before the error and the current form, so a report always
		// opens with its context.
		uncaughtException.a();
		b.a.r.i.t("Exception in Maximus version 2.03");
		b.a.r.i.t("OS " + b.a.r.i.k());
		b.a.r.i.t("Error " + uncaughtException.e());
		b.a.r.i.t("Current Form " + b.a.r.i.g().x1());
		b.a.i.q.b((Throwable) uncaughtException.e());
	}
}
