/*
 * Draws a series of integer values into two off-screen images, which are built once in the
 * constructor. Each value is divided by 1000 and clamped to [-10, 10]. The plot image holds the
 * background, a horizontal value grid, vertical column lines with move-number labels, a dotted
 * curve and one dot per value. A narrower second image holds the value labels. layout runs first
 * and fills every geometry field (margins, image sizes, value range and step, scales, origins),
 * and the drawing methods read these fields through xPixel and yPixel. Entries equal to -1000001
 * are skipped by the range search, the curve and the dots.
 */
package com.jj.max.ui;

public class EvalGraph {
  /**
   * One font serves both the measurements in layout and the text in both images, so the widths
   * computed in layout match the drawn labels.
   */
  private static final com.codename1.ui.Font font = com.codename1.ui.Font.createSystemFont(0, 0, 8);
  private int labelWidth;
  private int xLabelHeight;
  private int yLabelOffset;
  private int xAxisY;
  private int topMargin;
  private int[] values;
  private int valueCount;
  /**
   * When true, the move-number labels shift one column to the right (see drawGrid).
   */
  private boolean oddStart;
  private final int selectedIndex;
  /**
   * Number of columns, the larger of valueCount and 50; set by layout.
   */
  private int gridCount;
  private int plotWidth;
  private int plotHeight;
  private double yMin;
  private double yMax;
  private double yStep;
  /**
   * xScale is pixels per column and yScale is pixels per value unit; both are set by layout.
   */
  private double xScale;
  private double yScale;
  /**
   * Pixel positions of column 0 and of value 0; xPixel and yPixel measure from these.
   */
  private int xOrigin;
  private int yOrigin;
  private final com.codename1.ui.Image plotImage;
  private final com.codename1.ui.Image labelImage;

  /**
   * values must hold at least valueCount entries, and selectedIndex is the column marked with a
   * vertical line. layout must run before the images are created, because their sizes come from
   * it.
   */
  public EvalGraph(int[] values, int valueCount, boolean oddStart, int selectedIndex, int width, int height) {
    this.values = values;
    this.valueCount = valueCount;
    this.oddStart = oddStart;
    this.selectedIndex = selectedIndex;
    this.layout(width, height);
    // The label image is labelWidth wide and as tall as the plot, so its labels line up with the
    // plot's grid rows.
    this.labelImage = com.codename1.ui.Image.createImage(this.labelWidth, this.plotHeight);
    com.codename1.ui.Graphics labelGraphics = this.labelImage.getGraphics();
    com.codename1.ui.Font graphFont = font;
    labelGraphics.setFont(graphFont);
    labelGraphics.setAlpha(255);
    this.drawYLabels(labelGraphics);
    this.plotImage = com.codename1.ui.Image.createImage(this.plotWidth, this.plotHeight);
    this.plotImage.getHeight();
    this.plotImage.getWidth();
    com.codename1.ui.Graphics plotGraphics = this.plotImage.getGraphics();
    plotGraphics.setFont(graphFont);
    plotGraphics.setAlpha(255);
    this.drawBackground(plotGraphics);
    this.drawGrid(plotGraphics);
    this.drawCurve(plotGraphics);
    this.drawPoints(plotGraphics);
  }

  // Widens the range one step at a time, alternating top and bottom while staying within [-10, 10].
  private void padRange(int count) {
    boolean extendedTop = false;

    while (count > 0) {
      double max = this.yMax;
      double min = this.yMin;
      double roomBelow = min - -10.0;
      double step = this.yStep;
      // Example: yMin 0, yMax 0.2, step 0.1, count 2. The first pass raises yMax to 0.3, and the
      // second lowers yMin to -0.1 because the top was just extended.
      if (10.0 - max < step) {
        this.yMin = min - step;
        extendedTop = false;
      } else if (roomBelow < step || !extendedTop) {
        this.yMax = max + step;
        extendedTop = true;
      } else {
        this.yMin = min - step;
        extendedTop = false;
      }

      --count;
    }

  }

