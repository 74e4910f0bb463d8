/*
 * Per-glyph pixel measurements that Font reads through its character mapping.
 */
package ca.syberia.graphics;

class FontMetrics
{
  int m_width;
  int m_leftSideBearing;
  int m_rightSideBearing;
  int m_ascent;
  int m_descent;
}
