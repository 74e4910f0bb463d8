/*
 * Holds a fixed red, green and blue triple. equals and hashCode compare all three parts, so two
 * separately built colours with the same values count as one palette entry.
 */
package ca.syberia.graphics;

/**
 * An RGB colour for an Image's palette. Colours are equal by value, so equal colours share one
 * palette entry.
 */
public class Color
{
  public static final Color WHITE = new Color( 255, 255, 255 );
  public static final Color BLACK = new Color( 0, 0, 0 );
  public static final Color LIGHT_GRAY = new Color( 192, 192, 192 );
  private final int m_red;
  private final int m_green;
  private final int m_blue;

  /**
   * Constructor
   *
   * @param a_red Red, 0 to 255
   * @param a_green Green, 0 to 255
   * @param a_blue Blue, 0 to 255
   */
  public Color(int a_red, int a_green, int a_blue)
  {
    m_red = a_red;
    m_green = a_green;
    m_blue = a_blue;
  }

  /** The three palette bytes: red, green, blue */
  public byte[] getBytes()
  {
    // The cast keeps the low eight bits, so 255 is stored as the signed byte -1 but is written out
    // as 0xFF.
    return new byte[] { (byte)m_red, (byte)m_green, (byte)m_blue };
  }

  public boolean equals(Object a_other)
  {
    if (!(a_other instanceof Color))
    {
      return false;
    }
    Color that = (Color)a_other;
    return m_red == that.m_red && m_green == that.m_green && m_blue == that.m_blue;
  }

  public int hashCode()
  {
    // Each part gets its own byte, so for parts from 0 to 255 distinct colours hash apart: (200,
    // 10, 30) gives 0xC80A1E.
    return (m_red << 16) | (m_green << 8) | m_blue;
  }
}
