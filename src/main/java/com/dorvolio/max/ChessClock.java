package com.dorvolio.max;

import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Options;
import com.jj.max.ui.BoardPanel;

/**
 * Manages a chess clock and displays it on the board.
 * 
 * <p>At the start of the game, use <code>reset()</code> to initialize the clock
 * to its initial state.</p>
 */
public class ChessClock {
	/**
	 * True once setActiveSide has set a fresh lastTickTime; tick() only runs while this is true,
	 * so time is never measured from a stale base. Volatile, so the ticker sees a start from another
	 * thread.
	 */
	private volatile boolean running;
	private boolean countingDown;
	private long lastTickTime;
	private Thread ticker = null;
	private final ChessGameController controller;
	private final Options settings;
	private final BoardPanel display;
	/**
	 * Positive for white, negative for black, 0 when neither clock runs; tick() changes no time
	 * while it is 0.
	 */
	private int activeSide;
	/**
	 * Volatile because tick() writes these on the ticker thread while getTime() may read them from
	 * another thread.
	 */
	private volatile long blackTime;
	private volatile long whiteTime;
	
	public ChessClock(ChessGameController controller, BoardPanel display) {
		this.controller = controller;
		this.settings = Options.getInstance();
		this.display = display;
		activeSide = 0;
		blackTime = 0L;
		whiteTime = 0L;
		applyMode();
	}
	
	/**
	 * Updates time displays of both players.
	 */
	private void updateDisplays() {
		updateWhiteDisplay();
		updateBlackDisplay();
	}
	
	/**
	 * Updates display of time of the black player.
	 */
	private void updateBlackDisplay() {
		display.setTopClock(BoardUtil.formatDuration(blackTime));
	}
	
	/**
	 * Updates display of time of the white player.
	 */
	private void updateWhiteDisplay() {
		display.setBottomClock(BoardUtil.formatDuration(whiteTime));
	}
	
	/**
	 * Adds the time elapsed since the last tick to the active side's time, or subtracts
	 * it when counting down, and updates that side's display.
	 */ 
	private void tick() {
		long now = System.currentTimeMillis();
		long diff = now - lastTickTime;
		lastTickTime = now;
		// When counting down, time can go below zero; onTimeUp fires only on the tick that crosses
		// from non-negative to zero or below, so it is reported once.
		if (countingDown) {
			// s is read here but activeSide is tested again below.
			int s = activeSide;
			if (s > 0) {
				boolean isOnTime = whiteTime >= 0L;
				whiteTime -= diff;
				if (whiteTime <= 0L && isOnTime)
					// White's time has just run out.
					controller.onTimeUp(activeSide);
				updateWhiteDisplay();
			}
			if (activeSide < 0) {
				boolean isOnTime = blackTime >= 0L;						
				blackTime -= diff;
				if (blackTime <= 0L && isOnTime)
					// Black's time has just run out.
					controller.onTimeUp(activeSide);
				updateBlackDisplay();
			}
		}
		else {
			if (activeSide > 0) {			
				whiteTime += diff;
				// Counting up wraps to zero at 24 hours (86,400,000 ms), so the H:MM:SS display
				// never needs a day field.
				if (whiteTime >= 24L * 60L * 60L * 1000L)
					// Overflow!
					whiteTime = 0L;
				updateWhiteDisplay();
			}
			if (activeSide < 0) {
				blackTime += diff;
				if (blackTime >= 24L * 60L * 60L * 1000L)
					// Overflow!
					blackTime = 0L;
				updateBlackDisplay();
			}
		}		
	}
	
	/**
	 * Update the mode's relevant fields.
	 */
	private void applyMode() {
		switch (settings.thinkMode) {
			case THINK_TRAIN:
			case THINK_PLY:
			case THINK_TIME:
				countingDown = false;
				break;
			case THINK_SCHEDULE:
			case THINK_FISCHER:
				countingDown = true;
				break;
			default:
				countingDown = false;
				break;
		}
	}
	
