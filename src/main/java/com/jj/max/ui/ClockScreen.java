package com.jj.max.ui;

import com.dorvolio.max.ChessClock;

public class ClockScreen extends b.a.r.y {

  /**
   * Hours choices are 0 to 2 only, so the clock editor cannot enter more than 2 hours per side.
   */
  private static final String[] digitStrings = new String[3];
  private static final String[] twoDigitStrings = new String[60];

  final b.a.r.j1.k firstHours;
  final b.a.r.j1.k firstMinutes;
  final b.a.r.j1.k firstSeconds;
  final b.a.r.j1.k secondHours;
  final b.a.r.j1.k secondMinutes;
  final b.a.r.j1.k secondSeconds;

  static {
    for (int i = 0; i < digitStrings.length; i++) {
      digitStrings[i] = ("" + i);
    }
    for (int i = 0; i < twoDigitStrings.length; i++) {
      // Values below 10 get a leading zero, e.g. 5 becomes "05", matching the text updateTime
      // writes.
      twoDigitStrings[i] = (i < 10 ? "0" : "") + i;
    }
  }

  /**
   * Constructor populates this Screen with all its components and
   * actions.
   */
  public ClockScreen(b.a.r.y backScreen, ChessClock clock) {
    super("Clock");
    l5("Clock");
    attachTo(backScreen);
    Ga(b.a.r.b1.d.n());
    c8(b.a.r.f1.b_2.q());
    
    b.a.r.f1.c_2 labelGrid = new b.a.r.f1.c_2(4, 4);
    labelGrid.q(true);

    b.a.r.f resetButton = ComponentFactory.createButton("Reset");
    b.a.r.q whiteLabelPanel = new b.a.r.q(labelGrid);
    b.a.r.q firstTime = new b.a.r.q(labelGrid);
    b.a.r.q blackLabelPanel = new b.a.r.q(labelGrid);
    b.a.r.q secondTime = new b.a.r.q(labelGrid);

    b.a.r.g0 whiteLabel = ComponentFactory.createNamedLabel("White");
    b.a.r.g0 blackLabel = ComponentFactory.createNamedLabel("Black");
    whiteLabelPanel.o6(whiteLabel);
    blackLabelPanel.o6(blackLabel);
    String[] digits = digitStrings;
    String[] twoDigits = twoDigitStrings;
    firstHours = ComponentFactory.createChoiceField(digits);
    firstMinutes = ComponentFactory.createChoiceField(twoDigits);
    firstSeconds = ComponentFactory.createChoiceField(twoDigits);
    secondHours = ComponentFactory.createChoiceField(digits);
    secondMinutes = ComponentFactory.createChoiceField(twoDigits);
    secondSeconds = ComponentFactory.createChoiceField(twoDigits);
    firstHours.T0().i0(4);
    firstMinutes.T0().i0(4);
    firstSeconds.T0().i0(4);
    secondHours.T0().i0(4);
    secondMinutes.T0().i0(4);
    secondSeconds.T0().i0(4);
    firstTime.o6(firstHours);
    firstTime.o6(ComponentFactory.createNamedLabel(":"));
    firstTime.o6(firstMinutes);
    firstTime.o6(ComponentFactory.createNamedLabel(":"));
    firstTime.o6(firstSeconds);
    secondTime.o6(secondHours);
    secondTime.o6(ComponentFactory.createNamedLabel(":"));
    secondTime.o6(secondMinutes);
    secondTime.o6(ComponentFactory.createNamedLabel(":"));
    secondTime.o6(secondSeconds);
    o6(ComponentFactory.createNamedLabel(" "));
    o6(resetButton);
    o6(ComponentFactory.createNamedLabel(" "));
    o6(whiteLabelPanel);
    o6(firstTime);
    o6(ComponentFactory.createNamedLabel(" "));
    o6(blackLabelPanel);
    o6(secondTime);
    // This hidden label is passed first to y5 with all six fields, apparently as the sizing
    // reference for the fields.
    b.a.r.n sizingLabel = ComponentFactory.createNamedLabel("222");
    sizingLabel.Q5(false);
    o6(sizingLabel);

    b.a.r.n.y5(sizingLabel, firstHours, firstMinutes, firstSeconds,
        secondHours, secondMinutes, secondSeconds);

    resetButton.Y6(ClockRefreshListener.create(this, clock));

    firstHours.Y6(ClockSelectListener.create(this, clock));
    firstMinutes.Y6(ClockCheckListener.create(this, clock));
    firstSeconds.Y6(ProgressListener.create(this, clock));
    secondHours.Y6(ToggleListener.create(this, clock));
    secondMinutes.Y6(GameEventHandler.create(this, clock));
    // Side 1 is the first (white) clock, side -1 the second (black) one
    secondSeconds.Y6((b.a.r.c1.a_2 evt) -> {
      UiUtil.selectLastItem(secondSeconds);
      T7();
      // The time is rebuilt as "h:mm:ss" from all three fields, so changing one field resends the
      // whole time.
      clock.setTimeFromText(-1, secondHours.X7() + ":"
          + secondMinutes.X7() + ":" + secondSeconds.X7());
    });
    // The fields start out showing the clock's current times rather than the first choice of each
    // list.
    updateTime(clock.getTime(1),
        clock.getTime(-1));
  }

