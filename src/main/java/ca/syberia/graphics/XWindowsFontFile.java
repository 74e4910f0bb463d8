/*
 * Parses an X11 PCF bitmap font held in a stream and registers the result as a Font with
 * FontFactory. read() copies the whole stream into m_dataRaw and walks it through a
 * DataInputStream, with m_pos tracking how many bytes have been consumed. getTable loads the table
 * directory first, because every later step finds its table through seek and the directory. The
 * properties, accelerators, metrics, bitmaps and encodings tables are then read in that order, and
 * skipTo only moves forward, so the tables must sit in the file at rising offsets in that order.
 * getBitmaps depends on the glyph count and per-glyph records that getMetrics leaves behind.
 */
package ca.syberia.graphics;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads Linux/XWindows .pcf (Portable Compiled Format) fonts and adds them to the FontFactory

<p><b>Thread Safety:</b> This class is <b>not</b> thread safe.</p>

@see ca.syberia.graphics.FontFactory
*/

class XWindowsFontFile {

    /**
     * getTable reads this as a little-endian int and compares it with the value of the first four
     * bytes.
     */
    static final int    PCF_MAGIC            = 0x70636601;
    static final int    DEFAULT_FORMAT       = 0x00000000;
    static final int    INKBOUNDS            = 0x00000200;
    static final int    ACCEL_W_INKBOUNDS    = 0x00000100;
    static final int    COMPRESSED_METRICS   = 0x00000100;
    /**
     * format_match compares only the bits kept by this mask, so the low byte, which holds the pad,
     * byte-order, bit-order and scan-unit flags, never affects which format matches.
     */
    static final int    FORMAT_MASK          = 0xffffff00;

    /* types of tables */
    static final int    PCF_PROPERTIES       = (1<<0);
    /**
     * Each table type is a single bit, but findTableOffset matches types by equality, not by mask.
     */
    static final int    PCF_ACCELERATORS     = (1<<1);
    static final int    PCF_METRICS          = (1<<2);
    static final int    PCF_BITMAPS          = (1<<3);
    static final int    PCF_INK_METRICS      = (1<<4);
    static final int    PCF_BDF_ENCODINGS    = (1<<5);
    static final int    PCF_SWIDTHS          = (1<<6);
    static final int    PCF_GLYPH_NAMES      = (1<<7);
    static final int    PCF_BDF_ACCELERATORS = (1<<8);
    /**
     * getTable rejects a header that declares more tables than this.
     */
    static final int    MAX_TABLES           = 9;

    /* bit order & byte order */
    static final int    GLYPH_PAD_MASK       = (3<<0);
    static final int    BYTE_MASK            = (1<<2); /* If set then Most Sig Byte First */
    static final int    MSB_FIRST            = 1;
    static final int    LSB_FIRST            = 0;

    static final int    BIT_MASK             = (1<<3); /* If set then Most Sig Bit First */

    /**
     * Bits 4 and 5 hold a power of two, so scan_unit turns 0x20 into 1<<2, which is 4 bytes.
     */
    static final int    SCAN_UNIT_MASK       = (3<<4);

    /**
     * One bitmap-table size is stored for each padding of 1, 2, 4 and 8 bytes.
     */
    static final int    GLYPHPADOPTIONS      = 4;
    int     m_ascent                 ;
    int     m_descent                ;
    int     m_maxAscent              ;
    int     m_maxDescent             ;
    int     m_charSpacing            ;
    /**
     * getMetrics creates one entry per glyph with its metrics, and getBitmaps then fills in each
     * bitmap offset.
     */
    CharInfo m_charInfo[ ]            ;
    int     m_nbitmaps               ;
    int     m_max_char               ;
    /**
     * Maps a character code to a glyph index, with 256 or 65536 entries.
     */
    int []  m_char_map               ;
    /**
     * Holds the raw bitmap table with scan_unit spare bytes after it.
     */
    byte [ ]    m_bits                   ;
    int     m_bitmap_format          ;
    int     m_defaultBitmap          ;
    PCFMetrics  m_maxbounds              ;
    /**
     * Every read helper adds the bytes it consumes, so skipTo can turn an absolute table offset
     * into a forward skip distance.
     */
    int     m_pos                = 0 ;
    DataInputStream m_dataStream        ;

    int     m_numTables          = 0  ;
    PCFTableRec m_table[ ]       = null ;