  private void drawBackground(com.codename1.ui.Graphics graphics) {
    graphics.setColor(2699571);
    graphics.fillRect(0, 0, this.plotWidth, this.plotHeight);
  }

  // -1000001 marks a missing value.
  private void drawCurve(com.codename1.ui.Graphics graphics) {
    graphics.setColor(65280);
    int index = 0;

    // Finds the first present value, where the curve starts.
    while (index < this.valueCount && this.values[index] == -1000001) {
      ++index;
    }

    // If no value is present (or valueCount is 0), only the background and grid are drawn.
    if (index == this.valueCount) {
      return;
    }

    int lastX = this.xPixel(index);
    int lastY = this.yPixel(this.valueAt(index));

    for (++index; index < this.valueCount; ++index) {
      // A missing value is skipped without moving lastX and lastY, so the curve bridges the gap
      // straight to the next present value.
      if (this.values[index] != -1000001) {
        double value = this.valueAt(index);
        int x = this.xPixel(index);
        int y = this.yPixel(value);
        this.drawDottedLine(graphics, lastX, lastY, x, y, 4);
        lastX = x;
        lastY = y;
      }
    }
  }

  private void drawGrid(com.codename1.ui.Graphics graphics) {
    graphics.setColor(10066329);
    int right = this.xPixel(this.gridCount);
    // The grid has steps + 1 lines, and rounding absorbs floating error in the division. For
    // example, the range -0.5..1.5 with step 0.5 gives 4 steps and lines at -0.5, 0, 0.5, 1 and
    // 1.5.
    int steps = (int)Math.round((this.yMax - this.yMin) / this.yStep);

    for(int step = 0; step <= steps; ++step) {
      double value = this.yMin + (double)step * this.yStep;
      // The line at value 0 is drawn in the highlight colour, which is then reset so later lines
      // use the grid colour.
      if (isNearZero(value)) {
        graphics.setColor(15658734);
      }

      graphics.drawLine(this.xPixel(0), this.yPixel(value), right, this.yPixel(value));
      if (isNearZero(value)) {
        graphics.setColor(10066329);
      }
    }

    byte offset;
    if (this.oddStart) {
      offset = 1;
    } else {
      offset = 0;
    }

    for(int column = 0; column <= this.gridCount; ++column) {
      // Each column line spans the data band, from xAxisY down to plotHeight - topMargin; the
      // labels sit below it.
      graphics.drawLine(this.xPixel(column), this.xAxisY, this.xPixel(column), this.plotHeight - this.topMargin);
      int position = column + offset;
      // Only even positions get a label, so two columns share each move number. Without oddStart,
      // columns 0, 2 and 4 read 1, 2 and 3; with it, columns 1, 3 and 5 read 2, 3 and 4.
      if (position % 2 == 0) {
        int moveNumber = position / 2 + 1;
        String label = "" + moveNumber;
        int textWidth = font.stringWidth(label);
        int remainder = moveNumber % 10;
        // every tenth move number is drawn highlighted
        if (remainder == 0) {
          graphics.setColor(15658734);
        }

        // The label is centred horizontally on its column and drawn in the strip under the data
        // band.
        graphics.drawString(label, this.xPixel(column) - textWidth / 2, this.plotHeight - this.xLabelHeight);
        if (remainder == 0) {
          graphics.setColor(10066329);
        }
      }
    }

    graphics.setColor(65280);
    int selected = this.selectedIndex;
    graphics.drawLine(this.xPixel(selected), this.xAxisY, this.xPixel(selected), this.plotHeight - this.topMargin);
  }

