/*
 * Decodes a GIF by first reading the whole stream into data. decode then walks the bytes with
 * readByte and readShort, one block at a time. A graphic control extension sets the disposal,
 * transparency and delay for the next image only. Each image is LZW-decoded by decodePixels,
 * painted by draw onto one shared canvas and copied out as a Bitmap, so each frame shows the
 * composited picture. Reading past the end throws IndexOutOfBoundsException, which read catches.
 * Call read before the getters; a new read clears the earlier frames.
 */
package com.sy.app.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a GIF (87a/89a) into full-size frames with their delays, applying each frame's
 * transparency and disposal. Input that is not a GIF, or is cut short, keeps the frames decoded
 * before the fault (possibly none).
 */
public class TTGifDecoder {

	/** A frame shown for 0 (unset) hundredths of a second is shown this long instead. */
	private static final int DEFAULT_DELAY = 100;
	/**
	 * LZW codes are at most 12 bits wide, so the code tables hold 4096 entries.
	 */
	private static final int MAX_CODES = 4096;

	/**
	 * frames and delays stay in step, with one entry in each for every image.
	 */
	private final List<Bitmap> frames = new ArrayList<Bitmap>();
	private final List<Integer> delays = new ArrayList<Integer>();

	private byte[] data;
	private int pos;

	private int width;
	private int height;
	/**
	 * This stays null when the header flag is clear; an image without its own table is then left
	 * undrawn.
	 */
	private int[] globalTable;

	// graphic control of the next image
	private int disposal;
	private boolean transparency;
	private int transIndex;
	private int delay;

