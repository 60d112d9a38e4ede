/*
 * Blurs a bitmap by running repeated row-wise box blurs over an ARGB int array, then a three-tap
 * smoothing pass, and copies the result into a new bitmap. Each pass reads a source array and
 * writes a transposed target. Calling a pass twice, with width and height swapped the second time,
 * blurs both axes and restores the original layout. blur swaps pix and pix2 this way, so the final
 * pixels always land back in pix.
 */
package com.teltario.musicplayer.util;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class BitmapUtils {
	
	/**
	 * Number of box-blur rounds; each round is two transposing passes, so 7 rounds run 14 passes
	 * and end with the data in pix.
	 */
	private static int passes = 7;
	private static float boxBlur = 32;
	private static float gaussianBlur = 32;
	
	/**
	 * Returns a new ARGB_8888 bitmap and only reads the input. On OutOfMemoryError it puts the
	 * size into a local map and returns null if the new bitmap was not yet created, otherwise that
	 * bitmap with no pixels set.
	 */
	public static Bitmap blur(Bitmap source) {
		Bitmap bitmap = null;
		int width = 0;
		int height = 0;
		try {
			width = source.getWidth();
			height = source.getHeight();

			int[] pix = new int[width * height];
			int[] pix2 = new int[width * height];

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			source.getPixels(pix, 0, width, 0, 0, width, height);

			// The second call swaps height and width because pix2 holds the image transposed.
			for (int n = 0; n < BitmapUtils.passes; n++) {
				boxBlurPass(pix, pix2, width, height, BitmapUtils.boxBlur);
				boxBlurPass(pix2, pix, height, width, BitmapUtils.gaussianBlur);
			}
			// This pair also transposes twice, so pix again matches the width-by-height layout that
			// setPixels expects.
			gaussianPass(pix, pix2, width, height, BitmapUtils.boxBlur);
			gaussianPass(pix2, pix, height, width, BitmapUtils.gaussianBlur);
			bitmap.setPixels(pix, 0, width, 0, 0, width, height);
		} catch (OutOfMemoryError e) {
			Map<String, String> eventValue = new HashMap<String, String>();
			eventValue.put("width", width + "");
			eventValue.put("height", height + "");
			eventValue.put("OutOfMemoryError", e.toString());
		}
		return bitmap;
	}

	/**
	 * Blurs each row of s with a sliding window of 2r+1 pixels and writes that row as a column of
	 * t, so t is h wide and w tall. Edges repeat the first or last pixel, and the radius is
	 * truncated to int.
	 */
	public static void boxBlurPass(int[] s, int[] t, int w, int h, float r) {
		int rs = (int) r;
		int wm = w - 1;
		int asum, rsum, gsum, bsum, ti;
		// dv turns a channel sum into its average without dividing: a sum is at most 255*div,
		// which is below div*256. With r 32, div is 65 and the table has 16640 entries.
		final int div = rs * 2 + 1;
		final int[] dv = new int[div * 256];
		for (int i = 0; i < div * 256; i++) {
			dv[i] = i / div;
		}

		int yw = 0;
		for (int y = 0; y < h; y++) {
			asum = rsum = gsum = bsum = 0;
			// Seeds the window for x 0; clamping counts pixel 0 r+1 times at the left edge.
			for (int i = -rs; i <= rs; i++) {
				final int sampleColour = s[BitmapUtils.clamp(i, 0, w - 1) + yw];
				asum += sampleColour >> 24 & 0xFF;
				rsum += sampleColour >> 16 & 0xFF;
				gsum += sampleColour >> 8 & 0xFF;
				bsum += sampleColour & 0xFF;
			}

			ti = y;
			for (int x = 0; x < w; x++) {
				// Output pixel x of row y goes to index x*h+y.
				t[ti] = dv[asum] << 24 | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];

				// Slides the window one step by adding the pixel that enters on the right and
				// removing the one that leaves on the left, both clamped. Each pixel then costs
				// the same work whatever the radius.
				final int clampedSampleAdd = BitmapUtils.clamp(
						x + rs + 1, 0, wm);
				final int clampedSampleSubtr = BitmapUtils.clamp(x
						- rs, 0, wm);

				final int sampleColAdd = s[clampedSampleAdd + yw];
				final int sampleColSubtr = s[clampedSampleSubtr + yw];

				final int addA = sampleColAdd >> 24 & 0xFF;
				final int subtrA = sampleColSubtr >> 24 & 0xFF;

				int addR = sampleColAdd & 0xFF0000;
				int subtrR = sampleColSubtr & 0xFF0000;
				int addG = sampleColAdd & 0xFF00;
				int subtrG = sampleColSubtr & 0xFF00;

				int addB = sampleColAdd & 0xFF;
				int subtrB = sampleColSubtr & 0xFF;

				asum += addA - subtrA;

				// Masked differences are exact multiples of 65536 or 256, so the signed shift
				// gives the signed change in the channel.
				rsum += (addR - subtrR) >> 16;
				gsum += (addG - subtrG) >> 8;
				bsum += addB - subtrB;
				ti += h;
			}
			yw += w;
		}
	}

	/**
	 * Runs a three-tap filter along each row, with weights px, 1, px scaled by 1/(1+2px), where px
	 * is the fractional part of sigma, and writes transposed like boxBlurPass. For sigma 1.5, px
	 * is 0.5 and scale 0.5, so the weights are 0.25, 0.5 and 0.25. For sigma 32, px is 0 and scale
	 * 1, so pixels are copied unchanged.
	 */
	public static void gaussianPass(int[] source, int[] target, int width,
			int height, float sigma) {

		int sigmaI = (int) sigma;

		final float px = sigma - sigmaI;
		final float scale = 1f / (1f + 2 * px);
		int yi = 0;
		for (int y = 0; y < height; y++) {

			// The first and last pixel of each row lack a neighbour on one side and are copied as
			// is.
			target[y] = source[yi];

			int ti = y + height;
			for (int x = 1; x < width - 1; x++) {
				final int last = source[yi + x - 1];
				final int current = source[yi + x];
				final int next = source[yi + x + 1];

				final int a = current >>> 24;
				final int r = current >> 16 & 0xFF;
				final int g = current >> 8 & 0xFF;
				final int b = current & 0xFF;

				// The inner cast truncates the weighted neighbour sum before the centre is added;
				// the weights sum to one, so each channel stays within 0..255.
				final int aSum = (int) (((int) (((last >> 24 & 0xFF) + (next >> 24 & 0xFF)) * px) + a) * scale);
				final int rSum = (int) (((int) (((last >> 16 & 0xFF) + (next >> 16 & 0xFF)) * px) + r) * scale);
				final int gSum = (int) (((int) (((last >> 8 & 0xFF) + (next >> 8 & 0xFF)) * px) + g) * scale);
				final int bSum = (int) (((int) (((last & 0xFF) + (next & 0xFF)) * px) + b) * scale);

				target[ti] = aSum << 24 | rSum << 16 | gSum << 8 | bSum;

				ti += height;

			}

			target[ti] = source[yi + width - 1];

			yi += width;
		}
	}

	/**
	 * Limits x to the range a..b; expects a <= b.
	 */
	public static int clamp(final int x, final int a, final int b) {
		return x < a ? a : x > b ? b : x;
	}
	
}
