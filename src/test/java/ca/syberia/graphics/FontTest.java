/*
 * Checks font lookup through both Font and FontFactory. The face name matches in any case, while
 * weight, size, italic flag and the full face name must all match exactly, or
 * FontNotFoundException is thrown.
 */
package ca.syberia.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Runs in a JVM of its own, so the first lookup finds the factory empty and loads ./fonts. */
class FontTest
{
  @Test
  void firstLookupLoadsFontsDirAndMatchesExactly()
  {
    Font font = Font.getFont( "courier", Font.MEDIUM, 12, false );
    assertEquals( "Courier", font.getFaceName() );
    // The file name shows which PCF file answered the lookup.
    assertEquals( "courR12-ISO8859-1.pcf", font.getFileName() );
    assertEquals( "courB12-ISO8859-1.pcf",
        FontFactory.getFont( "COURIER", Font.BOLD, 12, false ).getFileName() );

    // Each of these changes one key, weight, size, italic or face, and none falls back to a
    // nearest match.
    assertThrows( FontNotFoundException.class, () -> Font.getFont( "Courier", Font.NORMAL, 12, false ) );
    assertThrows( FontNotFoundException.class, () -> Font.getFont( "Courier", Font.MEDIUM, 14, false ) );
    assertThrows( FontNotFoundException.class, () -> Font.getFont( "Courier", Font.MEDIUM, 12, true ) );
    assertThrows( FontNotFoundException.class, () -> Font.getFont( "Courie", Font.MEDIUM, 12, false ) );
  }
}