    /**
     * Bounds checks compare declared counts and sizes with the bytes left in this array.
     */
    byte [] m_dataRaw            ;

    String m_fileName;

    public void read(String fileName, InputStream stream) {
        try {
            m_fileName = fileName;

            m_dataRaw = new byte[stream.available()];
            stream.read(m_dataRaw);
            stream.close();

            m_dataStream = new DataInputStream(new ByteArrayInputStream(m_dataRaw));

            // This must run first, since seek looks tables up in the m_table array it builds.
            getTable();

            //
            //  process tables
            //

            getProperties();
            // The result is kept so that the BDF accelerators can be tried after the encodings, a
            // later point that forward-only seeking still allows.
            boolean ok = getAccelerators(PCF_ACCELERATORS);
            getMetrics();
            getBitmaps();
            getEncodings();
            if ( !ok ) {
                ok = getAccelerators(PCF_BDF_ACCELERATORS);
            }
            if ( !ok ) {
                throw new IOException( "No accelerators" );
            }

            // Parsing buffers are dropped, while m_char_map, m_metrics and m_bitmaps pass into the
            // Font.
            m_dataStream.close();
            m_table = null;
            m_dataStream = null;
            m_dataRaw = null;


            // Height is max ascent plus max descent, so an ascent of 12 and descent of 3 give 15,
            // taken from whichever accelerator table was read.
            FontFactory.instance().add(new ca.syberia.graphics.Font(m_fileName,
                                                 m_faceName,
                                                 m_weight,
                                                 m_isItalic,
                                                 m_maxbounds.m_characterWidth,
                                                 m_maxbounds.m_characterAscent + m_maxbounds.m_characterDescent,
                                                 m_maxbounds.m_characterAscent,
                                                 m_internalLeading,
                                                 m_externalLeading,
                                                 m_pointSize,
                                                 m_char_map,
                                                 m_metrics,
                                                 m_bitmaps));

       } catch (IOException e) {
            // Any parse failure ends here, so no font is added.
            e.printStackTrace();
        }
    }


    /**
     * The header is always little-endian: the magic, a table count, then four ints per table
     * giving type, format, size and an offset counted from the file start.
     */
    void getTable ()
        throws IOException {
        int  version;

        version = getlsb32 ();
        if (version != PCF_MAGIC) {
            throw new IOException("Bad version " + version);
        }
        int count = getlsb32 ();
        if (count < 0 || count > MAX_TABLES) {
            throw new IOException("table count " + count + " too big");
        }

        m_table = new PCFTableRec[count];
        m_numTables = 0;
        while (m_numTables < count) {
            m_table[m_numTables] = new PCFTableRec();
            m_table[m_numTables].m_type = getlsb32();
            m_table[m_numTables].m_format = getlsb32();
            m_table[m_numTables].m_size = getlsb32();
            m_table[m_numTables].m_offset = getlsb32();
            m_numTables++;
        }
    }

    private String m_faceName;
    private byte[][] m_bitmaps;
    private FontMetrics[] m_metrics;
    private int    m_pointSize;
    private int    m_internalLeading;
    private int    m_externalLeading;
    private int    m_weight;
    private boolean    m_isItalic;

