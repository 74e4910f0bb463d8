package ca.syberia.graphics;

import ca.syberia.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Process-wide font registry. It loads fonts lazily from the fonts directory under the working
 * directory on the first lookup.
 */
public class FontFactory
{
  public static String DEFAULT_DIR = "fonts";
  /** All the fonts in the factory */
  private final ArrayList<Font> m_fonts;
  private static FontFactory m_instance;
  private static boolean m_debug = false;

  /**
   * Looks up a font in the factory
   *
   * @param a_name Face
   * @param a_weight Weight
   * @param a_size Size
   * @param a_isItalic True if italic
   * @return Font
   * @throws FontNotFoundException if the font is not found
   */
  public static Font getFont(String a_name, int a_weight, int a_size, boolean a_isItalic)
      throws FontNotFoundException
  {
    // An empty factory triggers a single load from "." here. Fonts added beforehand through add()
    // stop this automatic load.
    if (FontFactory.instance().m_fonts.size() == 0)
    {
      FontFactory.instance().load(".");
      if (m_debug)
      {
        FontFactory.instance().print();
      }
    }

    //Only uses fonts in the factory
    for (int i=0; i<FontFactory.instance().m_fonts.size(); i++)
    {
      Font font = FontFactory.instance().m_fonts.get( i );
      // The face name match ignores case, but weight and size must be equal exactly (for example
      // Font.BOLD is 800). The first match wins.
      if (font.getFaceName().equalsIgnoreCase(a_name) &&
          font.getWeight() == a_weight &&
          font.getSize() == a_size &&
          font.isItalic() == a_isItalic)
      {
        if (Log.isDebug())
        {
          Log.debug("FontFactory", 1, "Using font " + font);
        }
        return font;
      }
    }

    //Font not found
    throw new FontNotFoundException(a_name, a_weight, a_size, a_isItalic);
  }

  public void add(Font a_font)
  {
    m_fonts.add(a_font);
  }

  /**
   * Lazily created singleton; every static lookup goes through this one instance.
   */
  public static FontFactory instance()
  {
    if (m_instance == null)
    {
      m_instance = new FontFactory();
    }
    return m_instance;
  }

  private FontFactory()
  {
    m_fonts = new ArrayList<Font>();
  }

  /**
   * Loads the fonts from the given stream.
   *
   * @param a_fileName Name of the font file
   * @param a_fis the input stream to read.
   */
  public void load(String a_fileName, InputStream a_fis)
  {
    XWindowsFontFile fontFile = new XWindowsFontFile();
    fontFile.read(a_fileName, a_fis);
  }

  /**
   * Looks for all fonts in a directory and loads them.
   *
   * @param a_filePath File location
   */
  public void load(String a_filePath)
  {
    //Use the default directory
    if (!a_filePath.endsWith(File.separator))
    {
      a_filePath = a_filePath + File.separator;
    }
    File directory = new File(a_filePath + File.separator + DEFAULT_DIR);
    if (directory.isDirectory() == true)
    {

      // Accepts names ending in "pcf" in any letter case.
      String files[] = directory.list(new FilenameFilter()
      {
        public boolean accept(File a_dir, String a_name)
        {
          if (a_name.toLowerCase().endsWith("pcf"))
          {
            return true;
          }
          return false;
        }
      });

      //Load the fonts
      int numFonts = 0;
      for (String filename : files)
      {
        File file = new File(directory, filename);
        // Files whose name already matches a loaded font's file name are skipped, so calling load
        // again does not add duplicates.
        if (isFileLoaded(filename) == false)
        {
          XWindowsFontFile fontFile = new XWindowsFontFile();
          try
          {
            InputStream fileStream = new FileInputStream(file);
            fontFile.read(filename, fileStream);
            // This counts files read, not the fonts they contain.
            numFonts++;
          }
          catch (FileNotFoundException e)
          {
            //Ignore this
          }
        }
      }

      if (Log.isDebug())
      {
        Log.debug(this, 2, "Loaded " + numFonts + " fonts from " + directory.getAbsolutePath());
      }
    }
  }

  private boolean isFileLoaded(String a_fileName)
  {
    for (Font font : m_fonts)
    {
      if (a_fileName.equals(font.getFileName()))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * One line per font on standard output, used only when m_debug is set.
   */
  private void print()
  {
    for (Font font : m_fonts)
    {
      System.out.println(new StringBuilder()
          .append("File:\"").append(font.getFileName()).append("\", ")
          .append("Face:\"").append(font.getFaceName()).append("\", ")
          .append("Weight: ").append(font.getWeight()).append(", ")
          .append("Size: ").append(font.getSize()).append(", ")
          .append("Italic: ").append(font.isItalic()).append(", ")
          .append("Width: ").append(font.getWidth()).append(", ")
          .append("Height: ").append(font.getHeight()).append(", ")
          .append("Ascent: ").append(font.getAscent()).append(", ")
          .append("IntLead: ").append(font.getInternalLeading()).append(",")
          .append("ExtLead: ").append(font.getExternalLeading()).toString());
    }
  }
}
