/*
 * Draws a horizontal time axis into an Image, with all times in nanoseconds. setTimes and setSizes
 * store the visible time span and the pixel geometry, and both reset the cached
 * nanoseconds-per-pixel scale. drawRuler draws the baseline, then picks the INCREMENTS row whose
 * span contains the visible width. It draws that row's small and large tics through getXPixel and
 * finally boxes the start time at the left end. The Date and formatter are reused on every draw.
 */
package ca.syberia.graphics;

import ca.syberia.range.InclusiveExclusiveTimeRange;
import ca.syberia.range.TimeRange;
import ca.syberia.util.DateFormatter;
import ca.syberia.util.DateFormatterImpl;

import java.util.Date;

public class Ruler {

    /**
     * Converts milliseconds to nanoseconds; the Date label needs milliseconds, so the start time
     * is divided by it.
     */
    private static final int NS_PER_MS = 1000000;

    private static final int SMALL_TIC_SIZE = 4;

    private static final int LARGE_TIC_SIZE = 10;

    private Color m_foregroundColor = Color.BLACK;

    private Color m_backgroundColor = Color.LIGHT_GRAY;

    private long m_startTime = 0;

    private long m_widthTime = 1;

    private final DateFormatter m_dateFormatter;

    private final Date m_date;

    // -99999 means the scale has not been computed yet
    private long m_nanoPerXPix = -99999;

    /**
     * Each row is one scale level, chosen by the visible width. For example, a 2-hour width of
     * 7.2e12 ns falls in the 1 h to 12 h row. That row gives small tics every 5 min and large
     * labelled tics every 10 min, with labels in minutes that wrap every hour: 10, 20, ..., 50, 0.
     */
    private static final TicInc[] INCREMENTS = { new TicInc(new InclusiveExclusiveTimeRange(0, 1L * NS_PER_MS),
            10000, -1, 100000, 500000, 1000, NS_PER_MS, "us"), new TicInc(new InclusiveExclusiveTimeRange(1L
            * NS_PER_MS, 10L * NS_PER_MS), 100000, -1, NS_PER_MS, 5000000, 1000, NS_PER_MS, "us"), new TicInc(new InclusiveExclusiveTimeRange(
            10L * NS_PER_MS, 100L * NS_PER_MS), NS_PER_MS, -1, 10000000, 50000000, NS_PER_MS, 1000L * NS_PER_MS, "ms"),
            new TicInc(new InclusiveExclusiveTimeRange(100L * NS_PER_MS, 1000L * NS_PER_MS), NS_PER_MS, -1, 10000000,
                    50000000, NS_PER_MS, 1000L * NS_PER_MS, "ms"), new TicInc(new InclusiveExclusiveTimeRange(1000L * NS_PER_MS,
                    10000L * NS_PER_MS), 500000000, -1, 1000000000, 5000000000L, 1000000000, 60000L * NS_PER_MS, "s"), new TicInc(
                    new InclusiveExclusiveTimeRange(10000L * NS_PER_MS, 30000L * NS_PER_MS), 1000000000, -1, 2000000000,
                    5000000000L, 1000000000, 60000L * NS_PER_MS, "s"), new TicInc(new InclusiveExclusiveTimeRange(
                    30000L * NS_PER_MS, 60000L * NS_PER_MS), 5000000000L, -1, 10000000000L, 20000000000L, 1000000000,
                    60000L * NS_PER_MS, "s"), new TicInc(new InclusiveExclusiveTimeRange(60000L * NS_PER_MS,
                    120000L * NS_PER_MS), 5000000000L, -1, 15000000000L, 30000000000L, 1000000000, 60000L * NS_PER_MS, "s"),
            new TicInc(new InclusiveExclusiveTimeRange(120000L * NS_PER_MS, 300000L * NS_PER_MS), 10000000000L, -1,
                    20000000000L, 40000000000L, 1000000000, 60000L * NS_PER_MS, "s"), new TicInc(
                    new InclusiveExclusiveTimeRange(300000L * NS_PER_MS, 600000L * NS_PER_MS), 20000000000L, -1,
                    60000000000L, 120000000000L, 1000000000, 60000L * NS_PER_MS, "s"), new TicInc(
                    new InclusiveExclusiveTimeRange(600000L * NS_PER_MS, 3600000L * NS_PER_MS), 60000000000L, -1,
                    120000000000L, 240000000000L, 60000000000L, 3600000L * NS_PER_MS, "min"), new TicInc(
                    new InclusiveExclusiveTimeRange(3600000L * NS_PER_MS, 12L * 3600000L * NS_PER_MS), 300000000000L,
                    -1, 600000000000L, 1200000000000L, 60000000000L, 3600000L * NS_PER_MS, "min"), new TicInc(
                    new InclusiveExclusiveTimeRange(12L * 3600000L * NS_PER_MS, 24L * 3600000L * NS_PER_MS), 1800000000000L,
                    -1, 3600000000000L, 10800000000000L, 60000000000L, 3600000L * NS_PER_MS, "min"), new TicInc(
                    new InclusiveExclusiveTimeRange(1L * 24L * 3600000L * NS_PER_MS, 7L * 24 * 3600000L * NS_PER_MS),
                    3600000000000L, -1, 10800000000000L, 21600000000000L, 3600000000000L, 24L * 3600000L * NS_PER_MS, "hours"), new TicInc(
                    new InclusiveExclusiveTimeRange(7L * 24L * 3600000L * NS_PER_MS, 28 * 24L * 3600000L * NS_PER_MS),
                    43200000000000L, -1, 172800000000000L, 345600000000000L, 3600000000000L, 24L * 3600000L * NS_PER_MS,
                    "hours"), new TicInc(new InclusiveExclusiveTimeRange(28L * 24L * 3600000L * NS_PER_MS,
                    Long.MAX_VALUE), 604800000000000L, -1, 1209600000000000L, 2419200000000000L, 24L * 3600000L *
                    NS_PER_MS, 24L * 24L * 3600000L * NS_PER_MS, "days") };