    void getProperties ()
        throws IOException {
        String name;
        String value;
        if (!seek(PCF_PROPERTIES)) {
            throw new IOException("no properties");
        }
        int format = getlsb32 ();
        if (!format_match(format, DEFAULT_FORMAT)) {
            throw new IOException("Bad format for properties");
        }
        int nprops = getint32 (format);
        // Each property record takes 9 bytes (a 4-byte name offset, a flag byte and a 4-byte
        // value), so a larger count could not fit in the bytes that remain.
        if (nprops < 0 || nprops > (m_dataRaw.length - m_pos) / 9) {
            throw new IOException("Bad property count " + nprops);
        }

        Property[] props = new Property[nprops];
        for (int i = 0; i < nprops; i++) {
            props[i] = new Property();
            props[i].m_nameOffset = getint32(format);
            props[i].m_isString = (getint8 ()!=0);
            props[i].m_valueOrOffset = getint32(format);
        }
        // Pads the records to a 4-byte boundary: 5 properties take 45 bytes, 5&3 is 1, so 3 bytes
        // are skipped, giving 48.
        skipTo(m_pos + ((nprops&3) == 0 ? 0 : 4 -(nprops&3)));
        int stringSize = getint32 (format);
        if (stringSize < 0 || stringSize > m_dataRaw.length - m_pos) {
            throw new IOException("Bad property string size " + stringSize);
        }
        byte[] strings = new byte[stringSize];
        strings = readbytes (stringSize, strings);
        for (int i = 0; i < nprops; i++) {
            // Offsets are checked before getString so that lookups stay inside the string block.
            if (props[i].m_nameOffset < 0 || props[i].m_nameOffset >= stringSize) {
                throw new IOException("Bad property name offset " + props[i].m_nameOffset);
            }
            if (props[i].m_isString && (props[i].m_valueOrOffset < 0 || props[i].m_valueOrOffset >= stringSize)) {
                throw new IOException("Bad property value offset " + props[i].m_valueOrOffset);
            }
            name = getString(strings, props[i].m_nameOffset);
            value = "";
            if (props[i].m_isString) {
                value = getString(strings, props[i].m_valueOrOffset);
            }
        
            if (name.equals("FAMILY_NAME")) {
                m_faceName = value;
            } else if (name.equals("POINT_SIZE")) {
                // The integer value is divided by 10 and truncated, so 120 becomes 12 and 125 also
                // becomes 12.
                m_pointSize = props[i].m_valueOrOffset / 10;
            } else if (name.equals("WEIGHT_NAME")) {
                // Any other weight name leaves m_weight as it was.
                if (value.equals("Medium")) {
                    m_weight = Font.MEDIUM;
                } else if (value.equals("Bold")) {
                    m_weight = Font.BOLD;
                } else if (value.equals("Normal")) {
                    m_weight = Font.NORMAL;
                }
            } else if (name.equals("SLANT")) {
                // Any other slant value clears the italic flag.
                m_isItalic = (value.equals("I") || value.equals("O"));
            }
        }
    }

    /**
     * Returns false when the table is missing and throws when its format is neither plain nor
     * ink-bounds.
     */
    boolean getAccelerators (int which)
        throws IOException {
        if (!seek(which)) {
            return (false);
        }
        int format = getlsb32 ();
        if (!format_match(format, DEFAULT_FORMAT) && !format_match(format, ACCEL_W_INKBOUNDS)) {
            throw new IOException("Bad format for accelerator");
        }

        //  skip eight single-byte fields
        getint8 ();
        getint8 ();
        getint8 ();
        getint8 ();
        getint8 ();
        getint8 ();
        getint8 ();
        getint8 ();
        // These come after eight single-byte fields that are read and skipped.
        m_ascent = getint32 (format);
        m_descent = getint32 (format);
        getint32 (format);


        // The first metric record, the minimum bounds, is read and discarded, and only the maximum
        // bounds is kept.
        getMetric(format);
        m_maxbounds = getMetric(format);
        // With ink bounds present, two more records are consumed and ignored.
        if (format_match(format, ACCEL_W_INKBOUNDS)) {
            getMetric(format);
            getMetric(format);
        }
        m_maxAscent = m_maxbounds.m_characterAscent;
        m_maxDescent = m_maxbounds.m_characterDescent;

        return (true);
    }

    /**
     * Reads 12 bytes: five signed int16 values and a sixth that is discarded. getint16 returns
     * values unsigned, so each is cast to short.
     */
    PCFMetrics getMetric(int   format)
        throws IOException {
        PCFMetrics metrics = new PCFMetrics();
        metrics.m_leftSideBearing = (short) getint16 (format);
        metrics.m_rightSideBearing = (short) getint16 (format);
        metrics.m_characterWidth = (short) getint16 (format);
        metrics.m_characterAscent = (short) getint16 (format);
        metrics.m_characterDescent = (short) getint16 (format);
        getint16 (format);
        return metrics;
    }

    /**
     * Reads 5 bytes, each biased by 0x80, so 0x85 gives 5 and 0x7E gives -2, with no sixth field
     * as in getMetric.
     */
    PCFMetrics getCompressedMetric()
        throws IOException {
        PCFMetrics metrics = new PCFMetrics();
        metrics.m_leftSideBearing = (getint8 () - 0x80);
        metrics.m_rightSideBearing = (getint8 () - 0x80);
        metrics.m_characterWidth = (getint8 () - 0x80);
        metrics.m_characterAscent = (getint8 () - 0x80);
        metrics.m_characterDescent = (getint8 () - 0x80);
        return (metrics);
    }

