package ca.syberia.graphics;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Palette-indexed raster. Each row takes m_width + 1 bytes, and the first byte of a row is not a
 * pixel, so pixel x of row y lives at y * (m_width + 1) + x + 1.
 */
public abstract class Image
{

  /** Use a dashed line */
  public static final int DASHED = (1 << Image.STYLE_MASK_SHIFT) | 2;
  /**
   * These use the makeStyle layout: off pixels in the upper 16 bits, on pixels in the lower.
   * DOTTED is 1 on/1 off, DASHED 2/1, WIDE_DASHED 3/1 and LONG_DASHED 4/2. Qualifying the name
   * with Image lets them refer to STYLE_MASK_SHIFT, which is declared below.
   */
  public static final int DOTTED = (1 << Image.STYLE_MASK_SHIFT) | 1;
  public static final int WIDE_DASHED = (1 << Image.STYLE_MASK_SHIFT) | 3;
  public static final int LONG_DASHED = (2 << Image.STYLE_MASK_SHIFT) | 4;
  private static final int STYLE_MASK = 0xffff;
  private static final int STYLE_MASK_SHIFT = 16;
  private static final int BITS_PER_BYTE = 8;
  /** The width (excluding carriage returns */
  private final int m_width;
  /** The height (excluding carriage returns */
  private final int m_height;
  /** The current font */
  private Font m_font;
  /** The pixels plus the carriage returns */
  protected byte[] m_pixels;
  /** All the colours in this palette */
  private final ArrayList<Color> m_paletteColors;

  /** The current colour index */
  protected byte m_colorIndex;

  /**
   * Constructor
   *
   * @param a_width Width (excluding carriage returns)
   * @param a_height Height (excluding carriage returns)
   */
  public Image(int a_width, int a_height)
  {
    m_width = a_width;
    m_height = a_height;
    m_paletteColors = new ArrayList<Color>();
    m_font = null;
    // createPixels runs from this constructor before any subclass fields are set, so an override
    // may rely only on getWidth and getHeight.
    m_pixels = createPixels();
    // The palette is still empty, so WHITE always becomes index 0 and is the starting draw colour.
    m_colorIndex = getPaletteIndex( Color.WHITE );
  }

  /**
   * Copies only the dimensions. Pixels and palette start fresh.
   */
  public Image(Image a_that)
  {
    this( a_that.m_width, a_that.m_height );
  }

  public abstract Image duplicateRect(Rectangle a_rect);

  protected abstract byte[] createPixels();

  /** Write the Image to the given output stream */
  public abstract void write(OutputStream a_out);

  /** Write the Image to a byte array */
  public abstract ByteArrayOutputStream getAsStream();

  /**
   * Sets the pixel at the given location.
   *
   * @param a_x X position
   * @param a_y Y position
   */
  public void setPixel(int a_x, int a_y)
  {
    if ((a_x < 0) || (a_y < 0) || (a_x >= m_width) || (a_y >= m_height))
    {
      return;
    }
    m_pixels[ getArrayIndex( a_x, a_y ) ] = m_colorIndex;
  }

  public void setColor(Color color)
  {
    m_colorIndex = getPaletteIndex( color );
  }

  /**
   * Fills a rect.
   *
   * @param a_left Left side
   * @param a_top Top side
   * @param a_width Width
   * @param a_height Height
   */
  public void fillRect(int a_left, int a_top, int a_width, int a_height)
  {
    // Width and height first lose the part left of or above the image, then are trimmed at the
    // right and bottom edges. Results of zero or less draw nothing.
    a_width += Math.min( a_left, 0 );
    a_height += Math.min( a_top, 0 );
    a_left = Math.max( a_left, 0 );
    a_top = Math.max( a_top, 0 );
    a_width = clipWidth( a_left, a_width );
    a_height = clipHeight( a_top, a_height );

    if( a_width <= 0 || a_height <= 0 )
    {
      return;
    }

    int index = getArrayIndex( a_left, a_top );
    for (int i = 0; i < a_height; i++)
    {
      Arrays.fill( m_pixels, index, index + a_width, m_colorIndex );
      // Step to the same column of the next row, skipping the leading byte of the row.
      index += m_width + 1;
    }
  }

  /**
   * Fills a rect.
   *
   * @param a_rect The rectangle
   */
  public void fillRect(Rectangle a_rect)
  {
    fillRect( a_rect.getLeft(), a_rect.getTop(), a_rect.getWidth(), a_rect.getHeight() );
  }

