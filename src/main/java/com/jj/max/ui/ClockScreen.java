/*
 * Lets the user view and set the remaining time of both sides of a chess clock as hours, minutes
 * and seconds, each chosen from a fixed choice list. The constructor lays out a Reset button and
 * two rows of three pickers, then shows the clock's current times through updateTime. Each picker
 * change builds an h:mm:ss string from the three pickers in its row and passes it to the clock,
 * with side 1 for the first (white) row and -1 for the second (black) row. Reset resets the clock
 * and writes both times back into the pickers.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessClock;

public class ClockScreen extends com.codename1.ui.Form {

  /**
   * Hour choices "0", "1" and "2", filled by the static block and shared by both hour pickers.
   */
  private static final String[] digitStrings = new String[3];
  /**
   * Minute and second choices "00" to "59", zero-padded so they match the strings that updateTime
   * selects.
   */
  private static final String[] twoDigitStrings = new String[60];

  final com.codename1.ui.spinner.Picker firstHours;
  final com.codename1.ui.spinner.Picker firstMinutes;
  final com.codename1.ui.spinner.Picker firstSeconds;
  final com.codename1.ui.spinner.Picker secondHours;
  final com.codename1.ui.spinner.Picker secondMinutes;
  final com.codename1.ui.spinner.Picker secondSeconds;

  static {
    for (int i = 0; i < digitStrings.length; i++) {
      digitStrings[i] = ("" + i);
    }
    for (int i = 0; i < twoDigitStrings.length; i++) {
      // Pads single digits: 7 becomes "07", while 42 stays "42".
      twoDigitStrings[i] = (i < 10 ? "0" : "") + i;
    }
  }

  /**
   * Constructor populates this Screen with all its components and
   * actions.
   */
  public ClockScreen(com.codename1.ui.Form backScreen, ChessClock clock) {
    super("Clock");
    setName("Clock");
    addBackButton(backScreen);
    setTransitionOutAnimator(com.codename1.ui.animations.CommonTransitions.createEmpty());
    setLayout(com.codename1.ui.layouts.BoxLayout.y());
    
    // One layout instance is shared by all four row containers below, so they all lay out the same
    // way.
    com.codename1.ui.layouts.FlowLayout labelGrid = new com.codename1.ui.layouts.FlowLayout(4, 4);
    labelGrid.setValignByRow(true);

    com.codename1.ui.Button resetButton = ComponentFactory.createButton("Reset");
    com.codename1.ui.Container whiteLabelPanel = new com.codename1.ui.Container(labelGrid);
    com.codename1.ui.Container firstTime = new com.codename1.ui.Container(labelGrid);
    com.codename1.ui.Container blackLabelPanel = new com.codename1.ui.Container(labelGrid);
    com.codename1.ui.Container secondTime = new com.codename1.ui.Container(labelGrid);

    com.codename1.ui.Label whiteLabel = ComponentFactory.createNamedLabel("White");
    com.codename1.ui.Label blackLabel = ComponentFactory.createNamedLabel("Black");
    whiteLabelPanel.add(whiteLabel);
    blackLabelPanel.add(blackLabel);
    String[] digits = digitStrings;
    String[] twoDigits = twoDigitStrings;
    // Hour pickers get the three-entry list, and minute and second pickers get the sixty-entry
    // list.
    firstHours = ComponentFactory.createChoiceField(digits);
    firstMinutes = ComponentFactory.createChoiceField(twoDigits);
    firstSeconds = ComponentFactory.createChoiceField(twoDigits);
    secondHours = ComponentFactory.createChoiceField(digits);
    secondMinutes = ComponentFactory.createChoiceField(twoDigits);
    secondSeconds = ComponentFactory.createChoiceField(twoDigits);
    firstHours.getAllStyles().setAlignment(4);
    firstMinutes.getAllStyles().setAlignment(4);
    firstSeconds.getAllStyles().setAlignment(4);
    secondHours.getAllStyles().setAlignment(4);
    secondMinutes.getAllStyles().setAlignment(4);
    secondSeconds.getAllStyles().setAlignment(4);
    firstTime.add(firstHours);
    firstTime.add(ComponentFactory.createNamedLabel(":"));
    firstTime.add(firstMinutes);
    firstTime.add(ComponentFactory.createNamedLabel(":"));
    firstTime.add(firstSeconds);
    secondTime.add(secondHours);
    secondTime.add(ComponentFactory.createNamedLabel(":"));
    secondTime.add(secondMinutes);
    secondTime.add(ComponentFactory.createNamedLabel(":"));
    secondTime.add(secondSeconds);
    add(ComponentFactory.createNamedLabel(" "));
    add(resetButton);
    add(ComponentFactory.createNamedLabel(" "));
    add(whiteLabelPanel);
    add(firstTime);
    add(ComponentFactory.createNamedLabel(" "));
    add(blackLabelPanel);
    add(secondTime);
    // The hidden label is passed to setSameWidth below along with the six pickers, so all of them
    // get the same preferred width and the two time rows stay aligned whatever is selected.
    com.codename1.ui.Component sizingLabel = ComponentFactory.createNamedLabel("222");
    sizingLabel.setVisible(false);
    add(sizingLabel);

    com.codename1.ui.Component.setSameWidth(sizingLabel, firstHours, firstMinutes, firstSeconds,
        secondHours, secondMinutes, secondSeconds);

    // Reset and five of the pickers get listeners from factory classes that receive this screen
    // and the clock; the sixth picker uses the lambda below.
    resetButton.addActionListener(ClockResetListener.create(this, clock));

    firstHours.addActionListener(FirstHoursListener.create(this, clock));
    firstMinutes.addActionListener(FirstMinutesListener.create(this, clock));
    firstSeconds.addActionListener(FirstSecondsListener.create(this, clock));
    secondHours.addActionListener(SecondHoursListener.create(this, clock));
    secondMinutes.addActionListener(SecondMinutesListener.create(this, clock));
    // Side 1 is the first (white) clock, side -1 the second (black) one
    secondSeconds.addActionListener((com.codename1.ui.events.ActionEvent evt) -> {
      // Same steps as the static handlers: adjust the selection, lay the form out again, then send
      // the whole black row, for example "0:05:00", so changing one field keeps the other two.
      UiUtil.selectLastItem(secondSeconds);
      revalidate();
      clock.setTimeFromText(-1, secondHours.getSelectedString() + ":"
          + secondMinutes.getSelectedString() + ":" + secondSeconds.getSelectedString());
    });
    // Fills the pickers from the clock's current times, so the screen opens showing them.
    updateTime(clock.getTime(1),
        clock.getTime(-1));
  }

  static void resetClock(ClockScreen screen, ChessClock clock,
      com.codename1.ui.events.ActionEvent event) {
    // The clock is reset first and both sides are read back afterwards, so the pickers show the
    // reset values; revalidate then lays out the form after the changed selections.
    clock.reset();
    screen.updateTime(clock.getTime(1), clock.getTime(-1));
    screen.revalidate();
  }

  static void firstHoursChanged(ClockScreen screen, ChessClock clock,
      com.codename1.ui.events.ActionEvent event) {
    // Static, so the screen and clock are passed in; the clock text is built after this selection
    // step, so it reads whatever selection the step leaves.
    UiUtil.selectLastItem(screen.firstHours);
    screen.revalidate();
    // All three white fields are read even though only hours changed, because setTimeFromText
    // takes the full time: 1, 30 and 00 give "1:30:00".
    clock.setTimeFromText(1, screen.firstHours.getSelectedString() + ":"
        + screen.firstMinutes.getSelectedString() + ":" + screen.firstSeconds.getSelectedString());
  }

  static void firstMinutesChanged(ClockScreen screen, ChessClock clock,
      com.codename1.ui.events.ActionEvent event) {
    UiUtil.selectLastItem(screen.firstMinutes);
    screen.revalidate();
    // Same steps as firstHoursChanged, for the white minutes picker.
    clock.setTimeFromText(1, screen.firstHours.getSelectedString() + ":"
        + screen.firstMinutes.getSelectedString() + ":" + screen.firstSeconds.getSelectedString());
  }

  static void firstSecondsChanged(ClockScreen screen, ChessClock clock,
      com.codename1.ui.events.ActionEvent event) {
    UiUtil.selectLastItem(screen.firstSeconds);
    screen.revalidate();
    clock.setTimeFromText(1, screen.firstHours.getSelectedString() + ":"
        + screen.firstMinutes.getSelectedString() + ":" + screen.firstSeconds.getSelectedString());
  }

  static void secondHoursChanged(ClockScreen screen, ChessClock clock,
      com.codename1.ui.events.ActionEvent event) {
    UiUtil.selectLastItem(screen.secondHours);
    screen.revalidate();
    // Same steps for the black row, sent as side -1.
    clock.setTimeFromText(-1, screen.secondHours.getSelectedString() + ":"
        + screen.secondMinutes.getSelectedString() + ":" + screen.secondSeconds.getSelectedString());
  }

  static void secondMinutesChanged(ClockScreen screen, ChessClock clock,
      com.codename1.ui.events.ActionEvent event) {
    UiUtil.selectLastItem(screen.secondMinutes);
    screen.revalidate();
    clock.setTimeFromText(-1, screen.secondHours.getSelectedString() + ":"
        + screen.secondMinutes.getSelectedString() + ":" + screen.secondSeconds.getSelectedString());
  }

  private void addBackButton(com.codename1.ui.Form backScreen) {
    UiUtil.addBackButton(this, backScreen);
  }

  /** Update the display with the time in milliseconds. */
  final void updateTime(long white, long black) {
    // Negative times are clamped to zero, so the pickers never receive a negative value.
    if (black < 0) {
      black = 0;
    }
    if (white < 0) {
      white = 0;
    }
    // Adding 500 before dividing rounds to the nearest second: 1,499 ms gives 1 s, and 1,500 ms
    // gives 2 s.
    int whiteTotal = (int) ((white + 500) / 1000), blackTotal = (int) ((black
        + 500) / 1000);
    int firstHourValue, firstMinuteValue, firstSecondValue, blackHourValue,
    blackMinuteValue, blackSecondValue;
    // Worked example: 3,724 s gives 1 hour and leaves 124 s, which gives 2 minutes and 4 seconds,
    // shown as "1", "02" and "04".
    firstHourValue = whiteTotal / 3600;
    whiteTotal -= firstHourValue * 3600;
    firstMinuteValue = whiteTotal / 60;
    whiteTotal -= firstMinuteValue * 60;
    firstSecondValue = whiteTotal;
    blackHourValue = blackTotal / 3600;
    blackTotal -= blackHourValue * 3600;
    blackMinuteValue = blackTotal / 60;
    blackTotal -= blackMinuteValue * 60;
    blackSecondValue = blackTotal;
    // Hours are unpadded while minutes and seconds are zero-padded, matching the picker strings so
    // that setSelectedString finds them.
    firstHours.setSelectedString("" + firstHourValue);
    firstMinutes.setSelectedString("" + (firstMinuteValue < 10 ? "0" : "")
        + firstMinuteValue);
    firstSeconds.setSelectedString("" + (firstSecondValue < 10 ? "0" : "")
        + firstSecondValue);
    secondHours.setSelectedString("" + blackHourValue);
    secondMinutes.setSelectedString("" + (blackMinuteValue < 10 ? "0" : "")
        + blackMinuteValue);
    secondSeconds.setSelectedString("" + (blackSecondValue < 10 ? "0" : "")
        + blackSecondValue);
  }
}
