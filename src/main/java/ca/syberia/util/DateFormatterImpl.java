/*
 * Wraps one SimpleDateFormat per instance. The constructor is private, so get is the only way in,
 * and it builds a new formatter on every call.
 */
package ca.syberia.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates with a SimpleDateFormat pattern in the JVM's default time zone.
 */
public class DateFormatterImpl implements DateFormatter
{
  private final SimpleDateFormat m_format;

  private DateFormatterImpl(String a_pattern)
  {
    m_format = new SimpleDateFormat( a_pattern );
  }

  /**
   * A formatter for the given pattern, such as "HH:mm".
   *
   * @param a_pattern SimpleDateFormat pattern
   * @return The formatter
   */
  public static DateFormatter get(String a_pattern)
  {
    return new DateFormatterImpl( a_pattern );
  }

  public String format(Date a_date)
  {
    // SimpleDateFormat keeps mutable state while it formats, so one instance must not be used from
    // two threads at once.
    return m_format.format( a_date );
  }
}
