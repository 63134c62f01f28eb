/*
 * Checks text_render, which draws a string into a bitmap and writes it as a PNG in the app files
 * directory, named after the name set beforehand. The width and height getters report the size of
 * the last text created, which lets the PNG be compared against them.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextRenderTest {
	@Test
	public void makesPngOfText() {
		Runner.start();
		text_render render = Runner.ext("text_render");
		render.TextRender_set_name("title");
		// Creating text at size 32 returns 1.0 to signal success.
		assertEquals(1.0, render.TextRender_create("Hello island", 32, 22, 0), 0);
		String path = render.TextRender_make();
		assertTrue(path.endsWith("/files/TextRender_title.png"));
		Bitmap png = BitmapFactory.decodeFile(path);
		assertEquals(render.TextRender_getWidth(), png.getWidth(), 0);
		assertEquals(render.TextRender_getHeight(), png.getHeight(), 0);
		// Counts pixels that are not fully transparent, and more than 100 shows that text was
		// drawn rather than a blank image.
		int drawn = 0;
		for (int x = 0; x < png.getWidth(); x++) {
			for (int y = 0; y < png.getHeight(); y++) if (png.getPixel(x, y) != 0) drawn++;
		}
		assertTrue(drawn > 100);
	}

	@Test
	public void maxWidthCapsAndWraps() {
		Runner.start();
		text_render render = Runner.ext("text_render");
		render.TextRender_create("Hello island", 32, 0, 0);
		// Height of the unwrapped single line, kept for comparison with the wrapped version.
		double oneLine = render.TextRender_getHeight();
		assertTrue(render.TextRender_getWidth() > 60);
		// A maximum width of 60 caps the width at exactly 60 and wraps the text onto more lines,
		// so the height grows.
		render.TextRender_create("Hello island", 32, 0, 60);
		assertEquals(60, render.TextRender_getWidth(), 0);
		assertTrue(render.TextRender_getHeight() > oneLine);
	}
}
