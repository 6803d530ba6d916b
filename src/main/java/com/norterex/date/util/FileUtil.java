/*
 * Static file helpers that extract a file-name extension, re-encode an image as an in-memory JPEG
 * stream, check whether external storage is mounted, total a directory tree's size in megabytes,
 * and recursively delete a path. Before re-encoding, the image is shrunk by an integer sample
 * factor taken from a 1024-pixel bound. The methods share no state and can be called in any order.
 * The size and delete helpers print exceptions instead of throwing them.
 */
package com.norterex.date.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.norterex.date.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	public static String getFileExtension(String fullFileName) {
		
		// With no dot, lastIndexOf gives -1 and substring(0) returns the whole name; "a.tar.gz"
		// gives "gz", and null or "" gives "".
		return TextUtils.isEmpty(fullFileName) ? "" : fullFileName.substring(fullFileName.lastIndexOf('.')+1); 
		
	}
	
	public static InputStream compressImageToStream(File file) throws IOException {
		
		LogUtil.logInfo("output", "" + file.length());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode only reads the dimensions into opts and allocates no pixels.
        opts.inJustDecodeBounds = true;				
        BitmapFactory.decodeFile(file.getPath(), opts);
        final int SIZE = 1024;
        // The factor is the larger side divided by 1024, rounded up: 3000x2000 gives ceil(2.93) =
        // 3, and anything within 1024x1024 gives 1 and stays full size.
        opts.inSampleSize = (int) Math.ceil(Math.max(opts.outWidth * 1.0 / SIZE, opts.outHeight * 1.0 / SIZE));
        opts.inJustDecodeBounds = false;
        Bitmap orginBitmap = BitmapFactory.decodeFile(file.getPath(), opts);             			        
        // A file the decoder can't read yields null here, which is reported as an IOException.
        if (orginBitmap == null) {
        	throw new IOException("cannot decode " + file.getPath());
        }
        Bitmap outputBitmap = Bitmap.createBitmap(orginBitmap, 0, 0, orginBitmap.getWidth(), orginBitmap.getHeight());        
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The image is re-encoded as JPEG at quality 100, and the whole result is held in memory
        // before it is wrapped in a stream.
        outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);                
        byte[] b = output.toByteArray();                
        LogUtil.logInfo("bytes", "" + b.length);
        return new ByteArrayInputStream(b);
        
	}
	
	/**
	 * 判断外部(SD卡)是否挂载
	 * @return true为挂载
	 * 			false为未挂载
	 */
	public static boolean isExternalStorageMounted(){
		
		// True only for the fully mounted state, so a read-only mount counts as not mounted.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)?true:false;  
		
	}
	
	/**
	 * 获取目录文件大小
	 * @param dir 目录
	 * @return 返回单位为Mb
	 */
	public static double getDirectorySizeMb(File dir) {
		
		double dirSize = 0;
		try {
			// If listFiles returns null, the exception is caught and the method returns 0.
			for (File file : dir.listFiles()) {
				if (file.isDirectory()) {
					// sub directory size comes back in Mb, convert it to bytes
					dirSize += getDirectorySizeMb(file) * 1024 * 1024;
				} else {
					dirSize += file.length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The two divisions by 1024 turn bytes into megabytes: 3,145,728 bytes gives 3.0.
		dirSize = dirSize/1024;
		dirSize = dirSize/1024;
		
		return dirSize;
		
	}
	
	/**
	 * 删除某个文件或文件夹
	 * 
	 * @param delpath
	 *            需要删除的文件或文件夹路径 eg：/sdcard/test
	 * @param deleteDir
	 *            是否删除该路径本身
	 */
	public static void deletePath(String delpath,boolean deleteDir) {
		
		if(TextUtils.isEmpty(delpath))
			return;
		
		try {
			File dirFile = new File(delpath);
			if(dirFile.isDirectory()) {
				File[] childFile = dirFile.listFiles();
				// Children are always deleted with deleteDir true, so the whole tree below is
				// emptied first.
				for(File del:childFile){
					deletePath(del.getAbsolutePath(), true);
				}
			}
			// With deleteDir false, only the contents are removed and delpath itself remains.
			if(deleteDir) {
				if (!dirFile.isDirectory()) {
					// A file whose path equals AppConfig.dataDir plus "/huangli.db" is never
					// deleted, so a directory holding it stays non-empty and is kept as well.
					if(!dirFile.getPath().equals(AppConfig.dataDir + "/huangli.db")){
						dirFile.delete();
					}
				} else if (dirFile.listFiles().length == 0) {
					dirFile.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