    private int m_width;

    private int m_bottom;

    /**
     * One scale level: the widths it serves, the step between tics, the step at which tics become
     * large and labelled, the divisor that turns nanoseconds into label units, and the period
     * after which labels wrap.
     */
    private static class TicInc {

        TimeRange m_scaleSpan;

        long m_incSmall = -1;

        long m_incMedium = -1;

        long m_incLarge = -1;

        long m_incLargeLabel = -1;

        long m_labelDivisor = -1;

        long m_whole = -1;

        String m_labelUnits;

        TicInc(TimeRange scale, long small, long medium, long large, long labelled, long divisor, long whole, String units) {
            m_scaleSpan = scale;
            m_incSmall = small;
            m_incMedium = medium;
            m_incLarge = large;
            m_incLargeLabel = labelled;
            m_labelDivisor = divisor;
            m_whole = whole;
            m_labelUnits = units;
        }

        public String toString() {
            return m_scaleSpan + "s:" + m_incSmall / NS_PER_MS + " m:" + m_incMedium / NS_PER_MS + " l:" + m_incLarge
                    / NS_PER_MS + " ll:" + m_incLargeLabel / NS_PER_MS + " " + m_labelUnits;
        }
    }

    public Ruler() {
        m_dateFormatter = DateFormatterImpl.get("HH:mm");
        m_date = new Date();
    }

    public void setColors(Color foreground, Color background) {
        m_foregroundColor = foreground;
        m_backgroundColor = background;
    }

    /**
     * Start and width are in nanoseconds; the scale is recomputed on the next getXPixel.
     */
    public void setTimes(long start, long width) {
        m_startTime = start;
        m_widthTime = width;
        m_nanoPerXPix = -99999;
    }