  /**
   * Draws the outline of a rect.
   *
   * @param a_left Left side
   * @param a_top Top side
   * @param a_width Width
   * @param a_height Height
   */
  public void drawRect(int a_left, int a_top, int a_width, int a_height)
  {
    drawLine( a_left, a_top, a_left + a_width - 1, a_top );
    drawLine( a_left, a_top, a_left, a_top + a_height - 1 );
    drawLine( a_left + a_width - 1, a_top, a_left + a_width - 1, a_top + a_height - 1 );
    drawLine( a_left, a_top + a_height - 1, a_left + a_width - 1, a_top + a_height - 1 );
  }

  /**
   * Draws the outline of a rect.
   *
   * @param a_rect The rectrangle
   */
  public void drawRect(Rectangle a_rect)
  {
    drawLine( a_rect.getLeft(), a_rect.getTop(), a_rect.getRight(), a_rect.getTop() );
    drawLine( a_rect.getLeft(), a_rect.getTop(), a_rect.getLeft(), a_rect.getBottom() );
    drawLine( a_rect.getRight(), a_rect.getTop(), a_rect.getRight(), a_rect.getBottom() );
    drawLine( a_rect.getLeft(), a_rect.getBottom(), a_rect.getRight(), a_rect.getBottom() );
  }

  /**
   * Sets the font
   *
   * @param a_font Font to set
   */
  public void setFont(Font a_font)
  {
    m_font = a_font;
  }

  /**
   * Draw a string centered inside the given rect.
   *
   * @param a_string String to draw
   * @param a_rect A rect to centre on
   */
  public void drawString(String a_string, Rectangle a_rect)
  {
    Rectangle rectText = stringRect( a_string );
    // a_y is the baseline, because drawString subtracts the ascent. Example: rect x 0, width 50,
    // text width 20 gives x = 31 / 2 + 1 = 16. Rect y 0, height 20, text height 12 gives y = 33 /
    // 2 - 1 = 15.
    drawString( a_string,
        a_rect.getX() + ((a_rect.getWidth() - rectText.getWidth() + 1) / 2) + 1,
            a_rect.getY() + ((a_rect.getHeight() + rectText.getHeight() + 1) / 2) - 1 );
  }

  /**
   * Writes a string to the image
   *
   * @param a_string The given string to write to the image
   * @param a_x Location on the X axis
   * @param a_y Location on the Y axis
   */
  public void drawString(String a_string, int a_x, int a_y)
  {
    int xposition = a_x;
    for (int i=0; i<a_string.length(); i++)
    {
      int character = a_string.charAt(i);
      int width = m_font.getWidth( character );
      // Rounds up to whole bytes. Example: a 9-pixel bitmap needs 2 bytes per row.
      int byteWidth = (m_font.getBitmapWidth( character ) + 7) / BITS_PER_BYTE;
      int height = m_font.getHeight( character );
      byte[] bitmap = m_font.getBitmap( character );
      // Start looking at the position
      // of char's ascents.
      int yy = a_y - m_font.getAscent( character );

      // Shift by the character's left side bearing
      int left = m_font.getLeftSideBearing( character );
      // Together with the later xposition += width, the pen advances by exactly the glyph's width.
      // Example: width 7, bearing 1 draws at x + 1 and moves the pen 7.
      xposition += left;
      width -= left;

      // Any glyph that could touch or cross an edge goes through the clipping setPixel. Only
      // glyphs fully inside are written straight to the array.
      if ((xposition < 0) || (xposition + width >= m_width) || (yy <= 0)
          || (yy + height >= m_height))
      {
        // draw the glyph pixel by pixel
        for (int j = 0; j < height; j++)
        {
          for (int n = 0; n < byteWidth; n++)
          {
            // Glyph bytes are stored column by column: byte column n of row j is at j + n *
            // height. The high bit is the leftmost pixel. Testing bits of the sign-extended int
            // reads only the low 8 bits.
            int bite = bitmap[ j + n * height ];
            if (bite != 0)
            {
              int bit = 0x80;
              int xx = xposition + BITS_PER_BYTE * n;
              for (int k = 0; k < BITS_PER_BYTE; k++)
              {
                if ((bite & bit) != 0)
                {
                  setPixel( xx + k, yy + j );
                }
                bit >>= 1;
              }
            }
          }
        }
      }
      else
      {
        // draw the glyph in memory for speed
        int index = yy * (m_width + 1) + xposition + 1;
        for (int j = 0; j < height; j++)
        {
          for (int n = 0; n < byteWidth; n++)
          {
            int bite = bitmap[ j + n * height ];
            if (bite != 0)
            {
              int bit = 0x80;
              for (int k = 0; k < BITS_PER_BYTE; k++)
              {
                if ((bite & bit) != 0)
                {
                  m_pixels[ index + k + BITS_PER_BYTE * n ] = m_colorIndex;
                }
                bit >>= 1;
              }
            }
          }
          index += m_width + 1;
        }
      }
      xposition += width;
    }
  }

