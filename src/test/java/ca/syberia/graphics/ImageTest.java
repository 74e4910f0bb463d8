/*
 * Checks drawing on PngImage pixel by pixel against small ASCII pictures. rows maps each pixel to
 * '#' for black and '.' for anything else, and blackPen makes a blank image with a black pen and
 * the test font. The tests cover lines and styles, outlines and fills, circles, clipping at the
 * edges, row copies between images, and text placement from glyph metrics.
 */
package ca.syberia.graphics;

import static ca.syberia.graphics.TestImages.color;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ImageTest
{
  /**
   * Loaded once for the class and shared by every image the tests build.
   */
  private static final Font FONT = TestImages.tinyFont();
  /** Glyph 'A' of the test font, which has a left bearing of -1 */
  private static final String[] GLYPH_A = { ".##.", "#..#", "####", "#..#", "#..#" };

  /** Rows of the image as '#' for BLACK and '.' for anything else */
  private static String[] rows(Image a_image)
  {
    String[] rows = new String[a_image.getHeight()];
    for (int y = 0; y < rows.length; y++)
    {
      StringBuilder row = new StringBuilder();
      for (int x = 0; x < a_image.getWidth(); x++)
      {
        // Every colour other than black maps to '.', so the white background and any other colour
        // look the same here.
        row.append( Color.BLACK.equals( color( a_image, x, y ) ) ? '#' : '.' );
      }
      rows[y] = row.toString();
    }
    return rows;
  }

  private static PngImage blackPen(int a_width, int a_height)
  {
    PngImage image = new PngImage( a_width, a_height );
    image.setColor( Color.BLACK );
    image.setFont( FONT );
    return image;
  }

  @Test
  void drawsLinesRectanglesAndCircles()
  {
    PngImage image = blackPen( 7, 4 );
    // Both ends are drawn: x 0 on row 0, x 1 and 2 on row 1, and x 3 and 4 on row 2.
    image.drawLine( 0, 0, 4, 2 );
    image.drawLine( 6, 0, 6, 3 );
    // The dash leaves x 2 and x 5 unlit; x 6 is already lit by the vertical line.
    image.drawLine( 0, 3, 6, 3, Image.DASHED );
    assertArrayEquals( new String[] { "#.....#", ".##...#", "...##.#", "##.##.#" }, rows( image ) );

    PngImage outline = blackPen( 6, 5 );
    // Width 4 and height 3 from (1, 1) put the outline on columns 1 to 4 and rows 1 to 3, which
    // matches Rectangle's inclusive right and bottom edges.
    outline.drawRect( new Rectangle( 1, 1, 4, 3 ) );
    PngImage same = blackPen( 6, 5 );
    same.drawRect( 1, 1, 4, 3 );
    assertArrayEquals( new String[] { "......", ".####.", ".#..#.", ".####.", "......" }, rows( outline ) );
    assertArrayEquals( rows( outline ), rows( same ) );
    // This fills columns 2 and 3 of row 2, the two interior pixels, so the row becomes solid.
    outline.fillRect( new Rectangle( 2, 2, 2, 1 ) );
    assertEquals( ".####.", rows( outline )[2] );

    PngImage circles = blackPen( 7, 7 );
    // A radius of 3 about (3, 3) lights only rows and columns 1 to 5, leaving the outer ring of
    // the 7 by 7 image blank.
    circles.drawCircle( 3, 3, 3 );
    assertArrayEquals( new String[] { ".......", "..###..", ".#...#.", ".#...#.", ".#...#.", "..###..",
        "......." }, rows( circles ) );
    PngImage disc = blackPen( 7, 7 );
    disc.fillCircle( 3, 3, 3 );
    assertArrayEquals( new String[] { ".......", "..###..", ".#####.", ".#####.", ".#####.", "..###..",
        "......." }, rows( disc ) );
  }

  @Test
  void drawingPastTheEdgesIsClipped()
  {
    PngImage image = blackPen( 5, 4 );
    // Lines, the circle and the fill all run past the 5 by 4 image, and only their in-bounds
    // pixels appear, with no error.
    image.drawLine( -3, 1, 9, 1 );
    image.drawLine( 2, -5, 2, 9 );
    image.drawCircle( 4, 0, 3 );
    image.fillRect( 3, 3, 10, 10 );
    assertArrayEquals( new String[] { "..#..", "#####", "..###", "..###" }, rows( image ) );
    image.drawString( "W", 2, 6 );
    image.fillCircle( 0, 0, 9 );
    image.fillRect( new Rectangle( -4, -4, 20, 20 ) );
    assertArrayEquals( new String[] { "#####", "#####", "#####", "#####" }, rows( image ) );

    // A rect loses the part cut off at the left and top; one wholly outside draws nothing.
    PngImage rects = blackPen( 5, 4 );
    // Columns -2 to 1 and rows -1 to 1 clip to columns 0 and 1 on rows 0 and 1.
    rects.fillRect( -2, -1, 4, 3 );
    // Column 5 is the first one past the width, so nothing is drawn; row 4 below is past the
    // height in the same way.
    rects.fillRect( 5, 0, 3, 3 );
    rects.fillRect( 0, 4, 3, 3 );
    assertArrayEquals( new String[] { "##...", "##...", ".....", "....." }, rows( rects ) );
  }

  @Test
  void copiesStripesBetweenImagesOfOneWidth()
  {
    PngImage source = blackPen( 6, 3 );
    source.drawLine( 0, 1, 2, 1 );
    source.setPixel( 5, 2 );
    Image copy = source.duplicateRect( new Rectangle( 0, 0, 6, 2 ) );
    assertEquals( 2, copy.getHeight() );
    copy.setColor( Color.BLACK );
    // Source rows 1 and 2 land on rows 0 and 1 of the copy.
    copy.copyStripe( source, 1, 0, 2 );
    assertArrayEquals( new String[] { "###...", ".....#" }, rows( copy ) );

    // The same rows move two pixels left, and the two freed columns on the right take the black
    // pen set on the copy.
    copy.copyShiftLeftStripe( source, 1, 0, 2, 2 );
    assertArrayEquals( new String[] { "#...##", "...###" }, rows( copy ) );

    // The widths, 5 and 6, differ, so the copy is refused.
    assertThrows( IllegalArgumentException.class, () -> copy.copyStripe( new PngImage( 5, 3 ), 0, 0, 1 ) );
  }

  @Test
  void styledLinesMustBeHorizontal()
  {
    PngImage image = blackPen( 8, 8 );
    // Styled lines are drawn only when they are horizontal.
    assertThrows( UnsupportedOperationException.class, () -> image.drawLine( 0, 0, 0, 5, Image.DOTTED ) );
    // makeStyle(1, 2) gives one pixel on and two off.
    image.drawLine( 0, 0, 7, 0, image.makeStyle( 1, 2 ) );
    assertEquals( "#..#..#.", rows( image )[0] );
  }

  @Test
  void drawsTextByGlyphBitmapsAndMetrics()
  {
    // Baseline 5 puts the glyph's top on row 0, through the clipping path; baseline 6 is inside.
    for (int baseline = 5; baseline <= 6; baseline++)
    {
      PngImage image = blackPen( 8, 8 );
      image.drawString( "A", 3, baseline );
      String[] rows = rows( image );
      for (int y = 0; y < 8; y++)
      {
        // With baseline 5, glyph row 0 lands on y 0 and row 4 on y 4, so the glyph's bottom row
        // sits just above the baseline.
        int glyphRow = y - baseline + 5;
        // Drawn at x 3 with a bearing of -1, the four glyph columns fill x 2 to 5.
        String expected = (glyphRow >= 0 && glyphRow < 5) ? ".." + GLYPH_A[glyphRow] + ".." : "........";
        assertEquals( expected, rows[y], "row " + y );
      }
    }

    PngImage image = blackPen( 20, 20 );
    assertEquals( 4 + 4 + 11 + 2, image.stringWidth( "1AW" ) );
    assertEquals( 5 + 2, image.stringRect( "1AW" ).getHeight() );
    image.drawString( "1", new Rectangle( 0, 0, 20, 20 ) );
    String[] rows = rows( image );
    int top = 0;
    while (!rows[top].contains( "#" ))
    {
      top++;
    }
    int bottom = 19;
    while (!rows[bottom].contains( "#" ))
    {
      bottom--;
    }
    // The row below the top is used because the '1' glyph is widest there, so it gives both of its
    // side edges.
    int left = rows[top + 1].indexOf( '#' );
    int right = rows[top + 1].lastIndexOf( '#' );
    // The delta of 1 allows an odd spare pixel to fall on either side when the glyph is centred.
    assertEquals( top, 19 - bottom, 1 );
    assertEquals( left, 19 - right, 1 );
  }
}