  private void drawPoints(com.codename1.ui.Graphics graphics) {
    graphics.setColor(65280);
    int index = 0;

    while(true) {
      int count = this.valueCount;
      if (index >= count) {
        return;
      }

      if (this.values[index] != -1000001) {
        // A filled circle 10 px across, centred on the point.
        graphics.fillArc(this.xPixel(index) - 5, this.yPixel(this.valueAt(index)) - 5, 10, 10, 0, 360);
      }

      ++index;
    }
  }

  private void drawYLabels(com.codename1.ui.Graphics graphics) {
    // Uses the same background colour as the plot, so the two images read as one.
    graphics.setColor(2699571);
    graphics.fillRect(0, 0, this.labelWidth, this.plotHeight);
    graphics.setColor(10066329);
    int steps = (int)Math.round((this.yMax - this.yMin) / this.yStep);

    for(int step = 0; step <= steps; ++step) {
      double value = this.yMin + (double)step * this.yStep;
      String label = this.formatLabel(value);
      // Measuring with a trailing space right-aligns each label one space short of the image's
      // right edge.
      int textWidth = font.stringWidth(label + " ");
      if (isNearZero(value)) {
        graphics.setColor(15658734);
      }

      // The text top is raised by half a line height, so the label sits centred on its grid line.
      graphics.drawString(label, this.labelWidth - textWidth, this.yPixel(value) - this.yLabelOffset);
      if (isNearZero(value)) {
        graphics.setColor(10066329);
      }
    }

  }

  /**
   * Stamps a filled circle of diameter size at every whole pixel of distance along the segment, up
   * to its length. If both ends coincide, length is 0 and the unit step is NaN. Casting 0 * NaN to
   * int gives 0, so a single dot is drawn at the start.
   */
  private void drawDottedLine(com.codename1.ui.Graphics graphics, int x1, int y1, int x2, int y2, int size) {
    int dx = x2 - x1;
    int dy = y2 - y1;
    double length = Math.sqrt((double)(dx * dx + dy * dy));
    double stepX = (double)dx / length;
    double stepY = (double)dy / length;

    for(int distance = 0; (double)distance <= length; ++distance) {
      int half = size / 2;
      graphics.fillArc(x1 + (int)(distance * stepX) - half, y1 + (int)(distance * stepY) - half, size, size, 0, 360);
    }

  }

  private double valueAt(int index) {
    double value = (double)this.values[index];
    // Example: 2350 gives 2.35, 15000 gives 10 and -12000 gives -10.
    return Math.min(10.0D, Math.max(-10.0D, value / 1000.0D));
  }

  private String formatLabel(double value) {
    // Rounds to tenths. Non-negative values get a leading space so they align with negative ones.
    // With step 1 or 2 only the whole part is shown, so 4.0 gives " 4". Otherwise one decimal is
    // shown: -1.5 gives "-1.5" and 0.2 gives " 0.2".
    int tenths = (int)Math.round(value * 10.0D);
    String sign;
    if (tenths < 0) {
      sign = "-";
    } else {
      sign = " ";
    }

    tenths = Math.abs(tenths);
    double step = this.yStep;
    if (step != 1.0D && step != 2.0D) {
      String whole = "" + tenths / 10;
      String fraction = "" + tenths % 10;
      return sign + whole + "." + fraction;
    } else {
      return sign + tenths / 10;
    }
  }

  private boolean isNearZero(double value) {
    boolean nearZero;
    // The tolerance absorbs floating error from yMin + step * yStep, so the zero grid line is
    // still found; for example, -0.3 + 3 * 0.1 is not exactly 0.
    if (Math.abs(value) <= 0.004D) {
      nearZero = true;
    } else {
      nearZero = false;
    }

    return nearZero;
  }

  private int xPixel(int index) {
    int origin = this.xOrigin;
    double scale = this.xScale;
    double position = (double)index;
    // The scaled position is truncated toward zero.
    return origin + (int)(scale * position);
  }

  private int yPixel(double value) {
    // Screen y grows downward, so larger values map to smaller y.
    return this.yOrigin - (int)(this.yScale * value);
  }

