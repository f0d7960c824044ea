/*
 * Shrinks an image file for upload. compressImage first reads only the image size and picks a
 * subsampling factor against a 480x800 box, then decodes. saveToFile then lowers JPEG quality
 * until the data fits in 30 KB and writes it to one fixed file on external storage. Each call
 * overwrites that file, so a path returned earlier then holds the newest image.
 */
package com.velnora.lekuaisong.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressor {


	/**
	 * 压缩指定路径的图片，并得到新的图片
	 * @param imagePath 图片的路径
     * @return 返回压缩后的图片路径
     */
	public static String compressImage(String imagePath) {
		String temp=null;
		if (!TextUtils.isEmpty(imagePath)) {
			int scale=1;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decode: the returned bitmap is null, and only outWidth and outHeight are
			// filled.
			options.inJustDecodeBounds = true;
			options.inPreferredConfig= Bitmap.Config.RGB_565;
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
			float hh = 800f;// 高
			float ww = 480f;// 宽
			// A landscape image wider than 480 scales by width; for example, 3000x2000 gives
			// 3000/480 = 6.25, truncated to 6. A portrait taller than 800 scales by height. Square
			// or small images stay at 1.
			if((options.outWidth>options.outHeight)&&(options.outWidth>ww)){
				scale = (int)(options.outWidth/ww);
			}else if((options.outWidth<options.outHeight)&&(options.outHeight>hh)){
				scale = (int)(options.outHeight/hh);
			}else{
				scale = 1;
			}
			options.inSampleSize = (scale <= 0) ? 1 : scale;
			options.inJustDecodeBounds = false;
			// If decoding runs out of memory, it is retried once after requesting garbage
			// collection; a second OutOfMemoryError propagates.
			try {
				bitmap = BitmapFactory.decodeFile(imagePath, options);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
				System.runFinalization();
				bitmap = BitmapFactory.decodeFile(imagePath, options);
			}
			if (bitmap!=null) {
				temp=saveToFile(bitmap, imagePath);
			}
		}
		return temp;
	}
	/**
	 * 保存图片到文件夹
	 * @param bitmap 图片的二级制流
	 * @param path 原图片的路径
	 * @return 保存后的图片路径，写入失败时为null
	 */
	private static String saveToFile(Bitmap bitmap, String path) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//把图片压缩到输出流中
		//超过30KB时每次将压缩质量降低5
		int options=100;
		// Quality drops 100, 95, 90 and so on until the JPEG is at most 30 KB or the quality is 0.
		while (baos.toByteArray().length>30*1024 && options>0) {
			baos.reset();
			options=options-5;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		// The decoded bitmap is recycled here and cannot be drawn or reused afterwards.
		bitmap.recycle();
		System.gc();

		File dir=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/lekuaisong");
		{
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		File file = new File(dir, "temp"+".jpg");//创建一个文件
		// Any IOException while replacing or writing the file makes the method return null instead
		// of a path.
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(baos.toByteArray());
				fos.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.toString();
	}
}