    void getMetrics ()
        throws IOException {
        if (!seek(PCF_METRICS)) {
            throw new IOException("No metrics");
        }

        // The format decides both the width of the count and the record form: plain uses a 32-bit
        // count with 12-byte records, compressed uses a 16-bit count with 5-byte records.
        int  format = getlsb32 ();
        if (format_match(format, DEFAULT_FORMAT)) {
            m_nbitmaps = getint32 (format);
        } else if (format_match(format, COMPRESSED_METRICS)) {
            m_nbitmaps = getint16 (format);
        } else {
            throw new IOException("bad metrics format");
        }
        // The smallest record is 5 bytes, which caps how many glyphs can fit in the remaining
        // data.
        if (m_nbitmaps < 0 || m_nbitmaps > (m_dataRaw.length - m_pos) / 5) {
            throw new IOException("Bad metrics count " + m_nbitmaps);
        }
        m_charInfo = new CharInfo[m_nbitmaps];
        // Each glyph's metrics are also copied into the FontMetrics array that is passed on to the
        // Font.
        m_metrics = new FontMetrics[m_nbitmaps];
        for (int i = 0; i < m_nbitmaps; i++) {
            m_charInfo[i] = new CharInfo();
            if (format_match(format, DEFAULT_FORMAT)) {
                m_charInfo[i].m_characterMetrics = getMetric(format);
            } else {
                m_charInfo[i].m_characterMetrics = getCompressedMetric();
            }

            m_metrics[i] = new ca.syberia.graphics.FontMetrics();
            m_metrics[i].m_ascent = m_charInfo[i].m_characterMetrics.m_characterAscent;
            m_metrics[i].m_descent = m_charInfo[i].m_characterMetrics.m_characterDescent;
            m_metrics[i].m_width = m_charInfo[i].m_characterMetrics.m_characterWidth;
            m_metrics[i].m_leftSideBearing = m_charInfo[i].m_characterMetrics.m_leftSideBearing;
            m_metrics[i].m_rightSideBearing = m_charInfo[i].m_characterMetrics.m_rightSideBearing;

        }
    }

