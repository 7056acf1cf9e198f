package com.jj.max.ui;

import com.dorvolio.max.ChessClock;
import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Options;
import com.jj.max.search.ThinkMode;

/**
 * Dialog for choosing the think mode and its limits; every change is stored in Options and saved
 * at once.
 */
public class TimeControlDialog extends b.a.r.y {
	private static final String[] MOVES_FIRST_PERIOD_OPTIONS = { "40", "50", "60", "75", "100"};
	private static final String[] MOVES_SECOND_PERIOD_OPTIONS = { "20", "25", "30", "40" };
	private static final String[] TIME_OPTIONS = {"1","2","3","4","5","10","15","20","30","60","120"};
	
	b.a.r.p0 trainingLevelToggle;
	b.a.r.p0 secondsPerMoveToggle;
	b.a.r.p0 timeScheduleToggle;
	b.a.r.p0 fischerToggle;
	b.a.r.j1.k rulesChoice;
	b.a.r.j1.k secondsChoice;
	b.a.r.j1.k movesFirstChoice;
	b.a.r.j1.k minutesFirstChoice;
	b.a.r.j1.k movesSecondChoice;
	b.a.r.j1.k minutesSecondChoice;
	b.a.r.j1.k secondsMoveChoice;
	b.a.r.j1.k fischerMinutesChoice;
	b.a.r.j1.k fischerSecondsChoice;
	
	final Options settings;
	
	public TimeControlDialog(b.a.r.y owner) {
		super("Level");
		l5("Level");
		setupDialog(owner);
		// Choice changes below force their mode's radio button on and switch to that mode, so
		// editing a value also selects it.
		Ga(b.a.r.b1.d.n());
		c8(b.a.r.f1.b_2.q());
		
		settings = Options.getInstance();
	
		createControls();
		layoutPanel();
		
		trainingLevelToggle.Y6(OwnerRefreshListener.create(this));
		secondsPerMoveToggle.Y6(OwnerSelectListener.create(this));
		timeScheduleToggle.Y6(OwnerCheckListener.create(this));
		fischerToggle.Y6(OwnerChangeListener.create(this));
		rulesChoice.Y6(ScreenAction.create(this));
		secondsChoice.Y6(ScreenAction2.create(this));
		movesFirstChoice.Y6(ScreenAction3.create(this));
		minutesFirstChoice.Y6(ScreenAction4.create(this));
		movesSecondChoice.Y6(ScreenAction5.create(this));
		minutesSecondChoice.Y6(TimeControlListener.create(this));
		secondsMoveChoice.Y6(ResetListener.create(this));
		fischerMinutesChoice.Y6(ClickListener.create(this));
		fischerSecondsChoice.Y6(RefreshListener2.create(this));
		// Rebuilds the layout whenever this callback fires, since the width test in layoutPanel
		// depends on current screen size.
		A8(ReloadListener.create(this));
		switch (settings.thinkMode) {
		case THINK_TRAIN:
			trainingLevelToggle.A7(true);
			break;
		case THINK_TIME:
			secondsPerMoveToggle.A7(true);
			break;
		case THINK_SCHEDULE:
			timeScheduleToggle.A7(true);
			break;
		case THINK_FISCHER:
			fischerToggle.A7(true);
			break;		
		}
		
		// Values outside 0 to 10 have no name and are shown as their number.
		switch (settings.fixedDepth) {
		case 0:
			rulesChoice.l8("Rules");
			break;
		case 1:
			rulesChoice.l8("Level I");
			break;		
		case 2:
			rulesChoice.l8("Level II");
			break;
		case 3:
			rulesChoice.l8("Level III");
			break;
		case 4:
			rulesChoice.l8("Level IV");
			break;
		case 5:
			rulesChoice.l8("Level V");
			break;
		case 6:
			rulesChoice.l8("Level VI");
			break;
		case 7:
			rulesChoice.l8("Level VII");
			break;
		case 8:
			rulesChoice.l8("Level VIII");
			break;
		case 9:
			rulesChoice.l8("Level IX");
			break;
		case 10:
			rulesChoice.l8("Level X");
			break;
		default:
			rulesChoice.l8("" + settings.fixedDepth);
			break;
	}
	secondsChoice.l8("" + settings.thinkTime / 1000);
	movesFirstChoice.l8("" + settings.moves1);
	minutesFirstChoice.l8("" + settings.minutes1);
	movesSecondChoice.l8("" + settings.moves2);
	minutesSecondChoice.l8("" + settings.minutes2);
	secondsMoveChoice.l8("" + settings.fischer3);
	fischerMinutesChoice.l8("" + settings.fischerStart / 60);
	fischerSecondsChoice.l8("" + settings.fischerPlus);
}
	
