/*
 * Checks ruler drawing by measuring black runs. drawRuler sets the size and times on a Ruler and
 * draws it onto a new image, and ticHeight counts black pixels up from the axis at a column. The
 * tests cover tic spacing and heights for several widths, the boxed start-time label, the choice
 * of tic table entry at a boundary, and that a reused Ruler keeps nothing from an earlier draw.
 */
package ca.syberia.graphics;

import static ca.syberia.graphics.TestImages.color;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.jupiter.api.Test;

class RulerTest
{
  private static final Font FONT = TestImages.tinyFont();
  /**
   * The axis row passed to setSizes; tics rise from the row above it.
   */
  private static final int BOTTOM = 30;
  /** A whole minute, in nanoseconds */
  private static final long START = 1700000040L * 1000000000L;

  private static PngImage drawRuler(Ruler a_ruler, long a_start, int a_width, long a_widthTime)
  {
    PngImage image = new PngImage( a_width, 40 );
    image.setFont( FONT );
    a_ruler.setSizes( a_width, BOTTOM );
    a_ruler.setTimes( a_start, a_widthTime );
    a_ruler.drawRuler( image );
    return image;
  }

  /** The height of the black run that ends on the axis at x */
  private static int ticHeight(Image a_image, int a_x)
  {
    int y = BOTTOM;
    // The walk starts on the row above the axis and stops at the first pixel that is not black, so
    // a column with no tic gives 0.
    while (Color.BLACK.equals( color( a_image, a_x, y - 1 ) ))
    {
      y--;
    }
    return BOTTOM - y;
  }

  @Test
  void drawsAxisTicsAndStartTimeBox()
  {
    // 5 s over 500 pixels: small tics every 0.5 s (50 pixels), large ones every second.
    PngImage image = drawRuler( new Ruler(), START, 500, 5000000000L );
    // The axis reaches the last column, 499.
    assertEquals( Color.BLACK, color( image, 499, BOTTOM ) );
    for (int x = 100; x < 500; x += 100)
    {
      // With 100 pixels a second, each whole second gets a tall tic of 10 and each half second a
      // short tic of 4.
      assertEquals( 10, ticHeight( image, x ), "large tic at " + x );
      assertEquals( 4, ticHeight( image, x + 50 ), "small tic at " + (x + 50) );
    }
    assertEquals( 0, ticHeight( image, 75 ) );
    // The label "1" of the first large tic, at x + 1 with its left bearing of 1.
    assertEquals( Color.BLACK, color( image, 103, BOTTOM - 9 ) );

    // The label is the start time as hours and minutes in the JVM's default time zone.
    String label = new SimpleDateFormat( "HH:mm" ).format( new Date( START / 1000000 ) );
    Rectangle text = image.stringRect( label );
    // The box frames the label with a one-pixel border from column 0 to width + 1 and from top
    // down to the row above the axis. It is filled light gray inside, and the pixels just outside
    // stay white.
    int right = text.getWidth() + 1;
    int top = BOTTOM - text.getHeight() - 1;
    assertEquals( Color.BLACK, color( image, 0, top ) );
    assertEquals( Color.BLACK, color( image, right, top ) );
    assertEquals( Color.BLACK, color( image, right, BOTTOM - 1 ) );
    assertEquals( Color.WHITE, color( image, right + 1, top ) );
    assertEquals( Color.LIGHT_GRAY, color( image, 1, top + 1 ) );
    assertEquals( Color.WHITE, color( image, 0, top - 1 ) );
  }

  @Test
  void widthOnTheEdgeOfTwoEntriesTakesTheEntryStartingThere()
  {
    // 1 s takes the 1 s to 10 s entry: one small tic at 0.5 s and none at every 10 ms.
    PngImage image = drawRuler( new Ruler(), START, 1000, 1000000000L );
    assertEquals( 4, ticHeight( image, 500 ) );
    // Pixel 250 is 250 ms, a multiple of 10 ms, so a tic there would mean the finer entry had been
    // chosen.
    assertEquals( 0, ticHeight( image, 250 ) );
  }

  @Test
  void redrawTakesTheNewSizeAndTimes()
  {
    Ruler ruler = new Ruler();
    drawRuler( ruler, START, 500, 5000000000L );
    PngImage redrawn = drawRuler( ruler, START, 1000, 1000000000L );
    // The redraw matches a fresh ruler pixel for pixel, so no state is left from the earlier
    // 500-pixel draw.
    assertArrayEquals( drawRuler( new Ruler(), START, 1000, 1000000000L ).getPixels(), redrawn.getPixels() );
  }

  @Test
  void tenDaysHaveTicsEveryTwelveHoursAndLargeOnesEveryTwoDays()
  {
    // 10 days over 960 pixels from a whole day: 15 minutes a pixel.
    PngImage image = drawRuler( new Ruler(), 19680L * 86400L * 1000000000L, 960, 10L * 86400L * 1000000000L );
    // At 15 minutes a pixel, 48 pixels are 12 hours, a short tic, and 192 pixels are two days, a
    // tall tic.
    assertEquals( 4, ticHeight( image, 48 ) );
    assertEquals( 10, ticHeight( image, 192 ) );
  }
}
