/*
 * Implements the span check with the start included and the end excluded.
 */
package ca.syberia.range;

/**
 * A span that holds its start but not its end, so spans placed edge to edge share no time.
 */
public class InclusiveExclusiveTimeRange implements TimeRange
{
  private final long m_start;
  private final long m_end;

  /**
   * Constructor
   *
   * @param a_start First time inside
   * @param a_end First time after
   */
  public InclusiveExclusiveTimeRange(long a_start, long a_end)
  {
    m_start = a_start;
    m_end = a_end;
  }

  public boolean contains(long a_time)
  {
    // With start 0 and end 10, time 0 is inside and 10 is not; if end is not after start, no time
    // is inside.
    return m_start <= a_time && a_time < m_end;
  }
}