	void selectTrainingLevel(b.a.r.c1.a_2 evt) {
		setThinkMode(ThinkMode.THINK_TRAIN);
		settings.saveIni();
	}

	void selectSecondsPerMove(b.a.r.c1.a_2 evt) {
		setThinkMode(ThinkMode.THINK_TIME);
		settings.saveIni();
	}

	void selectTimeSchedule(b.a.r.c1.a_2 evt) {
		setThinkMode(ThinkMode.THINK_SCHEDULE);
		settings.saveIni();
	}

	void selectFischer(b.a.r.c1.a_2 evt) {
		setThinkMode(ThinkMode.THINK_FISCHER);
		settings.saveIni();
	}

	void changeLevel(b.a.r.c1.a_2 evt) {
		UiUtil.selectLastItem(rulesChoice);
		T7();
		trainingLevelToggle.A7(true);
		setThinkMode(ThinkMode.THINK_TRAIN);
		settings.fixedDepth = rulesChoice.Y7();
		settings.saveIni();
	}

	void changeSeconds(b.a.r.c1.a_2 evt) {
		UiUtil.selectLastItem(secondsChoice);
		T7();
		secondsPerMoveToggle.A7(true);
		setThinkMode(ThinkMode.THINK_TIME);
		// Stored in milliseconds; the initial display divides by 1000 to match.
		settings.thinkTime = BoardUtil.parseIntOrZero(secondsChoice.X7()) * 1000;
		settings.saveIni();
	}

	void changeMovesFirst(b.a.r.c1.a_2 evt) {
		UiUtil.selectLastItem(movesFirstChoice);
		T7();
		timeScheduleToggle.A7(true);
		setThinkMode(ThinkMode.THINK_SCHEDULE);
		settings.moves1 = BoardUtil.parseIntOrZero(movesFirstChoice.X7());
		settings.saveIni();
	}

	void changeMinutesFirst(b.a.r.c1.a_2 evt) {
		UiUtil.selectLastItem(minutesFirstChoice);
		T7();
		timeScheduleToggle.A7(true);
		setThinkMode(ThinkMode.THINK_SCHEDULE);
		settings.minutes1 = BoardUtil.parseIntOrZero(minutesFirstChoice.X7());
		settings.saveIni();
	}

	void changeMovesSecond(b.a.r.c1.a_2 evt) {
		UiUtil.selectLastItem(movesSecondChoice);
		T7();
		timeScheduleToggle.A7(true);
		setThinkMode(ThinkMode.THINK_SCHEDULE);
		settings.moves2 = BoardUtil.parseIntOrZero(movesSecondChoice.X7());
		settings.saveIni();
	}

	void changeMinutesSecond(b.a.r.c1.a_2 evt) {
		UiUtil.selectLastItem(minutesSecondChoice);
		T7();
		timeScheduleToggle.A7(true);
		setThinkMode(ThinkMode.THINK_SCHEDULE);
		settings.minutes2 = BoardUtil.parseIntOrZero(minutesSecondChoice.X7());
		settings.saveIni();
	}