	/**
	 * Sets a player's time. The new value is immediately displayed.
	 *
	 * @param side	side, positive for white, otherwise black.
	 * @param timeMs	milliseconds.
	 */
	private void setTime(int side, long timeMs) {
		synchronized (this) {
			// stop() books the elapsed time first, so the new value is not altered by a tick
			// measured from before the change.
			stop();
			if (side > 0) {
				whiteTime = timeMs;
				updateWhiteDisplay();
			} else {
				blackTime = timeMs;
				updateBlackDisplay();
			}			
		}		
	}
	
	/**
	 * Depending on the game's mode, add time bonus to a player's time.
	 *
	 * @param side	side, positive for white, otherwise black.
	 * @param moveNumber	current move number.
	 */
	public void onMove(int side, int moveNumber) {
		switch (settings.thinkMode) {
		case THINK_SCHEDULE:
			if (side > 0) {
				// Schedule mode: no bonus before move moves1, minutes2 minutes once at move
				// moves1, and from moves1 + moves2 on, fischer3 seconds per move. For example,
				// with moves1 = 40 and minutes2 = 30, move 40 adds 1,800,000 ms.
				if (moveNumber < settings.moves1)
					break;
				if (moveNumber == settings.moves1) {
					// This is int arithmetic before widening to long, so a very large minutes2
					// would wrap.
					whiteTime += settings.minutes2 * 60 * 1000; // Add N minutes.
					break;
				} if (moveNumber < settings.moves1 + settings.moves2)
					break;
				whiteTime += settings.fischer3 * 1000; // Add N seconds.
			} else {
				if (moveNumber < settings.moves1)
					break;
				if (moveNumber == settings.moves1) {
					blackTime += settings.minutes2 * 60 * 1000;
					break;
				}
				if (moveNumber < settings.moves1 + settings.moves2)
					break;
				blackTime += settings.fischer3 * 1000;
			}
			break;
		case THINK_FISCHER:
			if (side > 0) {
				// Fischer mode.
				whiteTime += settings.fischerPlus * 1000;
			} else {
				blackTime += settings.fischerPlus * 1000;
			}			
			break;
		default:
			break;
		}
		updateDisplays();
	}

	/**
	 * Returns time for a player.
	 *
	 * @param side	side, positive for white, otherwise black.
	 * @return	time in milliseconds. If counting down, this value might be negative.
	 */
	public long getTime(int side) {
		if (side > 0)
			return whiteTime;
		return blackTime;			
	}
	
	/**
	 * Returns whether the clock is set to count down (rather than up).
	 *
	 * @return whether the clock is counting down.
	 */
	public boolean isCountingDown() {
		return countingDown;
	}
	
	/**
	 * Resets the clock to the initial settings depending on game mode and mode-specific
	 * settings. The result is displayed.
	 */
	public void reset() {
		// stop() is called outside the lock as well; setTime() calls it again for each side, which
		// books no time because running is already false.
		stop();
		synchronized (this) {
			switch (settings.thinkMode) {
			case THINK_TRAIN:
			case THINK_PLY:
			case THINK_TIME:
				setTime(1, 0L);
				setTime(-1, 0L);
				break;
			case THINK_SCHEDULE:
				setTime(1, settings.minutes1 * 60 * 1000); // Add N minutes.
				setTime(-1, settings.minutes1 * 60 * 1000);
				break;
			case THINK_FISCHER:
				setTime(1, settings.fischerStart * 1000); // Add N seconds.
				setTime(-1, settings.fischerStart * 1000);
				break;
			default:
				break;
			}
			// Modes that reset no times still get countingDown set from the current mode here.
			applyMode();
		}
		updateDisplays();
	}
	
	/**
	 * Sets whether clock is counting down (rather than up).
	 *
	 * @param countingDown boolean indicating countingDown.
	 */
	public void setCountingDown(boolean countingDown) {
		this.countingDown = countingDown;
	}

