/*
 * Renders a string as white text onto a transparent PNG in the app's files directory.
 * TextRender_create must run first: it stores the text, paint, alignment, width and height in
 * static fields, so all instances share one pending render. The size getters and TextRender_make
 * read those fields, and TextRender_make returns the file's absolute path, or an empty string when
 * writing fails.
 */
package com.jaldania.tb_island;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import util.StringFormat;

import com.yoyogames.runner.RunnerJNILib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class text_render{

	public static TextPaint text_paint;
	public static String text;
	public String curRender = "";
	static int height = -1 ;
	static int width = -1 ;
	static int max_width;
	static Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;

	
	/**
	 * m_align packs bits: bits 0-1 set alignment, bits 2-3 set bold/italic, bit 4 sets underline.
	 * Example: 22 gives 22&3 = 2, which is center; (22&28)>>2 = 5, so 5&3 = 1 gives bold and 5&4
	 * gives underline.
	 */
	public double TextRender_create(String m_text,double m_size,double m_align, double max_w){
		
		Layout layout;
		
		int size = (int)m_size;
		
		int value = (int)m_align;
		int align_value = value & 3;
		int style = (value & 28)>>2;
		
		max_width = (int)max_w;
        text = m_text;
		
		// A value of 3 matches no case and keeps the alignment left by the previous call.
		switch(align_value){
		case 0: align = Layout.Alignment.ALIGN_NORMAL; break;
		case 1: align = Layout.Alignment.ALIGN_OPPOSITE; break;
		case 2: align = Layout.Alignment.ALIGN_CENTER; break;
		}
		
		text_paint = new TextPaint(); 
		
		switch(style & 3){
			case 1:text_paint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD)); break;
			case 2:text_paint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.ITALIC)); break;
			case 3:text_paint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD_ITALIC)); break;
			default:;
		}
		
		if((style&4) == 4){
			text_paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}
		
		text_paint.setTextSize(size);
		
		text_paint.setARGB(0xff,0xff,0xff,0xff);
		text_paint.setAntiAlias(true);
		text_paint.setTextAlign(Paint.Align.LEFT);
		
		// Width is the one-line text width rounded up and capped by max_width when that is
		// positive; under the cap StaticLayout wraps the text and the height grows.
		width = (int)Math.ceil(Layout.getDesiredWidth(text, text_paint));
		if(max_width > 0 && width > max_width){
			width = max_width;
		}
		Log.i("yoyo", "TextRender create");
		layout = new StaticLayout(text, 0, text.length(), text_paint, width, align, 1f, 0.0f, false);
		height = layout.getHeight();
		
		
		return 1.0;
	}

	public double TextRender_getHeight(){
		return height;
	}
	public double TextRender_getWidth(){
		return width;
	}
	
	
	public String TextRender_make(){
		Layout layout;
		String filename;
		String extension = ".png";
        String full_path = "";
		File file;
		
		
		Bitmap bitmap = null;
		FileOutputStream stream = null;
		Canvas canvas = null;
		// Needs a positive width and height from TextRender_create; Bitmap.createBitmap rejects
		// zero or negative sizes, so empty text, or a call before create (both -1), throws here.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		String base = RunnerJNILib.ms_context.getFilesDir().getAbsolutePath();
		canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		layout = new StaticLayout(text, 0, text.length(), text_paint, width, align, 1.0f, 0.0f, false);
		layout.draw(canvas);
		filename = StringFormat.appendName(curRender, extension, new StringBuilder("TextRender_"));
		file = new File(base, filename);
		try {
			stream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.flush();
			full_path = file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			full_path = "";
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ex2) {
					/* ignore */
				}
			}
			// Recycled on every path once created, whether or not the PNG was written.
			bitmap.recycle();
			 
		}
		
		return full_path;
	}
	
	public void  TextRender_set_name(String name){
		curRender = name;
	}
}