	void changeSecondsMove(b.a.r.c1.a_2 evt) {
		UiUtil.selectLastItem(secondsMoveChoice);
		T7();
		// This field is part of the time schedule, so it selects the schedule mode and not
		// Fischer.
		timeScheduleToggle.A7(true);
		setThinkMode(ThinkMode.THINK_SCHEDULE);
		settings.fischer3 = BoardUtil.parseIntOrZero(secondsMoveChoice.X7());
		settings.saveIni();
	}

	void changeFischerMinutes(b.a.r.c1.a_2 evt) {
		UiUtil.selectLastItem(fischerMinutesChoice);
		T7();
		fischerToggle.A7(true);
		setThinkMode(ThinkMode.THINK_FISCHER);
		// Stored in seconds; shown back as minutes by dividing by 60.
		settings.fischerStart = BoardUtil.parseIntOrZero(fischerMinutesChoice.X7()) * 60;
		settings.saveIni();
	}

	void changeFischerSeconds(b.a.r.c1.a_2 evt) {
		UiUtil.selectLastItem(fischerSecondsChoice);
		T7();
		fischerToggle.A7(true);
		setThinkMode(ThinkMode.THINK_FISCHER);
		settings.fischerPlus = BoardUtil.parseIntOrZero(fischerSecondsChoice.X7());
		settings.saveIni();
	}

	void onOrientationChange(b.a.r.c1.a_2 evt) {
		layoutPanel();
	}
	
	private void createControls() {
		trainingLevelToggle = ComponentFactory.createRadioButton("Training Level", BoardImages.greenArrow, 15);
		secondsPerMoveToggle = ComponentFactory.createRadioButton("Seconds Per Move", BoardImages.greenArrow, 15);
		timeScheduleToggle = ComponentFactory.createRadioButton("Time Schedule", BoardImages.greenArrow, 15);
		fischerToggle = ComponentFactory.createRadioButton("Fischer", BoardImages.greenArrow, 15);
		new b.a.r.g(
			trainingLevelToggle, secondsPerMoveToggle, timeScheduleToggle, fischerToggle);
		rulesChoice = ComponentFactory.createChoiceField(
			"Rules", "Level I", "Level II", "Level III", "Level IV", "Level V",
			"Level VI",  "Level VII", "Level VIII", "Level IX", "Level X");
		rulesChoice.T0().i0(4);
		secondsChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		secondsChoice.T0().i0(4);
		movesFirstChoice = ComponentFactory.createChoiceField(MOVES_FIRST_PERIOD_OPTIONS);
		minutesFirstChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		movesSecondChoice = ComponentFactory.createChoiceField(MOVES_SECOND_PERIOD_OPTIONS);
		minutesSecondChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		secondsMoveChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		movesFirstChoice.T0().i0(4);
		minutesFirstChoice.T0().i0(4);
		movesSecondChoice.T0().i0(4);
		minutesSecondChoice.T0().i0(4);
		secondsMoveChoice.T0().i0(4);
		fischerMinutesChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		fischerSecondsChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		fischerMinutesChoice.T0().i0(4);
		fischerSecondsChoice.T0().i0(4);
		// The hidden "2222" label serves as a width reference so the numeric choices share one
		// size.
		b.a.r.n sampleLabel = ComponentFactory.createNamedLabel("2222");
		sampleLabel.Q5(false);
		o6(sampleLabel);
		b.a.r.n.y5(sampleLabel, secondsChoice, movesFirstChoice, minutesFirstChoice,
				movesSecondChoice, minutesSecondChoice,
				secondsMoveChoice, fischerMinutesChoice, fischerSecondsChoice);
	}
	
