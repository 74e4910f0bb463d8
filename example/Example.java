/*
 * Builds a 320 by 200 palette image in memory, paints it white, then draws text, a box with text
 * centred in it, a plain and a dashed line, a circle and a disc, and a ruler for the five seconds
 * from now. It then writes the result as PNG to the file named by the first argument. The pen
 * colour and font set on the image apply to every later draw call, so each is set before the
 * drawing that needs it.
 */
import ca.syberia.graphics.Color;
import ca.syberia.graphics.Font;
import ca.syberia.graphics.Image;
import ca.syberia.graphics.PngImage;
import ca.syberia.graphics.Rectangle;
import ca.syberia.graphics.Ruler;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Draws text, shapes and a time ruler, and writes them as a PNG to the path given.
 */
public class Example
{
  public static void main(String[] a_args) throws Exception
  {
    // The first lookup loads every font in ./fonts.
    Font font = Font.getFont( Font.COURIER, Font.MEDIUM, 12, false );
    PngImage image = new PngImage( 320, 200 );
    image.setColor( Color.WHITE );
    image.fillRect( 0, 0, 320, 200 );
    image.setFont( font );

    image.setColor( new Color( 0, 0, 160 ) );
    image.drawString( "Hello, PNG", 10, 20 );
    Rectangle box = new Rectangle( 10, 30, 140, 24 );
    image.drawRect( box );
    image.drawString( "centred", box );
    image.drawLine( 10, 70, 150, 110 );
    image.drawLine( 10, 120, 150, 120, Image.DASHED );
    image.drawCircle( 220, 60, 30 );
    image.fillCircle( 220, 60, 15 );

    Ruler ruler = new Ruler();
    ruler.setSizes( 320, 190 );
    // Times are in nanoseconds: milliseconds times 1000000 turn the clock into nanoseconds, and
    // 5000000000 spreads five seconds over the ruler's width.
    ruler.setTimes( System.currentTimeMillis() * 1000000L, 5000000000L );
    ruler.drawRuler( image );

    try (OutputStream out = new FileOutputStream( a_args[0] ))
    {
      image.write( out );
    }
  }
}
