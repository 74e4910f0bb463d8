/*
 * Checks the PCF reader against small test fonts. The same font stored in both byte and bit orders
 * must decode to equal bitmaps and metrics, and an unencoded character takes the default glyph.
 * Uncompressed metrics keep their sign, and a file with a damaged header is skipped without adding
 * a font.
 */
package ca.syberia.graphics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/**
 * tiny-msb.pcf is bdftopcf's default MSB byte and bit order; tiny-lsb.pcf is the same font with
 * -l -L -p2 -u2, WEIGHT_NAME Medium and SLANT O.
 */
class XWindowsFontFileTest
{
  /** 'W' is 10 pixels wide: two byte columns of five rows each */
  private static final byte[] W_BITMAP = { (byte)0x80, (byte)0x8C, (byte)0x92, 0x61, 0x40,
      0x40, 0x40, 0x40, (byte)0x80, (byte)0x80 };

  @Test
  void bothOrdersDecodeToTheSameGlyphsAndMetrics()
  {
    Font msb = TestImages.tinyFont();
    TestImages.loadResource( "tiny-lsb.pcf" );
    Font lsb = FontFactory.getFont( "Tiny", Font.MEDIUM, 8, true );

    // The table is the expected bitmap from the MSB file.
    assertArrayEquals( W_BITMAP, msb.getBitmap( 'W' ) );
    // '?' is not encoded, so this also checks that the default-glyph fallback matches in both
    // orders.
    for (char ch : "1AW?".toCharArray())
    {
      assertArrayEquals( msb.getBitmap( ch ), lsb.getBitmap( ch ) );
      assertEquals( msb.getLeftSideBearing( ch ), lsb.getLeftSideBearing( ch ) );
    }
    // An unencoded character takes DEFAULT_CHAR's glyph, '1'.
    assertArrayEquals( new byte[] { 0x40, (byte)0xC0, 0x40, 0x40, 0x40 }, msb.getBitmap( '?' ) );
    // The bearing of -1 is why ImageTest's 'A', drawn at x 3, starts in column 2.
    assertEquals( -1, msb.getLeftSideBearing( 'A' ) );
    assertEquals( 4, msb.getBitmapWidth( 'A' ) );
    assertEquals( 11, msb.getWidth( 'W' ) );
    // An ascent of 4 with a height of 5 leaves one row of 'W' below the baseline.
    assertEquals( 4, msb.getAscent( 'W' ) );
    assertEquals( 5, msb.getHeight( 'W' ) );
    assertEquals( "Tiny", msb.getFaceName() );
    assertEquals( 8, msb.getSize() );
  }

  @Test
  void uncompressedMetricsAreSigned()
  {
    // wide.pcf has the glyph 'A' of the test font and a space 130 pixels wide, which keeps
    // bdftopcf from compressing the metrics.
    TestImages.loadResource( "wide.pcf" );
    Font wide = FontFactory.getFont( "Wide", Font.MEDIUM, 8, false );
    // -1 is read as -1, not as a large unsigned value.
    assertEquals( -1, wide.getLeftSideBearing( 'A' ) );
    assertEquals( 4, wide.getBitmapWidth( 'A' ) );
  }

  @Test
  void fileWithBadMagicIsNotAdded() throws Exception
  {
    byte[] data = TestImages.class.getResourceAsStream( "/tiny-msb.pcf" ).readAllBytes();
    // "Bads" is as long as "Tiny", so every offset in the file stays the same and only the face
    // name changes.
    String text = new String( data, StandardCharsets.ISO_8859_1 ).replace( "Tiny", "Bads" );
    data = text.getBytes( StandardCharsets.ISO_8859_1 );
    // Zeroing the first byte spoils the file's magic number.
    data[0] = 0;
    // load returns without throwing, and the later lookup fails, so the file was not added.
    FontFactory.instance().load( "bad.pcf", new ByteArrayInputStream( data ) );
    assertThrows( FontNotFoundException.class, () -> FontFactory.getFont( "Bads", Font.BOLD, 8, true ) );
  }
}