	/**
	 * Detaches the shared controls so layoutPanel can add them to new containers without double
	 * parenting.
	 */
	private void groupRadioButtons() {
		UiUtil.removeFromParent(trainingLevelToggle, secondsPerMoveToggle, timeScheduleToggle, 
				fischerToggle, rulesChoice, secondsChoice,
				movesFirstChoice, minutesFirstChoice, movesSecondChoice, minutesSecondChoice,
				secondsMoveChoice, fischerMinutesChoice,
				fischerSecondsChoice);
	}
	
	
	/**
	 * Builds a throwaway copy of a schedule row to measure how wide it would lay out, without
	 * touching the real controls.
	 */
	private int measureRowWidth(String prefix) {
		b.a.r.q measureContainer = new b.a.r.q(new b.a.r.k1.d(1, 6));
		b.a.r.j1.k movesChoice = ComponentFactory.createChoiceField(MOVES_FIRST_PERIOD_OPTIONS);
		b.a.r.j1.k timeChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		b.a.r.n.y5(ComponentFactory.createNamedLabel("2222"), movesChoice, timeChoice);
		measureContainer.o6(ComponentFactory.createNamedLabel(prefix));
		measureContainer.o6(ComponentFactory.createNamedLabel("2."));
		measureContainer.o6(movesChoice);
		measureContainer.o6(ComponentFactory.createNamedLabel("Sec/Move"));
		measureContainer.o6(timeChoice);
		measureContainer.o6(ComponentFactory.createNamedLabel("Minutes"));
		measureContainer.T7();
		return measureContainer.J1();
	}
	
