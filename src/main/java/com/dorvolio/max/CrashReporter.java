/*
 * Logs details of errors raised on the Codename One event dispatch thread: one shared instance is
 * the listener, and each event is consumed, then the platform, source and current form name are
 * logged before the source itself.
 */
package com.dorvolio.max;

/**
 * Reports Maximus uncaught exceptions.
 *
 * @see MaximusApp
 */
public final class CrashReporter implements com.codename1.ui.events.ActionListener {
	private static final CrashReporter instance = new CrashReporter();
	
	private CrashReporter() {		
	}
	
	public static com.codename1.ui.events.ActionListener getInstance() {
		return CrashReporter.instance;
	}
	
	@Override
	public void actionPerformed(com.codename1.ui.events.ActionEvent uncaughtException) {
		// Marks the event as handled before any logging.
		uncaughtException.consume();
		com.codename1.ui.CN.log("Exception in Maximus version 2.03");
		com.codename1.ui.CN.log("OS " + com.codename1.ui.CN.getPlatformName());
		com.codename1.ui.CN.log("Error " + uncaughtException.getSource());
		com.codename1.ui.CN.log("Current Form " + com.codename1.ui.CN.getCurrentForm().getName());
		// Requires the event source to be the thrown exception, since it is cast to Throwable.
		com.codename1.io.Log.e((Throwable) uncaughtException.getSource());
	}
}
