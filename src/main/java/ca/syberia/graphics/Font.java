/*
 * Holds one loaded bitmap font: its face, weight, size and italic flag, font-wide metrics, and a
 * bitmap per glyph. Every per-character query first turns the character code into a glyph index
 * through m_mapping, then reads that glyph's metrics or bitmap. One constructor builds a
 * fixed-width font with no per-glyph metrics. The other builds a proportional font whose widths
 * and bearings come from a FontMetrics array. The static getFont hands lookup to FontFactory.
 */
package ca.syberia.graphics;

public class Font
{
  public static final String COURIER = "Courier";
  public static final String TIMES = "Times";
  public static final String HELVETICA = "Helvetica";
  public static final int NORMAL = 400;
  public static final int MEDIUM = 600;
  public static final int BOLD = 800;
  private final String m_fileName;
  private final String m_faceName;
  private final int m_weight;
  private final boolean m_isItalic;
  private final int m_width;
  private final int m_height;
  private final boolean m_isFixed;
  private final int m_ascent;
  private final int m_internalLeading;
  private final int m_externalLeading;
  private final int m_size;
  /**
   * Maps a character code to a glyph index shared by m_metrics and m_bitmaps; a code past its
   * length throws ArrayIndexOutOfBoundsException.
   */
  private final int[] m_mapping;
  private final FontMetrics[] m_metrics;
  private final byte[][] m_bitmaps;

  public static Font getFont(String a_name, int a_weight, int a_size, boolean a_isItalic)
  {
    // The factory loads fonts on first use and returns the first whose face (ignoring case),
    // weight, size and italic flag all match, else throws FontNotFoundException.
    return FontFactory.getFont(a_name, a_weight, a_size, a_isItalic);
  }

  Font(String a_fileName, String a_faceName, int a_weight, boolean a_isItalic, int a_width,
      int a_height, int a_ascent, int a_internal, int a_external, int a_size, int[] a_mapping,
      byte[][] a_bitmaps)
  {
    // Fixed-width fonts carry no per-glyph metrics, so getWidth and getBitmapWidth answer from
    // m_width for every character.
    m_isFixed = true;
    m_fileName = a_fileName;
    m_faceName = a_faceName;
    m_weight = a_weight;
    m_isItalic = a_isItalic;
    m_width = a_width;
    m_height = a_height;
    m_ascent = a_ascent;
    m_internalLeading = a_internal;
    m_externalLeading = a_external;
    m_size = a_size;
    m_mapping = a_mapping;
    m_bitmaps = a_bitmaps;
    m_metrics = null;
  }

  Font(String a_fileName, String a_faceName, int a_weight, boolean a_isItalic, int a_width,
      int a_height, int a_ascent, int a_internal, int a_external, int a_size, int[] a_mapping,
      FontMetrics[] a_metrics, byte[][] a_bitmaps)
  {
    // Proportional fonts take per-glyph widths and bearings from a_metrics, indexed by the glyph
    // number a_mapping gives each character.
    m_isFixed = false;
    m_fileName = a_fileName;
    m_faceName = a_faceName;
    m_weight = a_weight;
    m_isItalic = a_isItalic;
    m_width = a_width;
    m_height = a_height;
    m_ascent = a_ascent;
    m_internalLeading = a_internal;
    m_externalLeading = a_external;
    m_size = a_size;
    m_mapping = a_mapping;
    m_metrics = a_metrics;
    m_bitmaps = a_bitmaps;
  }

  public int getWeight()
  {
    return m_weight;
  }

  public boolean isItalic()
  {
    return m_isItalic;
  }

  public boolean isFixed()
  {
    return m_isFixed;
  }

  public int getWidth(int a_character)
  {
    if (m_isFixed)
    {
      return m_width;
    }
    else
    {
      return m_metrics[ m_mapping[ a_character ] ].m_width;
    }
  }

  public int getBitmapWidth(int a_character)
  {
    if (m_isFixed)
    {
      return m_width;
    }
    else
    {
      // Ink width is the right bearing minus the left; for example, a left of -1 and a right of 6
      // give 7 pixels, which Image rounds up to one byte per bitmap row.
      return -m_metrics[ m_mapping[ a_character ] ].m_leftSideBearing
          + m_metrics[ m_mapping[ a_character ] ].m_rightSideBearing;
    }
  }

  public int getLeftSideBearing(int a_character)
  {
    return m_metrics[ m_mapping[ a_character ] ].m_leftSideBearing;
  }

  public int getRightSideBearing(int a_character)
  {
    return m_metrics[ m_mapping[ a_character ] ].m_rightSideBearing;
  }

  public int getAscent()
  {
    return m_ascent;
  }

  public int getAscent(int a_character)
  {
    return m_metrics[ m_mapping[ a_character ] ].m_ascent;
  }

  public int getExternalLeading()
  {
    return m_externalLeading;
  }

  public String getFaceName()
  {
    return m_faceName;
  }

  public int getHeight()
  {
    return m_height;
  }

  public int getHeight(int a_character)
  {
    // Adds the font's internal leading to the glyph's own ascent and descent; for example, a
    // leading of 1, an ascent of 8 and a descent of 2 give 11 rows.
    return m_internalLeading + m_metrics[ m_mapping[ a_character ] ].m_ascent
        + m_metrics[ m_mapping[ a_character ] ].m_descent;
  }

  public int getInternalLeading()
  {
    return m_internalLeading;
  }

  public int getSize()
  {
    return m_size;
  }

  public int getWidth()
  {
    return m_width;
  }

  public FontMetrics[] getMetrics()
  {
    return m_metrics;
  }

  public byte[] getBitmap(int a_character)
  {
    // Returns the stored array itself, not a copy, so writes to it change the font for every later
    // draw.
    return m_bitmaps[ m_mapping[ a_character ] ];
  }

  public String getFileName()
  {
    return m_fileName;
  }

  public String toString()
  {
    // Gives "file: face, Weight: w, Size: s, Italic: b", the text FontFactory logs when a lookup
    // succeeds.
    StringBuffer buffer = new StringBuffer(getFileName());
    buffer.append(": ");
    buffer.append(getFaceName());
    buffer.append(", Weight: ");
    buffer.append(getWeight());
    buffer.append(", Size: ");
    buffer.append(getSize());
    buffer.append(", Italic: ");
    buffer.append(isItalic());
    return buffer.toString();
  }
}
