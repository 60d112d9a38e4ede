/*
 * Turns a string into a 32-character uppercase hex digest. hash resets four state words and feeds
 * the string's bytes to update, which buffers input and runs transform on each full 64-byte block.
 * finish then pads the message, appends its bit length and encodes the state as 16 bytes. State
 * words are held in longs, but only their low 32 bits matter, because steps rotate an int cast and
 * encode keeps four bytes per word. All working arrays are instance fields reused by every call,
 * so one instance handles one hash at a time.
 */
package com.teltario.musicplayer.util;

public class PathHasher {

	/**
	 * finish feeds between 1 and 64 bytes of this array so that the buffered length ends 8 bytes
	 * short of a block boundary.
	 */
	static final byte PADDING[] = {
			-128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Four chaining words; count holds the message length in bits as a low and a high word, buffer
	 * the unfinished block and digest the final 16 bytes.
	 */
	private long state[];
	private long count[];
	private byte buffer[];
	private byte digest[];
	/**
	 * Holds the last result, which hash also returns.
	 */
	public String hexDigest;

	public PathHasher()
	{
		state = new long[4];
		count = new long[2];
		buffer = new byte[64];
		digest = new byte[16];
		reset();
	}

	/**
	 * Starts from reset each time, so a result never depends on earlier calls. Each of the 16
	 * bytes becomes two hex digits.
	 */
	public String hash(String s)
	{
		reset();
		byte bytes[] = s.getBytes();
		update(bytes, bytes.length);
		finish();
		hexDigest = "";
		for (int i = 0; i < 16; i++)
			hexDigest += toHex(digest[i]);

		return hexDigest;
	}

	private void reset()
	{
		count[0] = 0L;
		count[1] = 0L;
		state[0] = 0x67452301L;
		state[1] = 0xefcdab89L;
		state[2] = 0x98badcfeL;
		state[3] = 0x10325476L;
	}

	/**
	 * Bitwise selection functions for the four round types; -1L ^ x is the complement of x.
	 */
	private long auxF(long x, long y, long z)
	{
		return x & y | (-1L ^ x) & z;
	}

	private long auxG(long x, long y, long z)
	{
		return x & z | (-1L ^ z) & y;
	}

	private long auxH(long x, long y, long z)
	{
		return x ^ y ^ z;
	}

	private long auxI(long x, long y, long z)
	{
		return y ^ (x | (-1L ^ z));
	}

	/**
	 * Adds the round function, message word and constant to a, rotates the low 32 bits left by s,
	 * then adds b. For s 7, rightShift is 25: sum >>> 25 moves the top 7 bits to the bottom while sum << 7
	 * shifts the rest up. The parameter a is reused only to hold s for the shift.
	 */
	private long stepF(long a, long b, long c, long d, long x, long s, long ac)
	{
		a = a + auxF(b, c, d) + x + ac;
		int sum = (int)a;
		a = s;
		int rightShift = (int)(0x20L - s);
		return (long)(sum >>> rightShift | sum << (int)a) + b;
	}

	private long stepG(long a, long b, long c, long d, long x, long s, long ac)
	{
		a = a + auxG(b, c, d) + x + ac;
		int sum = (int)a;
		a = s;
		int rightShift = (int)(0x20L - s);
		return (long)(sum >>> rightShift | sum << (int)a) + b;
	}

	private long stepH(long a, long b, long c, long d, long x, long s, long ac)
	{
		a = a + auxH(b, c, d) + x + ac;
		int sum = (int)a;
		a = s;
		int rightShift = (int)(0x20L - s);
		return (long)(sum >>> rightShift | sum << (int)a) + b;
	}

	private long stepI(long a, long b, long c, long d, long x, long s, long ac)
	{
		a = a + auxI(b, c, d) + x + ac;
		int sum = (int)a;
		a = s;
		int rightShift = (int)(0x20L - s);
		return (long)(sum >>> rightShift | sum << (int)a) + b;
	}

	/**
	 * Appends length bytes; index is how many bytes already wait in buffer, taken from the bit count. If
	 * the input fills the buffer, that block is transformed, whole 64-byte blocks are then
	 * transformed straight from input, and the rest is buffered. Example: with index 10 and length 150, 54
	 * bytes fill the buffer, bytes 54 to 117 form one block, and 32 bytes go to buffer[0].
	 */
	private void update(byte input[], int length)
	{
		byte block[];
		int index;
		int offset;
		int start = 0;
		block = new byte[64];
		index = ((int)(count[0] >>> 3) & 0x3f); // byte index into buffer
		if ((count[0] = count[0] + (long)(length << 3)) < (long)(length << 3)) // carry into the high word
			count[1]++;
		count[1] += length >>> 29;
		offset = 64 - index;
		if (length >= offset)
		{
			copyBytes(buffer, input, index, 0, offset);
			transform(buffer);
			for (; offset + 63 < length; offset += 64)
			{
				copyBytes(block, input, 0, offset, 64);
				transform(block);
			}

			index = 0;
			start = offset;
		}
		copyBytes(buffer, input, index, start, length - start);
	}

	/**
	 * The length is encoded before padding changes count. Padding brings the byte count to 56 mod
	 * 64: with 20 bytes buffered padLength is 36, and with 60 padLength is 60, which spills into a new block. The
	 * eight length bytes then complete the last block, leaving the buffer empty when state is
	 * encoded.
	 */
	private void finish()
	{
		byte bits[] = new byte[8];
		encode(bits, count, 8);
		int index = (int)(count[0] >>> 3) & 0x3f;
		int padLength;
		if (index < 56)
			padLength = 56 - index;
		else
			padLength = 120 - index;
		update(PADDING, padLength);
		update(bits, 8);
		encode(digest, state, 16);
	}

	private void copyBytes(byte target[], byte source[], int targetOffset, int sourceOffset, int length)
	{
		for (int l = 0; l < length; l++)
			target[targetOffset + l] = source[sourceOffset + l];

	}

	/**
	 * Mixes one 64-byte block into state. decode splits it into sixteen little-endian words, and
	 * four rounds of sixteen steps each use their own function, shift amounts and word order
	 * before the results are added back to state.
	 */
	private void transform(byte block[])
	{
		long a = state[0];
		long b = state[1];
		long c = state[2];
		long d = state[3];
		long x[]= new long[16];
		decode(x, block, 64);
		a = stepF(a, b, c, d, x[0], 7L, 0xd76aa478L);
		d = stepF(d, a, b, c, x[1], 12L, 0xe8c7b756L);
		c = stepF(c, d, a, b, x[2], 17L, 0x242070dbL);
		b = stepF(b, c, d, a, x[3], 22L, 0xc1bdceeeL);
		a = stepF(a, b, c, d, x[4], 7L, 0xf57c0fafL);
		d = stepF(d, a, b, c, x[5], 12L, 0x4787c62aL);
		c = stepF(c, d, a, b, x[6], 17L, 0xa8304613L);
		b = stepF(b, c, d, a, x[7], 22L, 0xfd469501L);
		a = stepF(a, b, c, d, x[8], 7L, 0x698098d8L);
		d = stepF(d, a, b, c, x[9], 12L, 0x8b44f7afL);
		c = stepF(c, d, a, b, x[10], 17L, 0xffff5bb1L);
		b = stepF(b, c, d, a, x[11], 22L, 0x895cd7beL);
		a = stepF(a, b, c, d, x[12], 7L, 0x6b901122L);
		d = stepF(d, a, b, c, x[13], 12L, 0xfd987193L);
		c = stepF(c, d, a, b, x[14], 17L, 0xa679438eL);
		b = stepF(b, c, d, a, x[15], 22L, 0x49b40821L);
		a = stepG(a, b, c, d, x[1], 5L, 0xf61e2562L);
		d = stepG(d, a, b, c, x[6], 9L, 0xc040b340L);
		c = stepG(c, d, a, b, x[11], 14L, 0x265e5a51L);
		b = stepG(b, c, d, a, x[0], 20L, 0xe9b6c7aaL);
		a = stepG(a, b, c, d, x[5], 5L, 0xd62f105dL);
		d = stepG(d, a, b, c, x[10], 9L, 0x2441453L);
		c = stepG(c, d, a, b, x[15], 14L, 0xd8a1e681L);
		b = stepG(b, c, d, a, x[4], 20L, 0xe7d3fbc8L);
		a = stepG(a, b, c, d, x[9], 5L, 0x21e1cde6L);
		d = stepG(d, a, b, c, x[14], 9L, 0xc33707d6L);
		c = stepG(c, d, a, b, x[3], 14L, 0xf4d50d87L);
		b = stepG(b, c, d, a, x[8], 20L, 0x455a14edL);
		a = stepG(a, b, c, d, x[13], 5L, 0xa9e3e905L);
		d = stepG(d, a, b, c, x[2], 9L, 0xfcefa3f8L);
		c = stepG(c, d, a, b, x[7], 14L, 0x676f02d9L);
		b = stepG(b, c, d, a, x[12], 20L, 0x8d2a4c8aL);
		a = stepH(a, b, c, d, x[5], 4L, 0xfffa3942L);
		d = stepH(d, a, b, c, x[8], 11L, 0x8771f681L);
		c = stepH(c, d, a, b, x[11], 16L, 0x6d9d6122L);
		b = stepH(b, c, d, a, x[14], 23L, 0xfde5380cL);
		a = stepH(a, b, c, d, x[1], 4L, 0xa4beea44L);
		d = stepH(d, a, b, c, x[4], 11L, 0x4bdecfa9L);
		c = stepH(c, d, a, b, x[7], 16L, 0xf6bb4b60L);
		b = stepH(b, c, d, a, x[10], 23L, 0xbebfbc70L);
		a = stepH(a, b, c, d, x[13], 4L, 0x289b7ec6L);
		d = stepH(d, a, b, c, x[0], 11L, 0xeaa127faL);
		c = stepH(c, d, a, b, x[3], 16L, 0xd4ef3085L);
		b = stepH(b, c, d, a, x[6], 23L, 0x4881d05L);
		a = stepH(a, b, c, d, x[9], 4L, 0xd9d4d039L);
		d = stepH(d, a, b, c, x[12], 11L, 0xe6db99e5L);
		c = stepH(c, d, a, b, x[15], 16L, 0x1fa27cf8L);
		b = stepH(b, c, d, a, x[2], 23L, 0xc4ac5665L);
		a = stepI(a, b, c, d, x[0], 6L, 0xf4292244L);
		d = stepI(d, a, b, c, x[7], 10L, 0x432aff97L);
		c = stepI(c, d, a, b, x[14], 15L, 0xab9423a7L);
		b = stepI(b, c, d, a, x[5], 21L, 0xfc93a039L);
		a = stepI(a, b, c, d, x[12], 6L, 0x655b59c3L);
		d = stepI(d, a, b, c, x[3], 10L, 0x8f0ccc92L);
		c = stepI(c, d, a, b, x[10], 15L, 0xffeff47dL);
		b = stepI(b, c, d, a, x[1], 21L, 0x85845dd1L);
		a = stepI(a, b, c, d, x[8], 6L, 0x6fa87e4fL);
		d = stepI(d, a, b, c, x[15], 10L, 0xfe2ce6e0L);
		c = stepI(c, d, a, b, x[6], 15L, 0xa3014314L);
		b = stepI(b, c, d, a, x[13], 21L, 0x4e0811a1L);
		a = stepI(a, b, c, d, x[4], 6L, 0xf7537e82L);
		d = stepI(d, a, b, c, x[11], 10L, 0xbd3af235L);
		c = stepI(c, d, a, b, x[2], 15L, 0x2ad7d2bbL);
		b = stepI(b, c, d, a, x[9], 21L, 0xeb86d391L);
		state[0] = state[0] + a;
		state[1] = state[1] + b;
		state[2] = state[2] + c;
		state[3] = state[3] + d;
	}

	/**
	 * Writes length/4 words as four bytes each, least significant first; length must be a multiple of 4.
	 */
	private void encode(byte output[], long input[], int length)
	{
		int k = 0;

		int j = 0;
		while (j < length) 
		{
			output[j] 	   = (byte)(int)(input[k] & 255L);
			output[j + 1]  = (byte)(int)(input[k] >>> 8 & 255L);
			output[j + 2]  = (byte)(int)(input[k] >>> 16 & 255L);
			output[j + 3]  = (byte)(int)(input[k] >>> 24 & 255L);
			j += 4;
			k++;
		}
	}

	/**
	 * Inverse of encode: every four bytes become one word, least significant first. toUnsigned
	 * keeps negative bytes from sign-extending into higher bits.
	 */
	private void decode(long output[], byte input[], int length)
	{
		int j = 0;
		int k = 0;
		for (; j < length; k++)
		{
			output[k] = toUnsigned(input[j]) | toUnsigned(input[j + 1]) << 8 | toUnsigned(input[j + 2]) << 16 | toUnsigned(input[j + 3]) << 24;
			j += 4;
		}
	}

	/**
	 * Returns the byte as 0..255, so -1 gives 255.
	 */
	public static long toUnsigned(byte value)
	{
		if (value < 0)
			return value & 0xff;
		else
			return value;
	}

	/**
	 * Returns two uppercase hex digits, high nibble first. For a negative byte the sign-extended
	 * int shifted right by 4 exceeds 15, and & 0xf brings the index back into range: -1 gives
	 * "FF".
	 */
	public static String toHex(byte value)
	{
		char digits[] = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
			'A', 'B', 'C', 'D', 'E', 'F'
		};
		char chars[] = {
			digits[value >>> 4 & 0xf], digits[value & 0xf]
		};
		return new String(chars);
	}
}
