package com.mivolor.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Pixel filters for the effect thumbnails, the applied effects and the blur layers. Every filter
 * returns a new ARGB_8888 bitmap computed from the input's pixels and leaves the input unchanged;
 * alpha is kept as it is, except by the blur, which spreads it like the colours.
 */
public class ImageFilters {

	/**
	 * Scales the picture by scale, then box-blurs it with the given radius (horizontal pass, then
	 * vertical). Colours are weighted by alpha, so transparent pixels do not darken the edges.
	 */
	public Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
		int w = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(sentBitmap, w, h, true);
		int[] pix = pixels(scaled);
		if (radius >= 1) {
			int[] tmp = new int[pix.length];
			boxBlur(pix, tmp, w, h, radius, 1, w);
			boxBlur(tmp, pix, h, w, radius, w, 1);
		}
		return toBitmap(pix, w, h);
	}

	/**
	 * Blurs each line of len pixels: pixel i of line l sits at l * lineStep + i * step.
	 */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			long sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -r; i <= r; i++) {
				int c = in[base + clamp(i, 0, len - 1) * step];
				int a = c >>> 24;
				sa += a;
				sr += ((c >> 16) & 0xFF) * a;
				sg += ((c >> 8) & 0xFF) * a;
				sb += (c & 0xFF) * a;
			}
			for (int i = 0; i < len; i++) {
				int a = (int) (sa / (2 * r + 1));
				out[base + i * step] = sa == 0 ? 0
						: Color.argb(a, (int) (sr / sa), (int) (sg / sa), (int) (sb / sa));
				int add = in[base + clamp(i + r + 1, 0, len - 1) * step];
				int sub = in[base + clamp(i - r, 0, len - 1) * step];
				int aa = add >>> 24, as = sub >>> 24;
				sa += aa - as;
				sr += ((add >> 16) & 0xFF) * aa - ((sub >> 16) & 0xFF) * as;
				sg += ((add >> 8) & 0xFF) * aa - ((sub >> 8) & 0xFF) * as;
				sb += (add & 0xFF) * aa - (sub & 0xFF) * as;
			}
		}
	}

	public Bitmap applyGreyscaleEffect(Bitmap src) {
		int[] pix = pixels(src);
		for (int i = 0; i < pix.length; i++) {
			int c = pix[i];
			int grey = luminance(c);
			pix[i] = Color.argb(Color.alpha(c), grey, grey, grey);
		}
		return toBitmap(pix, src);
	}

	/**
	 * Greyscale, then each channel raised by depth times its weight.
	 */
	public Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
		int[] pix = pixels(src);
		for (int i = 0; i < pix.length; i++) {
			int c = pix[i];
			int grey = luminance(c);
			pix[i] = Color.argb(Color.alpha(c), clamp((int) (grey + depth * red)),
					clamp((int) (grey + depth * green)), clamp((int) (grey + depth * blue)));
		}
		return toBitmap(pix, src);
	}

	/**
	 * Spreads each channel away from mid-grey by ((100 + value) / 100) squared.
	 */
	public Bitmap applyContrastEffect(Bitmap src, double value) {
		double contrast = Math.pow((100 + value) / 100, 2);
		int[] table = new int[256];
		for (int v = 0; v < 256; v++) {
			table[v] = clamp((int) Math.round(((v / 255.0 - 0.5) * contrast + 0.5) * 255.0));
		}
		return mapChannels(src, table, table, table);
	}

	public Bitmap applyBrightnessEffect(Bitmap src, int value) {
		int[] table = new int[256];
		for (int v = 0; v < 256; v++) {
			table[v] = clamp(v + value);
		}
		return mapChannels(src, table, table, table);
	}

	/**
	 * Keeps only the channels that the colour has (a bitwise AND with it).
	 */
	public Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		int[] pix = pixels(src);
		for (int i = 0; i < pix.length; i++) {
			pix[i] = (pix[i] & 0xFF000000) | (pix[i] & shadingColor & 0x00FFFFFF);
		}
		return toBitmap(pix, src);
	}

	/**
	 * Darkens towards the corners: full brightness at the centre, 30 % left in the corners.
	 */
	public Bitmap applyvignette(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pix = pixels(src);
		double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0;
		double max = cx * cx + cy * cy;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double f = max == 0 ? 1 : 1 - 0.7 * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
				int c = pix[y * w + x];
				pix[y * w + x] = Color.argb(Color.alpha(c), (int) (Color.red(c) * f),
						(int) (Color.green(c) * f), (int) (Color.blue(c) * f));
			}
		}
		return toBitmap(pix, src);
	}

	/**
	 * Gamma per channel: 255 * (v / 255) ^ (1 / gamma), so a gamma above 1 lightens.
	 */
	public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
		return mapChannels(src, gammaTable(red), gammaTable(green), gammaTable(blue));
	}

	/**
	 * Marble: each pixel is taken from a place shifted by crossing sine waves, so straight lines
	 * come out veined.
	 */
	public Bitmap applyMarbelFilter(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] in = pixels(src);
		int[] out = new int[in.length];
		double amount = Math.max(2, Math.min(w, h) / 16.0);
		double period = Math.max(4, Math.min(w, h) / 6.0);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double turbulence = Math.sin((x + y) / period) + Math.sin((x - 2 * y) / (period * 0.7));
				int sx = clamp((int) Math.round(x + amount * Math.sin(turbulence * Math.PI)), 0, w - 1);
				int sy = clamp((int) Math.round(y + amount * Math.cos(turbulence * Math.PI)), 0, h - 1);
				out[y * w + x] = in[sy * w + sx];
			}
		}
		return toBitmap(out, src);
	}

	private static int[] gammaTable(double gamma) {
		int[] table = new int[256];
		for (int v = 0; v < 256; v++) {
			table[v] = clamp((int) Math.round(255.0 * Math.pow(v / 255.0, 1.0 / gamma)));
		}
		return table;
	}

	private static Bitmap mapChannels(Bitmap src, int[] red, int[] green, int[] blue) {
		int[] pix = pixels(src);
		for (int i = 0; i < pix.length; i++) {
			int c = pix[i];
			pix[i] = Color.argb(Color.alpha(c), red[Color.red(c)], green[Color.green(c)], blue[Color.blue(c)]);
		}
		return toBitmap(pix, src);
	}

	private static int luminance(int c) {
		return clamp((int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c)));
	}

	private static int[] pixels(Bitmap src) {
		int[] pix = new int[src.getWidth() * src.getHeight()];
		src.getPixels(pix, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pix;
	}

	private static Bitmap toBitmap(int[] pix, Bitmap src) {
		return toBitmap(pix, src.getWidth(), src.getHeight());
	}

	private static Bitmap toBitmap(int[] pix, int w, int h) {
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pix, 0, w, 0, 0, w, h);
		return out;
	}

	private static int clamp(int v) {
		return clamp(v, 0, 255);
	}

	private static int clamp(int v, int min, int max) {
		return v < min ? min : (v > max ? max : v);
	}
}
