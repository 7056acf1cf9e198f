/*
 * Holds the PGN header fields of one game as public strings. A new instance starts from
 * setDefaults, which stamps the current date, sets round "1" and result "*", and leaves the other
 * fields empty. The copy constructor, clone and copyFrom copy these fields from another instance.
 * fillDefaults then fills only the still-empty fields from the thinking options and the running
 * platform. toString renders a one-line summary of players, result and time control.
 */
package com.jj.max.game;

import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Options;
import com.jj.max.ui.LocaleUtil;

/*
 * Game information (PGN header)
 */
public class GameInfo {
	public String white = null;					// name of player with white
	public String black = null;					// name of player with black
	public String event = null;					// name of the event
	public String annotator = null;				// name of the annotator
	public String date = null;					// date of the game
	public String round = null;					// round or sequence number
	public String timeControl = null;			// level or time control
	public String platform = null;				// operating system or device platform, e.g. "Android"
	public String result = null;					// game result
	public String whiteTime = null;				// clock time left for white
	public String blackTime = null;				// clock time left for black

	/**
	 * Copies through setAll, so a null date in the source becomes today's date instead of being
	 * copied; the clock times are copied as they are.
	 */
	public GameInfo(final GameInfo gameInfo) {
		assign(gameInfo);
	}

	public GameInfo() {
		setDefaults();
	}

	private void assign(final GameInfo gameInfo) {
		setAll(gameInfo.timeControl, gameInfo.platform, gameInfo.date, gameInfo.round,
				   gameInfo.white, gameInfo.black, gameInfo.event, gameInfo.annotator, gameInfo.result);
		this.whiteTime = gameInfo.whiteTime;
		this.blackTime = gameInfo.blackTime;
	}

	private void setAll(final String timeControl, final String platform, final String date, final String round,
					   final String white, final String black, final String event, final String annotator, final String result) {
		this.timeControl = timeControl;
		this.platform = platform;
		if (date == null)
			this.date = BoardUtil.currentDateString();
		else
			this.date = date;
		this.round = round;
		this.white = white;
		this.black = black;
		this.event = event;
		this.annotator = annotator;
		this.result = result;
	}

	/**
	 * Maps a fixed search depth to a level label: 0 gives the translated word for rules, 1 to 9
	 * give Roman numerals, and every other value, negative ones included, falls through to "X".
	 */
	private String toRoman(int arg) {
		switch (arg) {
			case 0: return LocaleUtil.translate("Rules");
			case 1: return "I";
			case 2: return "II";
			case 3: return "III";
			case 4: return "IV";
			case 5: return "V";
			case 6: return "VI";
			case 7: return "VII";
			case 8: return "VIII";
			case 9: return "IX";
		}

		return "X";
	}

	public final void setDefaults() {
		this.timeControl = "";
		this.platform = "";
		this.date = BoardUtil.currentDateString();
		this.round = "1";
		this.white = "";
		this.black = "";
		this.result = "*";
		this.event = "";
		this.annotator = "";
		this.whiteTime = "";
		this.blackTime = "";
	}

	@Override
	public GameInfo clone() {
		// Starts from a defaulted instance, then overwrites all eleven fields, so the result
		// matches this one field for field.
		final GameInfo other = new GameInfo();

		other.timeControl = this.timeControl;
		other.platform = this.platform;
		other.date = this.date;
		other.round = this.round;
		other.white = this.white;
		other.black = this.black;
		other.result = this.result;
		other.event = this.event;
		other.annotator = this.annotator;
		other.whiteTime = this.whiteTime;
		other.blackTime = this.blackTime;

		return other;
	}

	/**
	 * Unlike the copy constructor, this copies a null date as null.
	 */
	public void copyFrom(final GameInfo gameInfo) {
		this.timeControl = gameInfo.timeControl;
		this.platform = gameInfo.platform;
		this.date = gameInfo.date;
		this.round = gameInfo.round;
		this.white = gameInfo.white;
		this.black = gameInfo.black;
		this.result = gameInfo.result;
		this.event = gameInfo.event;
		this.annotator = gameInfo.annotator;
		this.whiteTime = gameInfo.whiteTime;
		this.blackTime = gameInfo.blackTime;
	}

	public void fillDefaults(final Options options) {
		// An empty locale leaves every field untouched.
		if (options.locale.equals(""))
			return;

		// Only an empty time control is replaced. In time mode, a thinkTime of 5000 gives "5
		// sec/move" after integer division by 1000. In Fischer mode, a fischerStart of 300 and a
		// fischerPlus of 2 give "5 minutes + 2 sec/move".
		if (timeControl.equals("")) {
			switch (options.thinkMode) {
				case THINK_TRAIN:
				case THINK_PLY:
					timeControl = LocaleUtil.translate("level") + " " + toRoman(options.fixedDepth);
					break;
				case THINK_TIME:
					timeControl = options.thinkTime / 1000 + " " + LocaleUtil.translate("sec/move");
					break;
				case THINK_SCHEDULE:
					timeControl = options.moves1 + " " + LocaleUtil.translate("moves in") + " " + options.minutes1 + " " + LocaleUtil.translate("minutes");
					break;
				case THINK_FISCHER:
					timeControl = options.fischerStart / 60 + " " + LocaleUtil.translate("minutes +") + " " + options.fischerPlus + " " + LocaleUtil.translate("sec/move");
					break;
				default:
					// Other modes get a single space, which is not empty, so later calls keep it.
					timeControl = " ";
					break;
			}
		}
		// Maps the Codename One platform code to a display name; any unlisted code becomes "?".
		if (platform.equals("")) {
			final String p = com.codename1.ui.CN.getPlatformName();
			platform = "and".equals(p) ? "Android" :
					"ios".equals(p) ? "iOS" :
					"me".equals(p) ? "ME" :
					"rim".equals(p) ? "RIM" :
					"win".equals(p) ? "Windows Phone" :
					"?";
		}

		// A positive myColor puts the fixed program name on white and the user name on black; zero
		// or a negative value swaps them. Only empty names are filled, so names that are already
		// set are kept.
		if (options.myColor > 0) {
			if (white.equals(""))
				white = "Maximus";
			if (black.equals(""))
				black = options.getUserName();
		} else {
			if (black.equals(""))
				black = "Maximus";
			if (white.equals(""))
				white = options.getUserName();
		}
	}

	@Override
	public String toString() {
		// Empty names and "?" both show as "N.N.", and the result code goes through
		// BoardUtil.mapResultCode.
		final String white = (!this.white.equals("")&&!this.white.equals("?")) ? this.white : "N.N.";
		final String black = (!this.black.equals("")&&!this.black.equals("?")) ? this.black : "N.N.";

		return white + " - " + black + "   " + BoardUtil.mapResultCode(result) + "   " + timeControl;
	}
}
