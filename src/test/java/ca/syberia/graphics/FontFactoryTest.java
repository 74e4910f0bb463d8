/*
 * Checks that loading a directory reads the fonts in its fonts folder and skips a non-font file.
 * It also checks that loading the same directory again adds nothing, and that a stream can be
 * loaded under a name that becomes the font's file name.
 */
package ca.syberia.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FontFactoryTest
{
  @Test
  void loadsPcfFilesFromDirectoryOnceAndFontsFromStreams(@TempDir Path a_dir) throws Exception
  {
    Path fonts = Files.createDirectory( a_dir.resolve( "fonts" ) );
    try (InputStream in = getClass().getResourceAsStream( "/tiny-msb.pcf" ))
    {
      Files.copy( in, fonts.resolve( "tiny.pcf" ) );
    }
    Files.writeString( fonts.resolve( "notes.txt" ), "not a font" );

    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    // The load counts appear only as debug lines, so debug is switched on and standard error is
    // captured.
    System.setProperty( "ca.syberia.debug", "true" );
    System.setErr( new PrintStream( log, true ) );
    try
    {
      FontFactory.instance().load( a_dir.toString() );
      FontFactory.instance().load( a_dir.toString() );
    }
    finally
    {
      // Restored in finally so that later tests get the real standard error, with debug off, even
      // if a load throws.
      System.setErr( err );
      System.clearProperty( "ca.syberia.debug" );
    }
    String text = log.toString();
    assertTrue( text.contains( "Loaded 1 fonts" ), text );
    // The second load logs no new fonts, which shows the directory's files are added only once.
    assertTrue( text.contains( "Loaded 0 fonts" ), text );
    assertEquals( "tiny.pcf", FontFactory.getFont( "Tiny", Font.BOLD, 8, true ).getFileName() );

    // The stream copy differs in weight, Medium rather than Bold, so it is found under its own
    // key.
    TestImages.loadResource( "tiny-lsb.pcf" );
    assertEquals( "tiny-lsb.pcf", FontFactory.getFont( "Tiny", Font.MEDIUM, 8, true ).getFileName() );
  }
}
