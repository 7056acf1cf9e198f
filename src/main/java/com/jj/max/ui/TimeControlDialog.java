/*
 * Builds a form for choosing how the engine's thinking is limited, with four mutually exclusive
 * modes: training level, seconds per move, time schedule and Fischer. Each mode has pickers whose
 * values live in the shared Options instance. The constructor creates the controls, lays them out
 * and wires each one to a listener factory that calls back into a package-private handler. It then
 * copies the current Options values into the toggles and pickers. Each handler switches the mode
 * through setThinkMode, writes its picked value into Options and calls saveIni. layoutPanel
 * rebuilds the whole form, choosing a stacked arrangement when the display is narrower than a
 * measured row, and reruns on orientation change.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessClock;
import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Options;
import com.jj.max.search.ThinkMode;

public class TimeControlDialog extends com.codename1.ui.Form {
	/**
	 * The pickers offer these choices as strings; handlers parse the chosen one back to an int.
	 */
	private static final String[] MOVES_FIRST_PERIOD_OPTIONS = { "40", "50", "60", "75", "100"};
	private static final String[] MOVES_SECOND_PERIOD_OPTIONS = { "20", "25", "30", "40" };
	private static final String[] TIME_OPTIONS = {"1","2","3","4","5","10","15","20","30","60","120"};
	
	/**
	 * The four mode toggles share one ButtonGroup, created in createControls.
	 */
	com.codename1.ui.RadioButton trainingLevelToggle;
	com.codename1.ui.RadioButton secondsPerMoveToggle;
	com.codename1.ui.RadioButton timeScheduleToggle;
	com.codename1.ui.RadioButton fischerToggle;
	com.codename1.ui.spinner.Picker rulesChoice;
	com.codename1.ui.spinner.Picker secondsChoice;
	com.codename1.ui.spinner.Picker movesFirstChoice;
	com.codename1.ui.spinner.Picker minutesFirstChoice;
	com.codename1.ui.spinner.Picker movesSecondChoice;
	com.codename1.ui.spinner.Picker minutesSecondChoice;
	com.codename1.ui.spinner.Picker secondsMoveChoice;
	com.codename1.ui.spinner.Picker fischerMinutesChoice;
	com.codename1.ui.spinner.Picker fischerSecondsChoice;
	
	/**
	 * The shared Options instance; every handler writes into it and persists it with saveIni.
	 */
	final Options settings;
	
	/**
	 * Controls must exist before layoutPanel and the listener wiring run, and settings must be
	 * assigned before the switch statements below read it.
	 */
	public TimeControlDialog(com.codename1.ui.Form owner) {
		super("Level");
		setName("Level");
		setupDialog(owner);
		setTransitionOutAnimator(com.codename1.ui.animations.CommonTransitions.createEmpty());
		setLayout(com.codename1.ui.layouts.BoxLayout.y());
		
		settings = Options.getInstance();
	
		createControls();
		layoutPanel();
		
		// Each factory receives this dialog and calls back into the matching handler method below.
		trainingLevelToggle.addActionListener(TrainingLevelListener.create(this));
		secondsPerMoveToggle.addActionListener(SecondsPerMoveListener.create(this));
		timeScheduleToggle.addActionListener(TimeScheduleListener.create(this));
		fischerToggle.addActionListener(FischerListener.create(this));
		rulesChoice.addActionListener(LevelChoiceListener.create(this));
		secondsChoice.addActionListener(SecondsChoiceListener.create(this));
		movesFirstChoice.addActionListener(MovesFirstListener.create(this));
		minutesFirstChoice.addActionListener(MinutesFirstListener.create(this));
		movesSecondChoice.addActionListener(MovesSecondListener.create(this));
		minutesSecondChoice.addActionListener(MinutesSecondListener.create(this));
		secondsMoveChoice.addActionListener(SecondsMoveListener.create(this));
		fischerMinutesChoice.addActionListener(FischerMinutesListener.create(this));
		fischerSecondsChoice.addActionListener(FischerSecondsListener.create(this));
		addOrientationListener(DialogOrientationListener.create(this));
		// Reflects the stored mode in the toggles.
		switch (settings.thinkMode) {
		case THINK_TRAIN:
			trainingLevelToggle.setSelected(true);
			break;
		case THINK_TIME:
			secondsPerMoveToggle.setSelected(true);
			break;
		case THINK_SCHEDULE:
			timeScheduleToggle.setSelected(true);
			break;
		case THINK_FISCHER:
			fischerToggle.setSelected(true);
			break;		
		}
		
		// fixedDepth 0 maps to "Rules" and 1 to 10 to the level names, in the same order as
		// rulesChoice's items. This lets changeLevel store the item index as the depth. Any other
		// depth passes the plain number.
		switch (settings.fixedDepth) {
		case 0:
			rulesChoice.setSelectedString("Rules");
			break;
		case 1:
			rulesChoice.setSelectedString("Level I");
			break;		
		case 2:
			rulesChoice.setSelectedString("Level II");
			break;
		case 3:
			rulesChoice.setSelectedString("Level III");
			break;
		case 4:
			rulesChoice.setSelectedString("Level IV");
			break;
		case 5:
			rulesChoice.setSelectedString("Level V");
			break;
		case 6:
			rulesChoice.setSelectedString("Level VI");
			break;
		case 7:
			rulesChoice.setSelectedString("Level VII");
			break;
		case 8:
			rulesChoice.setSelectedString("Level VIII");
			break;
		case 9:
			rulesChoice.setSelectedString("Level IX");
			break;
		case 10:
			rulesChoice.setSelectedString("Level X");
			break;
		default:
			rulesChoice.setSelectedString("" + settings.fixedDepth);
			break;
	}
	// thinkTime is held in milliseconds and shown in whole seconds: 15000 shows "15" and 1500
	// shows "1".
	secondsChoice.setSelectedString("" + settings.thinkTime / 1000);
	movesFirstChoice.setSelectedString("" + settings.moves1);
	minutesFirstChoice.setSelectedString("" + settings.minutes1);
	movesSecondChoice.setSelectedString("" + settings.moves2);
	minutesSecondChoice.setSelectedString("" + settings.minutes2);
	// fischer3 holds the schedule's third-period seconds per move, shown beside "3." in the
	// schedule table.
	secondsMoveChoice.setSelectedString("" + settings.fischer3);
	// fischerStart is held in seconds and shown in whole minutes: 300 shows "5" and 90 shows "1".
	fischerMinutesChoice.setSelectedString("" + settings.fischerStart / 60);
	fischerSecondsChoice.setSelectedString("" + settings.fischerPlus);
}
	
	/**
	 * The toggle handlers only switch the mode and persist it; picker values stay as stored.
	 */
	void selectTrainingLevel(com.codename1.ui.events.ActionEvent evt) {
		setThinkMode(ThinkMode.THINK_TRAIN);
		settings.saveIni();
	}

	void selectSecondsPerMove(com.codename1.ui.events.ActionEvent evt) {
		setThinkMode(ThinkMode.THINK_TIME);
		settings.saveIni();
	}

	void selectTimeSchedule(com.codename1.ui.events.ActionEvent evt) {
		setThinkMode(ThinkMode.THINK_SCHEDULE);
		settings.saveIni();
	}

	void selectFischer(com.codename1.ui.events.ActionEvent evt) {
		setThinkMode(ThinkMode.THINK_FISCHER);
		settings.saveIni();
	}

	/**
	 * Choosing a level also selects the training toggle and mode, then stores the item index as
	 * fixedDepth: "Rules" gives 0 and "Level X" gives 10.
	 */
	void changeLevel(com.codename1.ui.events.ActionEvent evt) {
		UiUtil.selectLastItem(rulesChoice);
		revalidate();
		trainingLevelToggle.setSelected(true);
		setThinkMode(ThinkMode.THINK_TRAIN);
		settings.fixedDepth = rulesChoice.getSelectedStringIndex();
		settings.saveIni();
	}

	void changeSeconds(com.codename1.ui.events.ActionEvent evt) {
		UiUtil.selectLastItem(secondsChoice);
		revalidate();
		secondsPerMoveToggle.setSelected(true);
		setThinkMode(ThinkMode.THINK_TIME);
		// Seconds are multiplied by 1000 and stored as milliseconds: "15" gives 15000.
		settings.thinkTime = BoardUtil.parseIntOrZero(secondsChoice.getSelectedString()) * 1000;
		settings.saveIni();
	}

	void changeMovesFirst(com.codename1.ui.events.ActionEvent evt) {
		UiUtil.selectLastItem(movesFirstChoice);
		revalidate();
		timeScheduleToggle.setSelected(true);
		// Each schedule picker forces schedule mode, which may ask for a clock reset in
		// setThinkMode. The picked value is stored whatever the answer.
		setThinkMode(ThinkMode.THINK_SCHEDULE);
		settings.moves1 = BoardUtil.parseIntOrZero(movesFirstChoice.getSelectedString());
		settings.saveIni();
	}

	void changeMinutesFirst(com.codename1.ui.events.ActionEvent evt) {
		UiUtil.selectLastItem(minutesFirstChoice);
		revalidate();
		timeScheduleToggle.setSelected(true);
		setThinkMode(ThinkMode.THINK_SCHEDULE);
		settings.minutes1 = BoardUtil.parseIntOrZero(minutesFirstChoice.getSelectedString());
		settings.saveIni();
	}

	void changeMovesSecond(com.codename1.ui.events.ActionEvent evt) {
		UiUtil.selectLastItem(movesSecondChoice);
		revalidate();
		timeScheduleToggle.setSelected(true);
		setThinkMode(ThinkMode.THINK_SCHEDULE);
		settings.moves2 = BoardUtil.parseIntOrZero(movesSecondChoice.getSelectedString());
		settings.saveIni();
	}

	void changeMinutesSecond(com.codename1.ui.events.ActionEvent evt) {
		UiUtil.selectLastItem(minutesSecondChoice);
		revalidate();
		timeScheduleToggle.setSelected(true);
		setThinkMode(ThinkMode.THINK_SCHEDULE);
		settings.minutes2 = BoardUtil.parseIntOrZero(minutesSecondChoice.getSelectedString());
		settings.saveIni();
	}

	void changeSecondsMove(com.codename1.ui.events.ActionEvent evt) {
		UiUtil.selectLastItem(secondsMoveChoice);
		revalidate();
		timeScheduleToggle.setSelected(true);
		setThinkMode(ThinkMode.THINK_SCHEDULE);
		// Third-period seconds per move are stored in fischer3, while schedule mode is selected.
		settings.fischer3 = BoardUtil.parseIntOrZero(secondsMoveChoice.getSelectedString());
		settings.saveIni();
	}

	void changeFischerMinutes(com.codename1.ui.events.ActionEvent evt) {
		UiUtil.selectLastItem(fischerMinutesChoice);
		revalidate();
		fischerToggle.setSelected(true);
		setThinkMode(ThinkMode.THINK_FISCHER);
		// Minutes are multiplied by 60 and stored as seconds: "5" gives 300.
		settings.fischerStart = BoardUtil.parseIntOrZero(fischerMinutesChoice.getSelectedString()) * 60;
		settings.saveIni();
	}

	void changeFischerSeconds(com.codename1.ui.events.ActionEvent evt) {
		UiUtil.selectLastItem(fischerSecondsChoice);
		revalidate();
		fischerToggle.setSelected(true);
		setThinkMode(ThinkMode.THINK_FISCHER);
		// The increment is stored unchanged in seconds.
		settings.fischerPlus = BoardUtil.parseIntOrZero(fischerSecondsChoice.getSelectedString());
		settings.saveIni();
	}

	/**
	 * Rebuilds the layout, so the narrow or wide arrangement matches the new display width.
	 */
	void onOrientationChange(com.codename1.ui.events.ActionEvent evt) {
		layoutPanel();
	}
	
	private void createControls() {
		trainingLevelToggle = ComponentFactory.createRadioButton("Training Level", BoardImages.greenArrow, 15);
		secondsPerMoveToggle = ComponentFactory.createRadioButton("Seconds Per Move", BoardImages.greenArrow, 15);
		timeScheduleToggle = ComponentFactory.createRadioButton("Time Schedule", BoardImages.greenArrow, 15);
		fischerToggle = ComponentFactory.createRadioButton("Fischer", BoardImages.greenArrow, 15);
		// The ButtonGroup makes the four toggles mutually exclusive.
		new com.codename1.ui.ButtonGroup(
			trainingLevelToggle, secondsPerMoveToggle, timeScheduleToggle, fischerToggle);
		rulesChoice = ComponentFactory.createChoiceField(
			"Rules", "Level I", "Level II", "Level III", "Level IV", "Level V",
			"Level VI",  "Level VII", "Level VIII", "Level IX", "Level X");
		rulesChoice.getAllStyles().setAlignment(4);
		secondsChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		secondsChoice.getAllStyles().setAlignment(4);
		movesFirstChoice = ComponentFactory.createChoiceField(MOVES_FIRST_PERIOD_OPTIONS);
		minutesFirstChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		movesSecondChoice = ComponentFactory.createChoiceField(MOVES_SECOND_PERIOD_OPTIONS);
		minutesSecondChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		secondsMoveChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		movesFirstChoice.getAllStyles().setAlignment(4);
		minutesFirstChoice.getAllStyles().setAlignment(4);
		movesSecondChoice.getAllStyles().setAlignment(4);
		minutesSecondChoice.getAllStyles().setAlignment(4);
		secondsMoveChoice.getAllStyles().setAlignment(4);
		fischerMinutesChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		fischerSecondsChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		fischerMinutesChoice.getAllStyles().setAlignment(4);
		fischerSecondsChoice.getAllStyles().setAlignment(4);
		// The invisible "2222" label is a width reference: setSameWidth gives it and every numeric
		// picker one common width, so the schedule and Fischer columns line up.
		com.codename1.ui.Component sampleLabel = ComponentFactory.createNamedLabel("2222");
		sampleLabel.setVisible(false);
		add(sampleLabel);
		com.codename1.ui.Component.setSameWidth(sampleLabel, secondsChoice, movesFirstChoice, minutesFirstChoice,
				movesSecondChoice, minutesSecondChoice,
				secondsMoveChoice, fischerMinutesChoice, fischerSecondsChoice);
	}
	
	/**
	 * Detaches the reused toggles and pickers from their current containers, so layoutPanel can
	 * place them in fresh ones; a Codename One component belongs to only one container.
	 */
	private void groupRadioButtons() {
		UiUtil.removeFromParent(trainingLevelToggle, secondsPerMoveToggle, timeScheduleToggle, 
				fischerToggle, rulesChoice, secondsChoice,
				movesFirstChoice, minutesFirstChoice, movesSecondChoice, minutesSecondChoice,
				secondsMoveChoice, fischerMinutesChoice,
				fischerSecondsChoice);
	}
	
	
	/**
	 * Builds a one-row table from the parts of the widest schedule row and returns its preferred
	 * width. It uses fresh pickers, so the real ones stay where they are, and the container is
	 * never added to the form.
	 */
	private int measureRowWidth(String prefix) {
		com.codename1.ui.Container measureContainer = new com.codename1.ui.Container(new com.codename1.ui.table.TableLayout(1, 6));
		com.codename1.ui.spinner.Picker movesChoice = ComponentFactory.createChoiceField(MOVES_FIRST_PERIOD_OPTIONS);
		com.codename1.ui.spinner.Picker timeChoice = ComponentFactory.createChoiceField(TIME_OPTIONS);
		com.codename1.ui.Component.setSameWidth(ComponentFactory.createNamedLabel("2222"), movesChoice, timeChoice);
		measureContainer.add(ComponentFactory.createNamedLabel(prefix));
		measureContainer.add(ComponentFactory.createNamedLabel("2."));
		measureContainer.add(movesChoice);
		measureContainer.add(ComponentFactory.createNamedLabel("Sec/Move"));
		measureContainer.add(timeChoice);
		measureContainer.add(ComponentFactory.createNamedLabel("Minutes"));
		measureContainer.revalidate();
		return measureContainer.getPreferredW();
	}
	
	/**
	 * Controls are detached first, then the form is emptied and rebuilt top to bottom. Each
	 * section is a mode toggle, then its controls, then a container from
	 * ComponentFactory.createContainer as a separator.
	 */
	final void layoutPanel() {
		groupRadioButtons();
		removeAll();
		boolean useVerticalLayout = false;
		com.codename1.ui.layouts.BoxLayout borderLayout = com.codename1.ui.layouts.BoxLayout.x();
		

		this.add(trainingLevelToggle);
		com.codename1.ui.Container levelContainer = new com.codename1.ui.Container(borderLayout);
		levelContainer.add(ComponentFactory.createNamedLabel(" "));
		levelContainer.add(rulesChoice);
		this.add(levelContainer);
		this.add(ComponentFactory.createContainer());
		
		this.add(secondsPerMoveToggle);
		com.codename1.ui.Container secondsContainer = new com.codename1.ui.Container(borderLayout);
		secondsContainer.add(ComponentFactory.createNamedLabel(" "));
		secondsContainer.add(secondsChoice);
		secondsContainer.add(ComponentFactory.createNamedLabel("Seconds"));
		this.add(secondsContainer);
		this.add(ComponentFactory.createContainer());
		
		this.add(timeScheduleToggle);
		int requiredWidth = measureRowWidth(" ");
		// A display narrower than the measured row switches both the schedule and Fischer sections
		// to their stacked arrangement.
		if (com.codename1.ui.CN.getDisplayWidth() < requiredWidth) {
			useVerticalLayout = true;
		}
		com.codename1.ui.Container scheduleContainer;
		if (useVerticalLayout) {
			// In the 5×4 table each moves picker and each minutes picker gets its own row, and the
			// minutes rows are indented by a blank number cell.
			scheduleContainer = new com.codename1.ui.Container(new com.codename1.ui.table.TableLayout(5, 4));
			scheduleContainer.add(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.add(ComponentFactory.createNamedLabel("1."));
			scheduleContainer.add(movesFirstChoice);
			scheduleContainer.add(ComponentFactory.createNamedLabel("Moves in"));
			scheduleContainer.add(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.add(ComponentFactory.createNamedLabel("  "));
			scheduleContainer.add(minutesFirstChoice);
			scheduleContainer.add(ComponentFactory.createNamedLabel("Minutes"));
			scheduleContainer.add(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.add(ComponentFactory.createNamedLabel("2."));
			scheduleContainer.add(movesSecondChoice);
			scheduleContainer.add(ComponentFactory.createNamedLabel("Moves in"));
			scheduleContainer.add(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.add(ComponentFactory.createNamedLabel("  "));
			scheduleContainer.add(minutesSecondChoice);
			scheduleContainer.add(ComponentFactory.createNamedLabel("Minutes"));
			scheduleContainer.add(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.add(ComponentFactory.createNamedLabel("3."));
			scheduleContainer.add(secondsMoveChoice);
			scheduleContainer.add(ComponentFactory.createNamedLabel("Sec/Move"));
		} else {
			// In the 3×6 table moves and minutes share one row per period; the third row fills
			// only four cells.
			scheduleContainer = new com.codename1.ui.Container(new com.codename1.ui.table.TableLayout(3, 6));
			scheduleContainer.add(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.add(ComponentFactory.createNamedLabel("1."));
			scheduleContainer.add(movesFirstChoice);
			scheduleContainer.add(ComponentFactory.createNamedLabel("Moves in"));
			scheduleContainer.add(minutesFirstChoice);
			scheduleContainer.add(ComponentFactory.createNamedLabel("Minutes"));
			scheduleContainer.add(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.add(ComponentFactory.createNamedLabel("2."));
			scheduleContainer.add(movesSecondChoice);
			scheduleContainer.add(ComponentFactory.createNamedLabel("Moves in"));
			scheduleContainer.add(minutesSecondChoice);
			scheduleContainer.add(ComponentFactory.createNamedLabel("Minutes"));
			scheduleContainer.add(ComponentFactory.createNamedLabel(" "));
			scheduleContainer.add(ComponentFactory.createNamedLabel("3."));
			scheduleContainer.add(secondsMoveChoice);
			scheduleContainer.add(ComponentFactory.createNamedLabel("Sec/Move"));
		}
		this.add(scheduleContainer);
		this.add(ComponentFactory.createContainer());
		
		this.add(fischerToggle);
		if (useVerticalLayout) {
			// Splits the Fischer minutes and increment into two rows.
			com.codename1.ui.Container fischerContainer = new com.codename1.ui.Container(borderLayout);
			com.codename1.ui.Container fischerSecondRow = new com.codename1.ui.Container(borderLayout);
			fischerContainer.add(ComponentFactory.createNamedLabel(" "));
			fischerContainer.add(fischerMinutesChoice);
			fischerContainer.add(ComponentFactory.createNamedLabel("Minutes +"));
			fischerSecondRow.add(ComponentFactory.createNamedLabel(" "));
			fischerSecondRow.add(fischerSecondsChoice);
			fischerSecondRow.add(ComponentFactory.createNamedLabel("Sec/Move"));
			this.add(fischerContainer);
			this.add(fischerSecondRow);
		} else {
			com.codename1.ui.Container fischerContainer = new com.codename1.ui.Container(borderLayout);
			fischerContainer.add(ComponentFactory.createNamedLabel(" "));
			fischerContainer.add(fischerMinutesChoice);
			fischerContainer.add(ComponentFactory.createNamedLabel("Minutes +"));
			fischerContainer.add(fischerSecondsChoice);
			fischerContainer.add(ComponentFactory.createNamedLabel("Sec/Move"));
			this.add(fischerContainer);			
		}
		// Lays out the rebuilt form.
		revalidate();
	}
	
	private void setupDialog(com.codename1.ui.Form owner) {
		UiUtil.addBackButton(this, owner);
	}
	
	/**
	 * Schedule and Fischer modes go through Dialogs.confirmReset. On true the mode is stored and
	 * the clock is reset; on false the stored mode stays and its toggle is reselected. While the
	 * clock is counting down, picking the mode already stored asks nothing; when it isn't counting
	 * down, the question is asked even for the same mode. Training and seconds-per-move modes are
	 * stored at once and stop an active count-down without asking.
	 */
	final void setThinkMode(ThinkMode mode) {
		// The clock comes from the ChessGameController singleton, so resets act on the game's own
		// timer.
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
		// Undoes the radio click by reselecting the toggle of the mode that is still stored.
		if (priorModeRestored) {
			switch (settings.thinkMode) {
				case THINK_TRAIN:
					trainingLevelToggle.setSelected(true);
					break;
				case THINK_TIME:
					secondsPerMoveToggle.setSelected(true);
					break;
				case THINK_SCHEDULE:
					timeScheduleToggle.setSelected(true);
					break;
				case THINK_FISCHER:
					fischerToggle.setSelected(true);
					break;		
			 }
		}
	}
}