    void getBitmaps ()
        throws IOException {
        if (!seek(PCF_BITMAPS)) {
            throw new IOException("No metrics");
        }

        int format = getlsb32 ();

        if (!format_match(format, DEFAULT_FORMAT)) {
            throw new IOException("bitmaps: bad bitmap format");
        }

        m_bitmap_format = format;

        int  bitmapCount = getint32 (format);

        // This relies on getMetrics having set m_nbitmaps, so each bitmap lines up with the
        // CharInfo of the same index.
        if (m_nbitmaps != bitmapCount) {
            throw new IOException("bitmaps and metrics mismatch");
        }

        for (int i = 0; i < m_nbitmaps; i++) {
            // Each offset is relative to the start of the bitmap data read into m_bits below.
            m_charInfo[i].m_offset = getint32 (format);
        }

        int[] bitmapSizes = new int[GLYPHPADOPTIONS];
        for (int i = 0; i < GLYPHPADOPTIONS; i++) {
            bitmapSizes[i] = getint32 (format);
        }

        // The low two format bits pick which stored size to use: index 2 means a pad of 4 bytes
        // and the third size.
        int sizebitmaps = bitmapSizes[glyph_pad_index(format)];
        if (sizebitmaps < 0 || sizebitmaps > m_dataRaw.length - m_pos) {
            throw new IOException("Bad bitmap size " + sizebitmaps);
        }

        m_bits  = new byte[sizebitmaps + scan_unit(m_bitmap_format)];

        m_bits = readbytes (sizebitmaps, m_bits);

        m_bitmaps = new byte[m_nbitmaps][];

        int glyphpad = glyph_pad(format);
        // When bit order and byte order differ, XOR with scan_unit-1 reverses the bytes inside
        // each scan unit: with a unit of 4, positions 0 to 3 map to 3, 2, 1, 0.
        boolean bitflip = ! msb_bit_order(format);
        int byteflip = (msb_bit_order(format) == msb_byte_order(format) ? 0 : (scan_unit(format) - 1));
        for (int k = 0; k < m_nbitmaps; k++) {
            int height = m_charInfo[k].m_characterMetrics.m_characterAscent + m_charInfo[k].m_characterMetrics.m_characterDescent;
            // Ink width runs from left to right bearing: a left bearing of -1 and a right bearing
            // of 7 give 8 pixels.
            int width = -m_charInfo[k].m_characterMetrics.m_leftSideBearing + m_charInfo[k].m_characterMetrics.m_rightSideBearing;
            if (height < 0 || width < 0) {
                    throw new IOException("Negative height/width for char " + k);
            }
            int offset = m_charInfo[k].m_offset;
            // The row length is rounded up to whole bytes and then to the pad: 10 pixels take 2
            // bytes, and with a pad of 4, (2+3)&~3 gives 4.
            int stride = (width + 7) >> 3;
            stride = (stride + glyphpad - 1) & ~(glyphpad - 1);
            // Only the bytes that carry pixels are copied, and the row padding is dropped.
            int widthBytes = (width + 7) / 8;
            // The product is computed in long so that a large stride times height cannot overflow
            // past the check.
            if (offset < 0 || (long) offset + (long) stride * height > m_bits.length) {
                throw new IOException("Bitmap out of range for char " + k);
            }
            m_bitmaps[k] = new byte[widthBytes * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < widthBytes; j++) {
                    int index = offset + ((j + (i * stride)) ^ byteflip);
                    if (index < 0 || index >= m_bits.length) {
                        throw new IOException("Bitmap out of range for char " + k);
                    }
                    byte bits = m_bits[index];
                    if (bitflip) bits = bitReverse(bits);
                    // The output is stored column-major: with a height of 15, row 0 of byte column
                    // 1 goes to index 15.
                    m_bitmaps[k][j * height + i] = bits;
                }
            }
        }
    }

    void getEncodings ()
        throws IOException {
        if (!seek(PCF_BDF_ENCODINGS)) {
            throw new IOException("No metrics");
        }

        int  format = getlsb32 ();
        if (!format_match(format, DEFAULT_FORMAT)) {
            throw new IOException("encodings: bad bitmap format");
        }
        int  firstCol = getint16 (format);
        int  lastCol = getint16 (format);
        int  firstRow = getint16 (format);
        int  lastRow = getint16 (format);
        int  defaultCh = getint16 (format);

        // Row and column values are single bytes, since each code is built as (row<<8)|col.
        if (firstCol > 0xff || lastCol > 0xff || firstRow > 0xff || lastRow > 0xff) {
            throw new IOException("encodings: bad row/column range");
        }

        // Any row above 0 calls for the full 16-bit code space, otherwise 256 codes are enough.
        if (lastRow > 0) {
            m_max_char = 1 << (2*8);
        } else {
            m_max_char = 1 << (1*8);
        }

        m_char_map = new int[m_max_char];
        for (int i = 0; i < m_max_char; i++) {
            m_char_map[i] = 0xffff;
        }
        for (int r = firstRow; r <= lastRow; r++) {
            for (int c = firstCol; c <= lastCol; c++) {
                // Entries come row by row, so row 1 and column 0x41 fill code 0x141, and 0xffff
                // marks a code with no glyph.
                int map = getint16 (format);
                if (map != 0xffff) {
                    m_char_map[(r << 8) | c] = map;
                }
            }
        }
        // A default code outside the map or with no glyph falls back to glyph 0.
        m_defaultBitmap = (defaultCh < m_max_char) ? m_char_map[defaultCh] : 0xffff;
        if (m_defaultBitmap == 0xffff) {
                m_defaultBitmap = 0x0000;
        }

        // After this loop no entry holds 0xffff, because unmapped codes take the default glyph.
        for (int i = 0; i < m_max_char; i++) {
            if (m_char_map[i] == 0xffff) {
                m_char_map[i] = m_defaultBitmap;
            }
        }

    }

    /**
     * Collects bytes from offset up to a NUL or the end of the array, turning each byte into a
     * char.
     */
    private static String  getString(byte[]  strings, int offset) {
        StringBuffer  name;
        name = new StringBuffer();
        for (int i = offset; i < strings.length && strings[i] != '\0'; i++) {
            name.append((char) strings[i]);
        }
        return name.toString();
    }

    /**
     * Swaps neighbouring bits, then bit pairs, then nibbles, which reverses the byte: 0x01 becomes
     * 0x80. The masks keep only the low 8 bits of the sign-extended value.
     */
    private static byte bitReverse (byte inByte) {
        int in = inByte;
        in = ( ( in & 0x000000aa ) >> 1 ) | ( ( in & 0x00000055 ) << 1 );
        in = ( ( in & 0x000000cc ) >> 2 ) | ( ( in & 0x00000033 ) << 2 );
        in = ( ( in & 0x000000f0 ) >> 4 ) | ( ( in & 0x0000000f ) << 4 );
        return (byte)in;
    }

    int     getlsb32 ()
        throws IOException {
        m_pos += 4;
        // DataInputStream reads big-endian, so swapping the four bytes gives a little-endian
        // value: bytes 01 00 00 00 yield 1.
        int value = m_dataStream.readInt();
        return ((value & 0xff000000) >>> 24) | ((value & 0x00ff0000) >> 8) | ((value & 0x0000ff00) << 8) | ((value & 0x000000ff) << 24);
    }

    int     getint32 (int format)
        throws IOException {
        m_pos += 4;
        int value = m_dataStream.readInt();
        // The byte-order bit of the table's own format decides whether to swap.
        if (msb_byte_order(format)) return value;
        return ((value & 0xff000000) >>> 24) | ((value & 0x00ff0000) >> 8) | ((value & 0x0000ff00) << 8) | ((value & 0x000000ff) << 24);
    }

    int     getint16 (int format)
        throws IOException {
        m_pos += 2;
        int b1 = m_dataStream.readByte() & 0xff;
        int b2 = m_dataStream.readByte() & 0xff;
        // The result is unsigned, from 0 to 65535, and callers that need a sign cast it to short.
        if (msb_byte_order(format)) return (b1<<8 | b2);
        return (b2<<8 | b1);
    }

    int     getint8 ()
        throws IOException {
        m_pos += 1;
        return m_dataStream.readByte() & 0xff;
    }

    void    skipTo (int skip)
        throws IOException {
        // Seeking is forward only, so the tables must be visited in rising file order.
        if (skip-m_pos < 0) throw new IOException("Backwards skipTo");
        m_dataStream.skipBytes(skip-m_pos);
        m_pos = skip;
    }

    byte []     readbytes (int  len, byte[] bytes)
        throws IOException {
        int offset = 0;
        // Loops because one read may return fewer bytes than asked, and stops with an error at end
        // of stream.
        while (len > 0) {
            int got = m_dataStream.read(bytes, offset, len);
            if (got <= 0) throw new IOException("Read hit EOF");
            m_pos += got;
            offset += got;
            len -= got;
        }
        return bytes;
    }

    boolean    seek (int type)
        throws IOException {
        // -1 means no table of this type, which becomes false.
        int off = findTableOffset(type);
        if (off == -1) {
            return (false);
        }
        skipTo(off);
        return (true);
    }

    int    findTableOffset(int type) {
        // Returns the offset of the first entry whose type equals the requested one.
        for (int i=0; i < m_numTables; i++) {
            if (m_table[i].m_type == type) {
                return (m_table[i].m_offset);
            }
        }
        return (-1);
    }

    static boolean     msb_bit_order (int format) {
        return ((format & BIT_MASK) != 0);
    }

    static boolean     msb_byte_order (int format) {
        return ((format & BYTE_MASK) != 0);
    }

    static int     glyph_pad (int format) {
        return (1<<glyph_pad_index (format));
    }

    static int     glyph_pad_index (int format) {
        return ((format & GLYPH_PAD_MASK));
    }

    static int     scan_unit (int format) {
        return (1<<((format & SCAN_UNIT_MASK)>>4));
    }

    static boolean     format_match (int  format, int  other) {
        // Two formats match when all bits except the low byte are equal, so 0x104 matches
        // DEFAULT_FORMAT.
        return ((format & FORMAT_MASK) == (other & FORMAT_MASK));
    }

    public class PCFMetrics {
        public int m_leftSideBearing;
        public int m_rightSideBearing;
        public int m_characterWidth;
        public int m_characterAscent;
        public int m_characterDescent;

        public void print() {
            System.out.println("leftSideBearing=" + m_leftSideBearing + ", rightSideBearing=" + m_rightSideBearing + ", characterWidth=" + m_characterWidth + ", ascent=" + m_characterAscent + ", descent=" + m_characterDescent);
        }
    }


    /**
     * m_valueOrOffset is an offset into the string block when m_isString is set, otherwise the
     * integer value itself.
     */
    class Property {
        int m_nameOffset;
        boolean m_isString;
        int m_valueOrOffset;
    }

    class CharInfo {
        PCFMetrics m_characterMetrics;
        int m_offset;
    }

    /**
     * m_offset is counted from the start of the file and is what seek skips to.
     */
    class PCFTableRec {
        int m_type;
        int m_format;
        int m_size;
        int    m_offset;
    }



}
