/*
 * Declares a single check for whether a time falls inside a span.
 */
package ca.syberia.range;

/**
 * A span of time.
 */
public interface TimeRange
{
  boolean contains(long a_time);
}