	final void layoutPanel() {
		groupRadioButtons();
		J7();
		boolean useVerticalLayout = false;
		b.a.r.f1.b_2 borderLayout = b.a.r.f1.b_2.p();
		

		this.o6(trainingLevelToggle);
		b.a.r.q levelContainer = new b.a.r.q(borderLayout);
		levelContainer.o6(ComponentFactory.createNamedLabel(" "));
		levelContainer.o6(rulesChoice);
		this.o6(levelContainer);
		this.o6(ComponentFactory.createContainer());
		
		this.o6(secondsPerMoveToggle);
		b.a.r.q secondsContainer = new b.a.r.q(borderLayout);
		secondsContainer.o6(ComponentFactory.createNamedLabel(" "));
		secondsContainer.o6(secondsChoice);
		secondsContainer.o6(ComponentFactory.createNamedLabel("Seconds"));
		this.o6(secondsContainer);
		this.o6(ComponentFactory.createContainer());
		
		this.o6(timeScheduleToggle);
		int requiredWidth = measureRowWidth(" ");
		// If one schedule row is wider than the screen, both the schedule and Fischer sections use
		// stacked rows.
		if (b.a.r.i.i() < requiredWidth) {
			useVerticalLayout = true;
		}
		b.a.r.q scheduleContainer;
		if (useVerticalLayout) {
			scheduleContainer = new b.a.r.q(new b.a.r.k1.d(5, 4));
			scheduleContainer.o6(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.o6(ComponentFactory.createNamedLabel("1."));
			scheduleContainer.o6(movesFirstChoice);
			scheduleContainer.o6(ComponentFactory.createNamedLabel("Moves in"));
			scheduleContainer.o6(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.o6(ComponentFactory.createNamedLabel("  "));
			scheduleContainer.o6(minutesFirstChoice);
			scheduleContainer.o6(ComponentFactory.createNamedLabel("Minutes"));
			scheduleContainer.o6(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.o6(ComponentFactory.createNamedLabel("2."));
			scheduleContainer.o6(movesSecondChoice);
			scheduleContainer.o6(ComponentFactory.createNamedLabel("Moves in"));
			scheduleContainer.o6(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.o6(ComponentFactory.createNamedLabel("  "));
			scheduleContainer.o6(minutesSecondChoice);
			scheduleContainer.o6(ComponentFactory.createNamedLabel("Minutes"));
			scheduleContainer.o6(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.o6(ComponentFactory.createNamedLabel("3."));
			scheduleContainer.o6(secondsMoveChoice);
			scheduleContainer.o6(ComponentFactory.createNamedLabel("Sec/Move"));
		} else {
			scheduleContainer = new b.a.r.q(new b.a.r.k1.d(3, 6));
			scheduleContainer.o6(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.o6(ComponentFactory.createNamedLabel("1."));
			scheduleContainer.o6(movesFirstChoice);
			scheduleContainer.o6(ComponentFactory.createNamedLabel("Moves in"));
			scheduleContainer.o6(minutesFirstChoice);
			scheduleContainer.o6(ComponentFactory.createNamedLabel("Minutes"));
			scheduleContainer.o6(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.o6(ComponentFactory.createNamedLabel("2."));
			scheduleContainer.o6(movesSecondChoice);
			scheduleContainer.o6(ComponentFactory.createNamedLabel("Moves in"));
			scheduleContainer.o6(minutesSecondChoice);
			scheduleContainer.o6(ComponentFactory.createNamedLabel("Minutes"));
			scheduleContainer.o6(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.o6(ComponentFactory.createNamedLabel("3."));
			scheduleContainer.o6(secondsMoveChoice);
			scheduleContainer.o6(ComponentFactory.createNamedLabel("Sec/Move"));
		}
		this.o6(scheduleContainer);
		this.o6(ComponentFactory.createContainer());
		
		this.o6(fischerToggle);
		if (useVerticalLayout) {
			b.a.r.q fischerContainer = new b.a.r.q(borderLayout);
			b.a.r.q fischerSecondRow = new b.a.r.q(borderLayout);
			fischerContainer.o6(ComponentFactory.createNamedLabel(" "));
			fischerContainer.o6(fischerMinutesChoice);
			fischerContainer.o6(ComponentFactory.createNamedLabel("Minutes +"));
			fischerSecondRow.o6(ComponentFactory.createNamedLabel(" "));
			fischerSecondRow.o6(fischerSecondsChoice);
			fischerSecondRow.o6(ComponentFactory.createNamedLabel("Sec/Move"));
			this.o6(fischerContainer);
			this.o6(fischerSecondRow);
		} else {
			b.a.r.q fischerContainer = new b.a.r.q(borderLayout);
			fischerContainer.o6(ComponentFactory.createNamedLabel(" "));
			fischerContainer.o6(fischerMinutesChoice);
			fischerContainer.o6(ComponentFactory.createNamedLabel("Minutes +"));
			fischerContainer.o6(fischerSecondsChoice);
			fischerContainer.o6(ComponentFactory.createNamedLabel("Sec/Move"));
			this.o6(fischerContainer);			
		}
		T7();
	}
	
	private void setupDialog(b.a.r.y owner) {
		UiUtil.addBackButton(this, owner);
	}
	
	/**
	 * Schedule and Fischer modes reset the clock, so they ask first; when the clock runs and the
	 * mode is unchanged no question is asked. Declining keeps the old mode and re-selects its
	 * radio button. Other modes switch at once and stop a running clock.
	 */
	final void setThinkMode(ThinkMode mode) {
		ChessClock clock = ChessGameController.getInstance().getTimer();
		boolean priorModeRestored = false;
		boolean dialogRequired = false;
		
		if (mode == ThinkMode.THINK_SCHEDULE || mode == ThinkMode.THINK_FISCHER) {
			dialogRequired = true;
		}
		if (dialogRequired) {
			if (clock.isCountingDown()) {
				if (mode != settings.thinkMode) {
					if (Dialogs.confirmReset()) {
						settings.thinkMode = mode;
						clock.reset();
					} else {
						priorModeRestored = true;
					}
				}
			} else {
				if (Dialogs.confirmReset()) {
					settings.thinkMode = mode;
					clock.reset();
				} else {
					priorModeRestored = true;
				}
			}
		} else {			
			settings.thinkMode = mode;
			if (clock.isCountingDown()) {
				clock.setCountingDown(false);
			}
		}
		if (priorModeRestored) {
			switch (settings.thinkMode) {
				case THINK_TRAIN:
					trainingLevelToggle.A7(true);
					break;
				case THINK_TIME:
					secondsPerMoveToggle.A7(true);
					break;
				case THINK_SCHEDULE:
					timeScheduleToggle.A7(true);
					break;
				case THINK_FISCHER:
					fischerToggle.A7(true);
					break;		
			 }
		}
	}
}