    /**
     * width is in pixels and bottom is the y of the baseline that tics rise from.
     */
    public void setSizes(int width, int bottom) {
        m_width = width;
        m_bottom = bottom;
        m_nanoPerXPix = -99999;
    }

    public void drawRuler(Image image) {

        image.setColor(m_foregroundColor);
        image.drawLine(0, m_bottom, m_width - 1, m_bottom);

        // Returns the first row whose span contains the width, or null if no row matches.
        TicInc increments = getTicInc(m_widthTime);
        drawTics(image, increments);

        m_date.setTime(m_startTime / NS_PER_MS);
        String label = m_dateFormatter.format(m_date);
        Rectangle rectLabel = image.stringRect(label);

        // The label box is filled after the tics, so it covers any tics under the start time at
        // the left end. It is two pixels wider and taller than the text.
        image.setColor(m_backgroundColor);
        Rectangle rect = new Rectangle(0, m_bottom - rectLabel.getHeight() - 2 + 1, rectLabel.getWidth() + 2,
                rectLabel.getHeight() + 2);

        image.fillRect(rect);

        image.setColor(m_foregroundColor);
        image.drawRect(rect);
        image.drawString(label, rect);

    }

    /**
     * Returns -1 for times outside start to start + width. The scale is computed on first use after
     * setTimes or setSizes as whole nanoseconds per pixel, never below 1. Example: a 1e9 ns width
     * over 1000 pixels gives 1e6 ns per pixel, so start + 5e8 maps to x = 500.
     */
    private int getXPixel(long time) {
        if ((time >= m_startTime) && (time <= m_startTime + m_widthTime)) {

            if (m_nanoPerXPix == -99999) {
                if (m_width >= m_widthTime) {
                    m_nanoPerXPix = 1;
                } else {
                    // Integer division truncates; for example, 1000 ns over 300 pixels gives 3 ns
                    // per pixel.
                    m_nanoPerXPix = (m_widthTime / m_width);
                }
                if (m_nanoPerXPix == 0) {
                    m_nanoPerXPix = 1;
                }
            }

            return (int) ((time - m_startTime) / m_nanoPerXPix);
        } else {
            return -1;
        }

    }

    private TicInc getTicInc(long width) {
        for (TicInc element : INCREMENTS) {
            if (element.m_scaleSpan.contains(width)) {
                return element;
            }
        }
        return null;
    }

    private void drawTics(Image image, TicInc tics) {

        // Tics are aligned to the row's whole period, not to the start time. With whole = 60 s and
        // start = 61.3 s, counting begins from 60 s.
        long firstTicTime = m_startTime;
        long remainder = m_startTime % tics.m_whole;
        if (remainder != 0) {
            firstTicTime -= remainder;
        }
        // For a 5 s width (small 0.5 s, large 1 s), times run 60.5 s, 61 s, 61.5 s and so on.
        // Times before start map to -1 and are skipped.
        for (long time = firstTicTime + tics.m_incSmall; time < m_startTime + m_widthTime; time += tics.m_incSmall) {

            int x = getXPixel(time);
            // x must be strictly positive, so a tic landing exactly on pixel 0 is not drawn
            // either.
            if (x > 0) {

                if ((time % tics.m_incLarge == 0)) {
                    image.drawLine(x, m_bottom - LARGE_TIC_SIZE, x, m_bottom);

                    // The label is the offset from the aligned start, wrapped by whole and divided
                    // into units. At 62 s this gives (2 s % 60 s) / 1 s = 2.
                    long label = ((time - firstTicTime) % tics.m_whole) / tics.m_labelDivisor;

                    image.drawString(label + "", x + 1, m_bottom - LARGE_TIC_SIZE + 5);

                } else {
                    image.drawLine(x, m_bottom - SMALL_TIC_SIZE, x, m_bottom);
                }

            }
        }
    }
}
