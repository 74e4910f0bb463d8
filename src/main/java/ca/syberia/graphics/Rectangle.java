/*
 * Holds a fixed box given by its top-left corner and its size. getLeft and getTop return the same
 * fields as getX and getY, and the right and bottom edges are derived.
 */
package ca.syberia.graphics;

/**
 * A rectangle of pixels. Right and bottom are the last pixel inside, so x + width - 1 and
 * y + height - 1.
 */
public class Rectangle
{
  private final int m_x;
  private final int m_y;
  private final int m_width;
  private final int m_height;

  /**
   * Constructor
   *
   * @param a_x Left side
   * @param a_y Top side
   * @param a_width Width
   * @param a_height Height
   */
  public Rectangle(int a_x, int a_y, int a_width, int a_height)
  {
    m_x = a_x;
    m_y = a_y;
    m_width = a_width;
    m_height = a_height;
  }

  public int getX()
  {
    return m_x;
  }

  public int getY()
  {
    return m_y;
  }

  public int getLeft()
  {
    return m_x;
  }

  public int getTop()
  {
    return m_y;
  }

  public int getWidth()
  {
    return m_width;
  }

  public int getHeight()
  {
    return m_height;
  }

  public int getRight()
  {
    // With x 10 and width 140 the right edge is 149, the last column inside.
    return m_x + m_width - 1;
  }

  public int getBottom()
  {
    // A height of 0 gives a bottom one row above the top.
    return m_y + m_height - 1;
  }
}
