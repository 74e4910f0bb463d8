/*
 * Declares how a Date is turned into text, so callers need no concrete formatter.
 */
package ca.syberia.util;

import java.util.Date;

/**
 * Turns a date into text.
 */
public interface DateFormatter
{
  String format(Date a_date);
}