  /**
   * The width of the given string
   *
   * @param a_string String to examine
   * @return String width in pixels
   */
  public int stringWidth(String a_string)
  {
    return stringRect( a_string ).getWidth();
  }

  /**
   * A rect big enough for the given string.
   *
   * @param a_string String to examine
   * @return The rect that would bound the given string
   */
  public Rectangle stringRect(String a_string)
  {
    int width = 0;
    int height = 0;
    for (int i=0; i<a_string.length(); i++)
    {
      int ch = a_string.charAt(i);
      width += m_font.getWidth( ch );
      height = Math.max( height, m_font.getHeight( ch ) );
    }

    // If the string contains only
    // characters from a fixed
    // width font, use the font's width.
    if (m_font.isFixed())
    {
      // For fixed fonts every character has the same advance, so length times width gives the same
      // total as the loop.
      width = a_string.length() * m_font.getWidth();
    }

    // Adds one pixel of margin on each side.
    return new Rectangle( 0, 0, width + 2, height + 2 );
  }

  /** Draws a line from (x1,y1) to (x2,y2) with the new color */
  public void drawLine(int a_x1, int a_y1, int a_x2, int a_y2, int a_style)
  {
    if (a_y1 == a_y2)
    {
      drawStyledHorizontalLine( a_y1, a_x1, a_x2, a_style );
    }
    else
    {
      throw new UnsupportedOperationException( "Styles only supported for horizontal lines." );
    }
  }

  /** Draws a line from (x1,y1) to (x2,y2) with the new colour */
  public void drawLine(int a_x1, int a_y1, int a_x2, int a_y2)
  {
    if (a_x1 == a_x2)
    {
      drawVerticalLine( a_x1, a_y1, a_y2 );
    }
    else if (a_y1 == a_y2)
    {
      drawHorizontalLine( a_y1, a_x1, a_x2 );
    }

    a_x1 = clipX( a_x1 );
    a_x2 = clipX( a_x2 );
    a_y1 = clipY( a_y1 );
    a_y2 = clipY( a_y2 );

    int xinc;
    if (a_x2 >= a_x1)
    {
      xinc = 1;
    }
    else
    {
      xinc = -1;
    }
    int yinc;
    if (a_y2 >= a_y1)
    {
      yinc = m_width + 1;
    }
    else
    {
      yinc = -(m_width + 1);
    }
    int deltax;
    if (a_x2 > a_x1)
    {
      deltax = a_x2 - a_x1;
    }
    else
    {
      deltax = a_x1 - a_x2;
    }
    int deltay;
    if (a_y2 > a_y1)
    {
      deltay = a_y2 - a_y1;
    }
    else
    {
      deltay = a_y1 - a_y2;
    }

    // Origin of the line
    int index = getArrayIndex( a_x1, a_y1 );

    // x dominant
    if (deltax >= deltay)
    {
      // Starting the error at half the major delta rounds the minor step to the nearest pixel.
      // Example: from (0,0) to (4,2), y steps after x = 1 and x = 3.
      int num = deltax / 2;
      for (int curpixel = 0; curpixel <= deltax; curpixel++)
      {
        m_pixels[ index ] = m_colorIndex;
        num += deltay;
        if (num >= deltax)
        {
          num -= deltax;
          index += yinc;
        }
        index += xinc;
      }
    }
    // y dominant
    else
    {
      int num = deltay / 2;
      for (int curpixel = 0; curpixel <= deltay; curpixel++)
      {
        m_pixels[ index ] = m_colorIndex;
        num += deltax;
        if (num >= deltay)
        {
          num -= deltay;
          index += xinc;
        }
        index += yinc;
      }
    }
  }

  /**
   * Converts position to array location
   *
   * @param a_x X-position
   * @param a_y Y-position
   * @return Array index.
   */
  protected int getArrayIndex(int a_x, int a_y)
  {
    // Example: with width 100, (3, 2) maps to 2 * 101 + 3 + 1 = 206.
    return a_y * (m_width + 1) + a_x+1;
  }

  /**
   * Gets the colour index in the palette
   *
   * @param a_colour Colour to look for
   * @return Palette index
   */
  private byte getPaletteIndex(Color a_colour)
  {
    // Colours are matched with equals. The index is stored as a byte, so after 128 colours the
    // index becomes negative.
    int index = m_paletteColors.indexOf( a_colour );
    if (index != -1)
    {
      return (byte)index;
    }
    m_paletteColors.add( a_colour );
    return (byte)(m_paletteColors.size() - 1);
  }