	public void read(InputStream is) {
		frames.clear();
		delays.clear();
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = is.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			data = buffer.toByteArray();
			pos = 0;
			decode();
		} catch (IOException e) {
			// keeps what was decoded
		} catch (IndexOutOfBoundsException e) {
			// truncated input: keeps what was decoded
		} finally {
			data = null;
		}
	}

	public int getFrameCount() {
		return frames.size();
	}

	public Bitmap getFrame(int index) {
		return frames.get(index);
	}

	/** Display time of the frame in milliseconds. */
	public int getDelay(int index) {
		return delays.get(index);
	}

	private void decode() {
		// Input shorter than six bytes throws here, and read catches it.
		String id = new String(data, 0, 6);
		if (!id.startsWith("GIF")) {
			return;
		}
		pos = 6;
		width = readShort();
		height = readShort();
		// Bit 7 flags a global colour table, and the low three bits give its size.
		int packed = readByte();
		readByte(); // background colour index
		readByte(); // pixel aspect ratio
		if ((packed & 0x80) != 0) {
			// 2 << n is 2^(n+1): n = 7 gives 256 entries and n = 0 gives 2.
			globalTable = readColorTable(2 << (packed & 7));
		}
		if (width <= 0 || height <= 0) {
			return;
		}
		// The canvas starts all 0, which in ARGB is transparent black.
		int[] image = new int[width * height];
		int[] saved = null;
		int lastDisposal = 0;
		int lastX = 0, lastY = 0, lastW = 0, lastH = 0;
		int[] lastSaved = null;

		while (pos < data.length) {
			int code = readByte();
			if (code == 0x21) {
				int label = readByte();
				if (label == 0xF9) {
					readByte(); // block size (4)
					int gce = readByte();
					disposal = (gce >> 2) & 7;
					transparency = (gce & 1) != 0;
					// GIF delays are in hundredths of a second, so 5 becomes 50 ms.
					delay = readShort() * 10;
					transIndex = readByte();
					readByte(); // terminator
				} else {
					// Other extensions (comment, application, plain text) are skipped sub-block by
					// sub-block.
					skipBlocks();
				}
			} else if (code == 0x2C) {
				int ix = readShort();
				int iy = readShort();
				int iw = readShort();
				int ih = readShort();
				int ipacked = readByte();
				boolean interlace = (ipacked & 0x40) != 0;
				int[] table = (ipacked & 0x80) != 0 ? readColorTable(2 << (ipacked & 7))
						: globalTable;
				int minCodeSize = readByte();
				byte[] pixels = decodePixels(readBlocks(), minCodeSize, iw * ih);

				// disposal of the previous frame
				if (lastDisposal == 2) {
					fill(image, lastX, lastY, lastW, lastH, 0);
				} else if (lastDisposal == 3 && lastSaved != null) {
					System.arraycopy(lastSaved, 0, image, 0, image.length);
				}
				// The snapshot is taken after the previous disposal and before drawing, so
				// restoring it later brings back what lay beneath this frame.
				saved = disposal == 3 ? image.clone() : null;

				if (table != null) {
					draw(image, pixels, table, ix, iy, iw, ih, interlace);
				}
				// createBitmap copies the colours, so later drawing does not change frames already
				// stored.
				frames.add(Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888));
				delays.add(delay > 0 ? delay : DEFAULT_DELAY);

				lastDisposal = disposal;
				lastX = ix;
				lastY = iy;
				lastW = iw;
				lastH = ih;
				lastSaved = saved;
				// These values are reset so that a graphic control block applies only to the image
				// that follows it.
				disposal = 0;
				transparency = false;
				delay = 0;
			} else if (code == 0x3B) {
				break;
			} else if (code != 0) {
				break; // unknown block: the rest cannot be read
			}
		}
	}

	private void draw(int[] image, byte[] pixels, int[] table, int ix, int iy, int iw, int ih,
			boolean interlace) {
		// Interlaced rows come in four passes. With ih = 8, the rows are filled in the order 0, 4,
		// 2, 6, 1, 3, 5, 7.
		int pass = 0;
		int step = 8;
		int line = 0;
		for (int row = 0; row < ih; row++) {
			int y = row;
			if (interlace) {
				while (line >= ih && pass < 3) {
					pass++;
					line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
					step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
				}
				y = line;
				line += step;
			}
			int dy = iy + y;
			// Pixels outside the logical screen are clipped. A row is skipped whole, and a column
			// ends the row.
			if (dy >= height) {
				continue;
			}
			for (int x = 0; x < iw; x++) {
				int dx = ix + x;
				if (dx >= width) {
					break;
				}
				// pixels is in decode order, so row, not y, indexes it.
				int index = pixels[row * iw + x] & 0xff;
				if (transparency && index == transIndex) {
					continue;
				}
				if (index < table.length) {
					image[dy * width + dx] = table[index];
				}
			}
		}
	}

	private void fill(int[] image, int x, int y, int w, int h, int color) {
		for (int row = y; row < y + h && row < height; row++) {
			for (int col = x; col < x + w && col < width; col++) {
				image[row * width + col] = color;
			}
		}
	}

	/** LZW-decodes the image data into count colour indexes (missing ones stay 0). */
	private byte[] decodePixels(byte[] block, int minCodeSize, int count) {
		byte[] out = new byte[count];
		// Limiting the size to 11 keeps codeSize at or below the 12-bit limit.
		if (minCodeSize < 1 || minCodeSize > 11) {
			return out;
		}
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		// With minCodeSize 8, clear is 256 and end is 257, the first free code is 258, and codes
		// start 9 bits wide.
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int codeSize = minCodeSize + 1;
		int available = clear + 2;
		int oldCode = -1;
		int first = 0;
		int bitPos = 0;
		int totalBits = block.length * 8;
		int written = 0;

		while (written < count && bitPos + codeSize <= totalBits) {
			int code = 0;
			for (int i = 0; i < codeSize; i++, bitPos++) {
				// Codes are packed least significant bit first.
				if ((block[bitPos >> 3] & (1 << (bitPos & 7))) != 0) {
					code |= 1 << i;
				}
			}
			if (code == clear) {
				codeSize = minCodeSize + 1;
				available = clear + 2;
				oldCode = -1;
				continue;
			}
			if (code == end) {
				break;
			}
			if (oldCode == -1) {
				// The first code after a clear must be a literal; anything else ends decoding.
				if (code >= clear) {
					break;
				}
				out[written++] = suffix[code];
				oldCode = code;
				first = code;
				continue;
			}
			// A code beyond the next free slot means corrupt data, so decoding stops.
			if (code > available) {
				break;
			}
			int inCode = code;
			int top = 0;
			// The code is not in the table yet: its string is the previous string followed by that
			// string's first byte.
			if (code == available) {
				stack[top++] = (byte) first;
				code = oldCode;
			}
			// Following the prefix chain yields the bytes in reverse, so they are pushed on a
			// stack.
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			if (available < MAX_CODES) {
				prefix[available] = (short) oldCode;
				suffix[available] = (byte) first;
				available++;
				// The width grows once the next code needs one more bit; for example, 9-bit codes
				// become 10-bit when available reaches 512.
				if (available == (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			}
			oldCode = inCode;
			// Output stops at count even if the stack still holds bytes.
			while (top > 0 && written < count) {
				out[written++] = stack[--top];
			}
		}
		return out;
	}

	private int[] readColorTable(int size) {
		int[] table = new int[size];
		for (int i = 0; i < size; i++) {
			int r = readByte();
			int g = readByte();
			int b = readByte();
			table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
		}
		return table;
	}

	private byte[] readBlocks() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int size;
		while ((size = readByte()) > 0) {
			// Math.min keeps the copy inside data on truncated input. pos still overshoots, so the
			// next readByte throws.
			out.write(data, pos, Math.min(size, data.length - pos));
			pos += size;
		}
		return out.toByteArray();
	}

	private void skipBlocks() {
		int size;
		while ((size = readByte()) > 0) {
			pos += size;
		}
	}

	private int readByte() {
		return data[pos++] & 0xff;
	}

	private int readShort() {
		// GIF stores 16-bit values little-endian, low byte first.
		return readByte() | (readByte() << 8);
	}
}
