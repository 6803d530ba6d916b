package com.norterex.date.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ImageFileUtil {

	/**
	 * This is read once when the class loads, so a later change to the storage location is not
	 * seen.
	 */
	public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
	
	public static String getFilePathFromUri(Activity activity, Uri uri){
		
		String imagePath = ImageFileUtil.getPathFromUri(uri);
		// isEmpty catches both the null from an unmatched prefix and an empty string.
		if(TextUtils.isEmpty(imagePath)){
			imagePath = ImageFileUtil.queryDataColumn(activity, uri);
		}
		return imagePath;
		
	}
	
    public static String getPathFromUri(Uri uri){
        
        // The Uri is percent-decoded first, so a %20 in the path matches and comes back as a
        // literal space.
        String strUri = Uri.decode(uri.toString());
        String exStoragePath = "file://" + externalStoragePath + File.separator;
        String storagePath = "file:///mnt/sdcard" + File.separator;
        String filePath = null;    
    
        if(strUri.startsWith(exStoragePath)){
            
            filePath = externalStoragePath + File.separator +
            		strUri.substring(exStoragePath.length());
        
        }else if(strUri.startsWith(storagePath)){
            
            filePath = externalStoragePath + File.separator + 
            		strUri.substring(storagePath.length());
        
        }
        
        return filePath;
        
    }

    public static String queryDataColumn(Activity activity, Uri uri){
        
    	final String FILE_PATH_COLUMN = MediaStore.Images.ImageColumns.DATA;
    	String filePath = "";
    	
    	String[] projection = { FILE_PATH_COLUMN };
    	
    	@SuppressWarnings("deprecation")
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
    	if(cursor != null) {
    		
    		// This throws IllegalArgumentException if the provider lacks the column; a result with
    		// no rows leaves the "" value.
    		int iIndex = cursor.getColumnIndexOrThrow(FILE_PATH_COLUMN);
    		if(cursor.getCount() > 0 && cursor.moveToFirst()){
    			
    			filePath = cursor.getString(iIndex);
    			
    		}
    		
    	}
    	
        return filePath;
        
    }
	
    /**
     * 根据指定的图像路径和大小来获取缩放后的图像，可能返回null
     * @param filePath 图像路径
     * @param scaleW 目标宽度
     * @param scaleH 目标高度
     * @return 生成的缩略图
     */
    public static Bitmap loadScaledBitmap(String filePath, int scaleW, int scaleH){
    	
    	// A null from loadBitmap passes through scaleBitmap unchanged, so callers must handle
    	// null.
    	return scaleBitmap(loadBitmap(filePath), scaleW, scaleH);
    	
    }
    
    public static Bitmap loadBitmap(String filePath){
    
    	return decodeBitmapFile(filePath, null);
    	
    }
    
    /**
     * 从文件中解码位图，这里主要防止OutOfMemory
     */
    public static Bitmap decodeBitmapFile(String path, BitmapFactory.Options options){

		Bitmap bitmap = null;
		FileInputStream pictureStream = null;
		
		try{
			
			File file = new File(path);
			pictureStream = new FileInputStream(file);
			// Null options decode at full size with default settings. An undecodable stream, a
			// missing file or an out-of-memory error all leave bitmap null.
			bitmap = BitmapFactory.decodeStream(pictureStream, null, options);
			
		}catch(FileNotFoundException ex){
			ex.printStackTrace();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, including after a caught error.
			if (pictureStream != null) {
				try {
					pictureStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
        return bitmap;
        
    }
    
    private static Bitmap scaleBitmap(Bitmap bitmap, int scaleW, int scaleH){
        
        Bitmap newbm = null;
        if(bitmap != null){
            int width = bitmap.getWidth();    
            int height = bitmap.getHeight();   
            Matrix matrix = new Matrix();    
            float scaleWidth = ((float)scaleW / width);     
            float scaleHeight = ((float)scaleH / height);    
            // The two axes scale independently, so the aspect ratio is not kept: scaling 400x200
            // to 100x100 uses 0.25 and 0.5.
            matrix.postScale(scaleWidth, scaleHeight);    
            newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        
        return newbm;
        
    }
    
}