  /**
   * Forces x to be inside the image
   *
   * @param a_x X-value to clip
   * @return The clipped value
   */
  private int clipX(int a_x)
  {
    if (a_x < 0)
    {
      a_x = 0;
    }
    if (a_x >= m_width)
    {
      a_x = m_width - 1;
    }
    return a_x;
  }

  /**
   * Forces y to be inside the image
   *
   * @param a_y Y-value to clip
   * @return The clipped value
   */
  private int clipY(int a_y)
  {
    if (a_y < 0)
    {
      a_y = 0;
    }
    if (a_y >= m_height)
    {
      a_y = m_height - 1;
    }
    return a_y;
  }

  /**
   * Forces w to be inside the image
   *
   * @param a_x clipped x value
   * @param a_width value to clip
   * @return the clipped value
   */
  private int clipWidth(int a_x, int a_width)
  {
    // The result may be zero or negative. Callers must check it before filling.
    if (a_x + a_width > m_width)
    {
      a_width = m_width - a_x;
    }
    return a_width;
  }

  /**
   * Forces h to be inside the image
   *
   * @param a_y clipped y value
   * @param a_height value to clip
   * @return the clipped value
   */
  private int clipHeight(int a_y, int a_height)
  {
    if (a_y + a_height > m_height)
    {
      a_height = m_height - a_y;
    }
    return a_height;
  }

  /** Draws an horizontal line from (x1,y1) to (x2,y1) with the new colour */
  private void drawHorizontalLine(int a_y, int a_x1, int a_x2)
  {
    a_y = clipY( a_y );
    a_x1 = clipX( a_x1 );
    a_x2 = clipX( a_x2 );
    if (a_x1 > a_x2)
    {
      int xs = a_x1;
      a_x1 = a_x2;
      a_x2 = xs;
    }

    int index = getArrayIndex( a_x1, a_y );
    Arrays.fill( m_pixels, index, index + a_x2 - a_x1 + 1, m_colorIndex );
  }

  /** Draws an horizontal dashed line from (x1,y1) to (x2,y1) with the new colour */
  private void drawStyledHorizontalLine(int a_y, int a_x1, int a_x2, int a_style)
  {
    a_y = clipY( a_y );
    a_x1 = clipX( a_x1 );
    a_x2 = clipX( a_x2 );
    if (a_x1 > a_x2)
    {
      int xs = a_x1;
      a_x1 = a_x2;
      a_x2 = xs;
    }

    int index = getArrayIndex( a_x1, a_y );
    // Draws on pixels, then skips off pixels, and repeats. Example: DASHED draws 2 and skips 1. A
    // skip can jump past the span end, which only ends the loop.
    int on = a_style & STYLE_MASK;
    int off = (a_style >>> STYLE_MASK_SHIFT) & STYLE_MASK;
    int count = on;

    //Fill the style into the line
    int i = index;
    while ( i < ( index + a_x2 - a_x1 ))
    {
      m_pixels[ i++ ] = m_colorIndex;
      if( --count == 0)
      {
        count = on;
        i += off;
      }
    }
  }

  /** Draws an vertical line from (x1,y1) to (x1,y2) with the new colour */
  private void drawVerticalLine(int a_x, int a_y1, int a_y2)
  {
    a_x = clipX( a_x );
    a_y1 = clipY( a_y1 );
    a_y2 = clipY( a_y2 );
    if (a_y1 > a_y2)
    {
      int ys = a_y1;
      a_y1 = a_y2;
      a_y2 = ys;
    }

    int index = getArrayIndex( a_x, a_y1 );
    int height = a_y2 - a_y1;
    for (int i = 0; i < height; i++)
    {
      m_pixels[ index ] = m_colorIndex;
      index += m_width + 1;
    }
  }

