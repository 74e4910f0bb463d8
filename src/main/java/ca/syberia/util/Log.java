/*
 * Static helpers that check the debug switch and print tagged lines to standard error.
 */
package ca.syberia.util;

/**
 * Debug messages on System.err, on when the JVM runs with -Dca.syberia.debug=true.
 */
public class Log
{
  private Log()
  {
  }

  public static boolean isDebug()
  {
    // The system property is read on every call, so setting or clearing it at run time takes
    // effect at the next check.
    return Boolean.getBoolean( "ca.syberia.debug" );
  }

  /**
   * Prints one line: source, level and message.
   *
   * @param a_source A String, or an object named by its class
   * @param a_level Debug level
   * @param a_message Message
   */
  public static void debug(Object a_source, int a_level, String a_message)
  {
    // a_source must not be null, since getClass would then throw.
    String source = (a_source instanceof String) ? (String)a_source
        : a_source.getClass().getSimpleName();
    System.err.println( source + " [" + a_level + "]: " + a_message );
  }
}
