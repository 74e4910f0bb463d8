/*
 * Shared helpers load test fonts from the classpath into the single FontFactory and read back a
 * pixel's colour.
 */
package ca.syberia.graphics;

import java.io.InputStream;

/**
 * Test helpers: the hand-made test font and the colour of a pixel.
 */
class TestImages
{
  /**
   * Loads src/test/resources/a_name into the factory.
   */
  static void loadResource(String a_name)
  {
    // The leading slash resolves the name from the classpath root rather than from this class's
    // package.
    InputStream stream = TestImages.class.getResourceAsStream( "/" + a_name );
    // The resource name becomes the loaded font's file name.
    FontFactory.instance().load( a_name, stream );
  }

  /** Tiny, bold, 8 points, italic: glyphs '1' (the default), 'A' and 'W' */
  static Font tinyFont()
  {
    loadResource( "tiny-msb.pcf" );
    // Each call loads the file again before the lookup; the key matches the properties of
    // tiny-msb.pcf.
    return FontFactory.getFont( "Tiny", Font.BOLD, 8, true );
  }

  static Color color(Image a_image, int a_x, int a_y)
  {
    // Pixels hold palette indexes, so the index at x, y is mapped through the palette list to its
    // Color.
    return a_image.getPaletteColors().get( a_image.getPixels()[ a_image.getArrayIndex( a_x, a_y ) ] );
  }
}