  /**
   * Draws the outline of a circle.
   *
   * @param a_cx X-centre. The centre of the circle.
   * @param a_cy Y-centre. The centre of the circle.
   * @param a_radius Radius of the circle.
   */
  public void drawCircle(int a_cx, int a_cy, int a_radius)
  {
    // Midpoint circle algorithm, using a radius instead of a diameter.

    // Reduce the radius because these algorithms are line segments, not pixels.
    a_radius--;

    // Midpoint circle: one octant is walked and mirrored eight ways. With radius 1 the decremented
    // radius is 0, so only the centre pixel is drawn.
    int x = a_radius;
    int y = 0;
    int xChange = 1 - (2 * a_radius);
    int yChange = 1;
    int radiusError = 0;
    while (x >= y )
    {
      setPixel( a_cx + x, a_cy + y );
      setPixel( a_cx - x, a_cy + y );
      setPixel( a_cx - x, a_cy - y );
      setPixel( a_cx + x, a_cy - y );

      setPixel( a_cx + y, a_cy + x );
      setPixel( a_cx - y, a_cy + x );
      setPixel( a_cx - y, a_cy - x );
      setPixel( a_cx + y, a_cy - x );

      y++;
      radiusError += yChange;
      yChange += 2;
      // The error is doubled to compare against xChange, so a step inward happens once the next
      // point falls outside the ideal circle by more than half a pixel.
      if(((radiusError << 1) + xChange) > 0 )
      {
       x--;
       radiusError += xChange;
       xChange += 2;
      }
    }
  }

  /**
   * Draws an filled-in circle.
   *
   * @param a_cx X-centre. The centre of the circle.
   * @param a_cy Y-centre. The centre of the circle.
   * @param a_radius Radius of the circle.
   */
  public void fillCircle(int a_cx, int a_cy, int a_radius)
  {
    // Midpoint circle algorithm, using a radius instead of a diameter.

    // Reduce the radius because these algorithms are line segments, not pixels.
    a_radius--;

    int x = a_radius;
    int y = 0;
    int xChange = 1 - (2 * a_radius);
    int yChange = 1;
    int radiusError = 0;
    while (x >= y )
    {
      // Each octant point becomes a horizontal span between its mirrored x values. The spans are
      // clipped, so the circle may extend past the image.
      drawHorizontalLine( a_cy + y, a_cx - x, a_cx + x );
      drawHorizontalLine( a_cy - y, a_cx - x, a_cx + x );

      drawHorizontalLine( a_cy + x, a_cx - y, a_cx + y );
      drawHorizontalLine( a_cy - x, a_cx - y, a_cx + y );

      y++;
      radiusError += yChange;
      yChange += 2;
      if(((radiusError << 1) + xChange) > 0 )
      {
       x--;
       radiusError += xChange;
       xChange += 2;
      }
    }
  }

  public Font getFont()
  {
    return m_font;
  }

  public int getWidth()
  {
    return m_width;
  }

  public int getHeight()
  {
    return m_height;
  }

  protected ArrayList<Color> getPaletteColors()
  {
    return m_paletteColors;
  }

  protected byte[] getPixels()
  {
    return m_pixels;
  }

  /**
   * Creates a line style:
   *  upper 16-bits is the number of pixels off.
   *  lower 16-bits is the number of pixels on.
   */
  public int makeStyle(int a_pixelsOn, int a_pixelsOff)
  {
    // On and off counts must each fit in 16 bits, and they must be non-negative, or they spill
    // into the other half.
    return (a_pixelsOff << STYLE_MASK_SHIFT) | a_pixelsOn;
  }

  /**
   * Copies whole rows, including the leading byte of each row, so both images must share the same
   * row length. A stripe that runs past the end of either array makes System.arraycopy throw
   * IndexOutOfBoundsException.
   */
  public void copyStripe(Image a_src, int a_srcY, int a_destY, int a_height)
  {
    if (m_width != a_src.m_width)
    {
      throw new IllegalArgumentException("Incompatible image for copyStripe");
    }
    int srcPos = a_srcY * (m_width + 1);
    int destPos = a_destY * (m_width + 1);
    int len = a_height * (m_width + 1);
    System.arraycopy(a_src.m_pixels, srcPos, m_pixels, destPos, len);
  }

  /**
   * Copies rows shifted left by a_numShift and fills the freed right edge with the current colour.
   * Example: width 100, shift 10 copies source x 10..99 to 0..89 and fills 90..99. The source is
   * read with this image's row length, and a_numShift must be between 0 and m_width.
   */
  public void copyShiftLeftStripe(Image a_src, int a_srcY, int a_destY, int a_height, int a_numShift)
  {
    final int numCopy = m_width - a_numShift;
    for (int dy = 0; dy < a_height; dy++)
    {
      int srcPos = (a_srcY + dy) * (m_width + 1) + 1;
      int destPos = (a_destY + dy) * (m_width + 1) + 1;
      System.arraycopy( a_src.m_pixels, srcPos + a_numShift, m_pixels, destPos, numCopy );
      // Blank out the end
      Arrays.fill( m_pixels, destPos + numCopy, destPos + m_width, m_colorIndex );
    }
  }
}
