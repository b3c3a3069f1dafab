/*
 * Shrinks photos on disk and rewrites them as JPEG, correcting for camera rotation. getSmallBitmap
 * decodes twice: first only the bounds, then the pixels with an inSampleSize from
 * calculateInSampleSize against a 480×800 target. readPictureDegree turns the EXIF orientation tag
 * into 0, 90, 180 or 270 degrees, which rotateBitmap applies. savePhoto, saveHeadPhoto and
 * compressBmp chain these steps, encode into an in-memory buffer and write the bytes to the target
 * path, catching every exception silently so a failure gives the caller no signal.
 */
package com.cn.jj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImage {
	    public static Bitmap getSmallBitmap(String filePath) {
	        final BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;// 只读边,不读内容
	        // With inJustDecodeBounds set this returns no bitmap and only fills outWidth and
	        // outHeight, which calculateInSampleSize reads.
	        BitmapFactory.decodeFile(filePath, options);
	        // 计算缩放比
	        options.inSampleSize = calculateInSampleSize(options, 480, 800);

	        options.inJustDecodeBounds = false;//读取图片内容
	        return BitmapFactory.decodeFile(filePath, options);
	    }
	    public static int calculateInSampleSize(BitmapFactory.Options options,
												int reqWidth, int reqHeight) {
	    	// Uses the smaller of the two rounded ratios, so neither side is shrunk below its
	    	// target by more than rounding. For example, 3000×4000 against 480×800 gives
	    	// widthRatio round(6.25)=6 and heightRatio 5, so 5. The decoder rounds this down to a
	    	// power of two, so it decodes at 1/4. Images within both limits keep 1.
	    	int inSampleSize=1;
	        final int height = options.outHeight;
	        final int width = options.outWidth;
	        if (height > reqHeight || width > reqWidth) {
	            final int heightRatio = Math.round((float) height / (float) reqHeight);//取高度的计算比
	            final int widthRatio = Math.round((float) width / (float) reqWidth);//取宽度的计算比

	            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;//取两个比例中较小的一个
	        }
	        //inSampleSize 整数的意思是 比如：为4，则表示宽度和高度都为原来的1/4
	        return inSampleSize;
	    }
	  //保存照片
	  	public static void savePhoto(String photoUrl,String savePath)
	  	{

	  		try
	  		{
	  			Bitmap bitmap =getSmallBitmap(photoUrl);
	  			// Orientation is read from the file itself, because the decoded Bitmap carries no
	  			// EXIF data.
	  			int degree = readPictureDegree(photoUrl);

	    		if(degree != 0){
	    			//旋转照片角度
	    			bitmap = rotateBitmap(bitmap,degree);

	    		}
	    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    		// Quality 100 leaves the downsampling as the only size reduction on this path.
	    		bitmap.compress(Bitmap.CompressFormat.JPEG,100, baos);
	    		FileOutputStream fos = new FileOutputStream(savePath);
	    		fos.write(baos.toByteArray());
	    		fos.close();
	    		baos.close();
	    	}catch(Exception e){
	    	}

	  	}
		//保存照片
		public static void saveHeadPhoto(String photoUrl,String savePath)
		{

			try
			{
				Bitmap bitmap =getSmallBitmap(photoUrl);
				int degree = readPictureDegree(photoUrl);

				if(degree != 0){
					//旋转照片角度
					bitmap = rotateBitmap(bitmap,degree);

				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// If the first full-quality encoding is under 1024 KB, it is kept at quality 100.
				// Otherwise the image is re-encoded at 100, then 82, then 64 while the buffer
				// stays above 1024 KB; quality 46 fails the >50 check, so the last try is 64.
				int quality = 100;
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100,baos);
				if(baos.toByteArray().length / 1024 < 1024) {
					baos.reset();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				}else{
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					while ( baos.toByteArray().length / 1024 > 1024 && quality > 50) {
						baos.reset();// 重置baos即清空baos
						bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 按quality%压缩，把压缩后的数据存放到baos中
						quality -=18 ;// 每次都减少18
					}
				}
				FileOutputStream fos = new FileOutputStream(savePath);
				fos.write(baos.toByteArray());
				fos.close();
				baos.close();
			}catch(Exception e){
			}

		}
	  	/*
	  	 * 图片压缩
	  	*/
	  	public static void compressBmp(String imgUrl,int maxSize,String saveUrl)
	    {

	    try
	    {
	    	// This full-resolution decode is used to measure the quality-100 JPEG size, which
	    	// drives the 500 KB branch below.
	    	Bitmap originalImage = BitmapFactory.decodeFile(imgUrl);
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	int quality = 100;
	    	int maxSizes = maxSize;
	    	originalImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);

	    	int degree = readPictureDegree(imgUrl);

	    	if(degree != 0){
	    		//旋转照片角度
	    		originalImage = rotateBitmap(originalImage,degree);

	    	}

	    	// Below 500 KB, the possibly rotated full-size bitmap is re-encoded at quality 100 and
	    	// saved as is.
	    	if(baos.toByteArray().length / 1024 <500) {// 判断如果图片大于500k,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出

	    		baos.reset();
	    		originalImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);

	    	}else{
	    		originalImage.recycle();
	    		// Above it, the downsampled decode replaces the full-size one. It is a fresh
	    		// decode, so it has to be rotated again.
	    		originalImage=getSmallBitmap(imgUrl);
	    		if(degree != 0){
	    			//旋转照片角度
	    			originalImage = rotateBitmap(originalImage,degree);
	    		}
	    		baos.reset();
	    		originalImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);

	    		// maxSize is in KB. Quality steps through 100, 85, 70, 55 and 40 while the size
	    		// exceeds it; 25 fails the >30 check, so the last try is 40 and the result can
	    		// still be above maxSize.
	    		while (baos.toByteArray().length / 1024 > maxSizes&&quality>30) {
	    			baos.reset();// 重置baos即清空baos
	    			originalImage.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 按quality%压缩，把压缩后的数据存放到baos中
	    			quality -=15;// 每次都减少15
	    		}
	    	}
            FileOutputStream fos = new FileOutputStream(saveUrl);
	    	fos.write(baos.toByteArray());
			    	fos.close();
	    	baos.close();
	    }
		    catch(Exception e)
		    {
		    }

	    }
	  	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees)  {
	        if (bitmap != null) {
	            Matrix m = new Matrix();
	            m.postRotate(degrees);
	            // The rotation happens with filtering on, and the rotated bitmap is returned; a
	            // null input comes back unchanged as null.
	            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

	        }
	        return bitmap;
	    }
	 /**

     * 读取照片exif信息中的旋转角度

     * @param path 照片路径

     * @return角度

     */

    public static int readPictureDegree(String path){

        int degree  = 0;

        try {

            // An unreadable path throws IOException here; it is caught below, so the method
            // returns 0 and callers skip rotation.
            ExifInterface exifInterface = new ExifInterface(path);

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);

            // Mirrored and transverse orientations, like ORIENTATION_NORMAL and a missing tag,
            // match no case and leave degree at 0.
            switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:

                degree = 90;

                break;

            case ExifInterface.ORIENTATION_ROTATE_180:

                degree = 180;

                break;

            case ExifInterface.ORIENTATION_ROTATE_270:

                degree = 270;

                break;

            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        return degree;

    }
}