  static void resetClock(ClockScreen screen, ChessClock clock,
      b.a.r.c1.a_2 event) {
    // The clock is reset before redisplay so the fields show the post-reset times.
    clock.reset();
    screen.updateTime(clock.getTime(1), clock.getTime(-1));
    screen.T7();
  }

  static void firstHoursChanged(ClockScreen screen, ChessClock clock,
      b.a.r.c1.a_2 event) {
    UiUtil.selectLastItem(screen.firstHours);
    screen.T7();
    // Rebuilds the full first-side time from all three fields, e.g. "1:05:00" for side 1.
    clock.setTimeFromText(1, screen.firstHours.X7() + ":"
        + screen.firstMinutes.X7() + ":" + screen.firstSeconds.X7());
  }

  static void firstMinutesChanged(ClockScreen screen, ChessClock clock,
      b.a.r.c1.a_2 event) {
    UiUtil.selectLastItem(screen.firstMinutes);
    screen.T7();
    clock.setTimeFromText(1, screen.firstHours.X7() + ":"
        + screen.firstMinutes.X7() + ":" + screen.firstSeconds.X7());
  }

  static void firstSecondsChanged(ClockScreen screen, ChessClock clock,
      b.a.r.c1.a_2 event) {
    UiUtil.selectLastItem(screen.firstSeconds);
    screen.T7();
    clock.setTimeFromText(1, screen.firstHours.X7() + ":"
        + screen.firstMinutes.X7() + ":" + screen.firstSeconds.X7());
  }

  static void secondHoursChanged(ClockScreen screen, ChessClock clock,
      b.a.r.c1.a_2 event) {
    UiUtil.selectLastItem(screen.secondHours);
    screen.T7();
    // Side -1 is the second clock, so the second set of fields supplies the text.
    clock.setTimeFromText(-1, screen.secondHours.X7() + ":"
        + screen.secondMinutes.X7() + ":" + screen.secondSeconds.X7());
  }

  static void secondMinutesChanged(ClockScreen screen, ChessClock clock,
      b.a.r.c1.a_2 event) {
    UiUtil.selectLastItem(screen.secondMinutes);
    screen.T7();
    clock.setTimeFromText(-1, screen.secondHours.X7() + ":"
        + screen.secondMinutes.X7() + ":" + screen.secondSeconds.X7());
  }

  private void attachTo(b.a.r.y backScreen) {
    UiUtil.addBackButton(this, backScreen);
  }

  /** Update the display with the time in milliseconds. */
  final void updateTime(long white, long black) {
    // Negative remaining times are clamped to zero so the display never shows negative digits.
    if (black < 0) {
      black = 0;
    }
    if (white < 0) {
      white = 0;
    }
    // Milliseconds are rounded to the nearest second, e.g. 1499 ms gives 1 and 1500 ms gives 2.
    int whiteTotal = (int) ((white + 500) / 1000), blackTotal = (int) ((black
        + 500) / 1000);
    int firstHourValue, firstMinuteValue, firstSecondValue, blackHourValue,
    blackMinuteValue, blackSecondValue;
    // E.g. 3725 s gives 1 hour, then 2 minutes, then 5 seconds.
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
    firstHours.l8("" + firstHourValue);
    firstMinutes.l8("" + (firstMinuteValue < 10 ? "0" : "")
        + firstMinuteValue);
    firstSeconds.l8("" + (firstSecondValue < 10 ? "0" : "")
        + firstSecondValue);
    secondHours.l8("" + blackHourValue);
    secondMinutes.l8("" + (blackMinuteValue < 10 ? "0" : "")
        + blackMinuteValue);
    secondSeconds.l8("" + (blackSecondValue < 10 ? "0" : "")
        + blackSecondValue);
  }
}