	/**
	 * Parses timeDisplay and sets the relevant side's time.
	 *
	 * @param side		side, positive for white, otherwise black.
	 * @param timeDisplay	text to parse, must be HH:MM:SS or H:MM:SS.
	 */
	public void setTimeFromText(int side, String timeDisplay) {
		// Any length other than 7 or 8 sets the time to zero. Non-digit characters count as 0, and
		// separator characters are never checked.
		if (timeDisplay.length() < 7 || timeDisplay.length() > 8)
			setTime(side, 0L);
		else {
			if (timeDisplay.length() == 7)
				// Convert H:MM:SS to HH:MM:SS
				timeDisplay = "0" + timeDisplay;
			int h1 = digitValue(timeDisplay.charAt(0));
			int h2 = digitValue(timeDisplay.charAt(1));
			int m1 = digitValue(timeDisplay.charAt(3));
			int m2 = digitValue(timeDisplay.charAt(4));
			int s1 = digitValue(timeDisplay.charAt(6));
			int s2 = digitValue(timeDisplay.charAt(7));
			int hour = h2 + 10 * h1;
			int min = m2 + 10 * m1;
			int sec = s2 + 10 * s1;
			// The values are clamped, not rejected. For example, "25:75:80" becomes 23:59:59, or
			// 86,399,000 ms.
			if (hour > 23)
				// Overflow!
				hour = 23;
			if (min > 59)
				min = 59;
			if (sec > 59)
				sec = 59;
			setTime(side, (hour * 3600 + min * 60 + sec) * 1000);
		}
	}

	/**
	 * Starts a side's clock, stopping the other one.
	 * 
	 * <p>If the side is 0, neither clock runs.</p>
	 *
	 * @param side	side, positive for white, negative for black.
	 */
	public void setActiveSide(int side) {
		synchronized (this) {
			if (running) {
				// When switching sides, tick() first books the elapsed time to the old side, then
				// the new side starts from this tick's timestamp.
				tick(); // Ensure existing clock is stopped and time added.
				activeSide = side;
			} else {
				activeSide = side;
				// The base time is reset when starting from stopped, so time spent while stopped
				// is never counted.
				lastTickTime = System.currentTimeMillis();
				running = true;
			}
		}		
	}
	
	/**
	 * Starts internal thread that updates clock during the game. Must be called before
	 * the clock is used.
	 */
	public void startTicker() {
		// Each call starts another endless thread, so this should be called only once.
		ticker = new TickThread();
		ticker.start();
		running = false;
		lastTickTime = 0;
	}

	/**
	 * Stops the clock immediately.
	 * 
	 * <p>This method also adds the time elapsed since the last tick.</p>
	 */
	public void stop() {
		synchronized (this) {
			if (running)
				tick();
			running = false;
			// After stop(), activeSide is 0, so any later tick adds nothing.
			activeSide = 0;
		}
	}
	
	/**
	 * Returns value of a digit represented by a character. For example, the value of
	 * 'j' is zero.
	 *
	 * @param d	One digit character.
	 * @return	Digit value or zero if char is not a digit character.
	 */
	private int digitValue(char d) {
		int lValue = d - '0';
		// Any non-digit maps to 0 instead of failing, so malformed text gives a smaller time
		// rather than an error.
		if (lValue < 0 || lValue > 9)
			lValue = 0;
		return lValue;
	}
	
	/**
	 * Ticks under the ChessClock's own lock, the one that stop() and setActiveSide() take.
	 */
	private class TickThread extends Thread {
		/**
		 * Once per second, advances the active side's time while the clock is running.
		 */
		@Override
		public void run() {
			while (true) {
				if (running) {
					synchronized (ChessClock.this) {
						tick();
					}
				}
				// Sleeping is not counted exactly; each tick measures the real time since the last
				// one, so the delay cannot make the clock drift.
				BoardUtil.sleepMillis(1000L);	
			}
		}
	}
}
