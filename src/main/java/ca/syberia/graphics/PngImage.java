/*
 * Writes an image as PNG bytes, using one palette index per pixel. write emits the fixed signature
 * and then header, palette, pixel-data and end chunks in that order. Each chunk goes through
 * writeChunk, which adds the length and CRC32 framing. The pixel buffer comes from createPixels,
 * which reserves a filter-type byte at the start of every row. That buffer is deflated without
 * compression before it is written as the data chunk.
 */
package ca.syberia.graphics;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class PngImage extends Image {

   /**
    * Four-byte chunk type codes, each passed to writeChunk by the matching write step below.
    */
   private static final byte[] END_BYTES = { 0x49, 0x45, 0x4E, 0x44 };

   private static final byte[] DATA_BYTES = { 0x49, 0x44, 0x41, 0x54 };

   private static final byte[] PALLETTE_BYTES = { 80, 76, 84, 69 };

   private static final byte[] HEADER_BYTES = { 0x49, 0x48, 0x44, 0x52 };

   /**
    * Fixed eight-byte signature that write emits before any chunk.
    */
   private static final byte[] SIG_BYTES = { (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A };

   /**
    * Only used to presize the getAsStream buffer; the stream still grows as needed.
    */
   private static final int PNG_BYTES_PER_PIXEL = 3;

   private static final int BIT_DEPTH_8 = 0x08;

   private static final int COLOUR_TYPE_PALETTE = 0x03;

   private static final int COMPRESSION_METHOD_DEFLATE = 0x00;

   private static final int FILTER_METHOD_ADAPTIVE = 0x00;

   private static final int INTERLACE_METHOD_NONE = 0x00;

   /**
    * Stored as the first byte of every row by createPixels.
    */
   private static final int FILTER_TYPE_NONE = 0x00;

   public PngImage(int width, int height) {
      super(width, height);
   }

   public PngImage(PngImage that) {
      super(that);
   }

   /**
    * Returns a new PngImage sized to the rectangle; no pixel values are copied here.
    */
   public Image duplicateRect(Rectangle rect) {
      return new PngImage(rect.getWidth(), rect.getHeight());
   }

   public ByteArrayOutputStream getAsStream() {
      ByteArrayOutputStream pngStream = new ByteArrayOutputStream(getWidth() * getHeight() * PNG_BYTES_PER_PIXEL);
      write(pngStream);
      return pngStream;
   }

   /**
    * The order is required: the signature comes first, the header must be the first chunk and the
    * end chunk must be last.
    */
   public void write(OutputStream out) {
      writeSignature(out);
      writeHeader(out);
      writePalette(out);
      writeData(out);
      writeEnd(out);
   }

   /**
    * Rows are width + 1 bytes long, for example width 4 and height 2 give 10 bytes with filter
    * bytes at indexes 0 and 5 and palette indexes between them.
    */
   protected byte[] createPixels() {
      // each scanline is prefixed with one filter-type byte
      byte[] pixels = new byte[(getWidth() + 1) * getHeight()];
      for (int i = 0; i < getHeight(); i++) {
         pixels[i * (getWidth() + 1)] = FILTER_TYPE_NONE;
      }
      return pixels;
   }

   private void writeSignature(OutputStream out) {
      try {
         out.write(SIG_BYTES);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   /**
    * DataOutputStream writes the two ints big-endian, so the header data is 4 + 4 + 5 = 13 bytes.
    */
   private void writeHeader(OutputStream out) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(bytes);
      try {
         data.writeInt(getWidth());
         data.writeInt(getHeight());
         data.writeByte(BIT_DEPTH_8);
         data.writeByte(COLOUR_TYPE_PALETTE);
         data.writeByte(COMPRESSION_METHOD_DEFLATE);
         data.writeByte(FILTER_METHOD_ADAPTIVE);
         data.writeByte(INTERLACE_METHOD_NONE);
      } catch (IOException e) {
         e.printStackTrace();
      }
      writeChunk(HEADER_BYTES, bytes.toByteArray(), out);
   }

   /**
    * The palette chunk holds each colour's bytes back to back, in the order getPaletteColors
    * returns them.
    */
   private void writePalette(OutputStream out) {
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      try {

         for (Color colour : getPaletteColors()){
            data.write(colour.getBytes());
         }

      } catch (IOException e) {
         e.printStackTrace();
      }
      writeChunk(PALLETTE_BYTES, data.toByteArray(), out);
   }

   /**
    * Level NO_COMPRESSION still produces a valid zlib stream made of stored blocks. finish must
    * run before toByteArray so that the trailer is included, and end releases the Deflater's
    * native resources.
    */
   private void writeData(OutputStream out) {
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      Deflater compresser = new Deflater(Deflater.NO_COMPRESSION);
      DeflaterOutputStream deflater = new DeflaterOutputStream(data, compresser);
      try {
         deflater.write(getPixels());
         deflater.finish();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         compresser.end();
      }
      writeChunk(DATA_BYTES, data.toByteArray(), out);
   }

   private void writeEnd(OutputStream out) {
      // A null data array makes writeChunk write a zero length and hash only the type.
      writeChunk(END_BYTES, null, out);
   }

   /**
    * Writes the 4-byte big-endian length, then the type, the data and a CRC32 taken over the type
    * and data but not the length. The int cast keeps the low 32 bits of the checksum.
    * DataOutputStream adds no buffering, so its writes and the direct out.write calls reach out in
    * program order.
    */
   private void writeChunk(byte[] type, byte[] data, OutputStream out) {
      DataOutputStream dataOut = new DataOutputStream(out);
      int length = data != null ? data.length : 0;
      CRC32 crc = new CRC32();
      crc.update(type);
      if (data != null) {
         crc.update(data);
      }

      try {
         dataOut.writeInt(length);
         out.write(type);
         if (data != null) {
            out.write(data);
         }
         dataOut.writeInt((int) crc.getValue());
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }
}
