/*
 * Checks that a palette image is written as a PNG that ImageIO decodes to the same size and
 * colours. It also checks that write and getAsStream give identical bytes, and that equal colours
 * share one palette entry.
 */
package ca.syberia.graphics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

class PngImageTest
{
  @Test
  void writesPalettePngThatImageIoReads() throws Exception
  {
    PngImage image = new PngImage( 7, 5 );
    image.setColor( Color.BLACK );
    image.setPixel( 0, 0 );
    image.setColor( new Color( 200, 10, 30 ) );
    image.fillRect( 2, 1, 3, 2 );
    // This colour equals BLACK, so it reuses BLACK's entry instead of adding a fourth one.
    image.setColor( new Color( 0, 0, 0 ) );
    image.setPixel( 6, 4 );

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    image.write( out );
    assertArrayEquals( out.toByteArray(), image.getAsStream().toByteArray() );

    BufferedImage png = ImageIO.read( new ByteArrayInputStream( out.toByteArray() ) );
    assertEquals( 7, png.getWidth() );
    assertEquals( 5, png.getHeight() );
    // The palette chunk follows the 8-byte signature and the 25-byte header chunk. It holds
    // WHITE, BLACK and red, 3 bytes each: the second black reuses BLACK's entry.
    assertEquals( 9, ByteBuffer.wrap( out.toByteArray(), 33, 4 ).getInt() );
    // getRGB returns ARGB, and the mask drops the alpha byte.
    assertEquals( 0x000000, png.getRGB( 0, 0 ) & 0xffffff );
    assertEquals( 0x000000, png.getRGB( 6, 4 ) & 0xffffff );
    // (4, 2) is the far corner of the fill over columns 2 to 4 and rows 1 to 2, and 0xc80a1e is
    // (200, 10, 30).
    assertEquals( 0xc80a1e, png.getRGB( 4, 2 ) & 0xffffff );
    assertEquals( 0xffffff, png.getRGB( 1, 1 ) & 0xffffff );
    // (5, 2) is just right of the fill and (1, 1) just left of it, so both stay white.
    assertEquals( 0xffffff, png.getRGB( 5, 2 ) & 0xffffff );
  }
}