  private void layout(int width, int height) {
    com.codename1.ui.Font layoutFont = font;
    int lineHeight = layoutFont.getHeight();
    // The label column is sized for the widest label text, "-10.0 ".
    this.labelWidth = layoutFont.stringWidth("-10.0 ");
    // Leaves one digit's width of margin at the left of the plot.
    this.xOrigin = layoutFont.stringWidth("0");
    // The data band runs from xAxisY (half a line from the top) down to plotHeight - topMargin,
    // and the lowest 1.5 lines hold the move numbers.
    this.topMargin = lineHeight * 3 / 2;
    this.xAxisY = lineHeight / 2;
    this.xLabelHeight = lineHeight;
    this.yLabelOffset = this.xAxisY;
    int columns = Math.max(this.valueCount, 50);
    this.gridCount = columns;
    // With more than 50 columns the plot image widens in proportion, so column spacing stays that
    // of 50 columns. For example, width 400, labelWidth 40 and 100 values give a plotWidth of 720.
    this.plotWidth = columns > 50 ? columns * (width - this.labelWidth) / 50 : width - this.labelWidth;
    this.plotHeight = height;
    double min = 2.147483647E9D;
    double max = -2.147483648E9D;
    int found = 0;

    for(int index = 0; index < this.valueCount; ++index) {
      if (this.values[index] != -1000001) {
        double value = this.valueAt(index);
        min = Math.min(min, value);
        max = Math.max(max, value);
        ++found;
      }
    }

    // With no present values the range collapses to 0..0, which gives step 0.1 and then padding to
    // four steps.
    if (found == 0) {
      max = 0.0D;
      min = 0.0D;
    }

    // Picks the smallest of 0.1, 0.2, 0.5, 1 and 2 that keeps the span within about ten steps.
    // Example: min -1.3 and max 3.1 give 0.44, so step 0.5. Then yMin = floor(-2.6) * 0.5 = -1.5
    // and yMax = ceil(6.2) * 0.5 = 3.5, which is 10 steps.
    double step = (max - min) / 10.0D;
    if (step > 1.0D) {
      step = 2.0D;
    } else if (step > 0.5D) {
      step = 1.0D;
    } else if (step > 0.2D) {
      step = 0.5D;
    } else if (step > 0.1D) {
      step = 0.2D;
    } else {
      step = 0.1D;
    }

    this.yStep = step;
    double floor = Math.floor(min / step);
    double ceil = Math.ceil(max / this.yStep);
    // Rounding to tenths removes floating error from floor * step.
    this.yMin = (double)Math.round(floor * this.yStep * 10.0D) / 10.0D;
    this.yMax = (double)Math.round(ceil * this.yStep * 10.0D) / 10.0D;
    int steps = (int)Math.round((this.yMax - this.yMin) / this.yStep);
    // Ranges with fewer than four intervals are widened to exactly four by padRange.
    if (steps < 4) {
      this.padRange(4 - steps);
    }

    // Dividing by 50 regardless of gridCount fixes column spacing at one fiftieth of the visible
    // width.
    this.xScale = (double)(width - this.labelWidth - this.xOrigin) / 50.0D;
    int fullHeight = this.plotHeight;
    int margin = this.topMargin;
    double usableHeight = (double)(fullHeight - margin - this.xAxisY);
    this.yScale = usableHeight / (this.yMax - this.yMin);
    double bottom = (double)(fullHeight - margin);
    // Places value 0 so that yMin lands on the band bottom and yMax on xAxisY. Example: height
    // 200, topMargin 15, xAxisY 5 and range -1..3 give yScale 45 and yOrigin 140. Value 3 then
    // maps to 140 - 135 = 5.
    this.yOrigin = (int)(bottom + this.yScale * this.yMin);
  }

  public com.codename1.ui.Image getPlotImage() {
    return this.plotImage;
  }

  public com.codename1.ui.Image getLabelImage() {
    return this.labelImage;
  }
}
