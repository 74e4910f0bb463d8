/*
 * Unchecked exception naming the face, weight, size and italic flag of a font lookup that found no
 * match; the second form also keeps an underlying cause.
 */
package ca.syberia.graphics;

public class FontNotFoundException extends RuntimeException
{
  public FontNotFoundException(String a_name, int a_weight, int a_size, boolean a_isItalic)
  {
    super("Font not found: " + a_name + " weight: " + a_weight +
        " size: " + a_size + " italic: " + a_isItalic);
  }

  public FontNotFoundException(String a_name, int a_weight, int a_size, boolean a_isItalic, Throwable a_cause)
  {
    super("Font not found: " + a_name + " weight: " + a_weight +
        " size: " + a_size + " italic: " + a_isItalic, a_cause);
  }

}
