/*
 * Opens the huangli.db SQLite file under AppConfig.dataDir, first copying it out of the app assets
 * when it is not on disk yet. After a successful copy the method calls itself once more; that call
 * finds the file and opens it. A failed copy returns null.
 */
package com.norterex.date.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.norterex.date.AppConfig;
import com.norterex.date.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class HuangLiDatabaseOpener {

	private String filePath;

	public HuangLiDatabaseOpener() {
		filePath = AppConfig.dataDir + "/huangli.db";
	}

	public SQLiteDatabase openDatabase(Context cxt) {
		SQLiteDatabase _db = null;
		LogUtil.logInfo("HuangLiDB", "filePath:" + filePath);
		File jhPath = new File(filePath);
		if (jhPath.exists()) {
			LogUtil.logInfo("jhPath", "filePath:" + filePath);
			// db open
			_db = SQLiteDatabase.openOrCreateDatabase(jhPath, null);
			return _db;
		} else {

			File dirFile = new File(AppConfig.dataDir);
			// mkdirs returns false when the directory already exists as well as when it cannot be
			// made, so a logged NO does not by itself mean the copy below will fail.
			boolean bFile = dirFile.mkdirs();
			if (bFile) {
				LogUtil.logInfo(this.getClass().getName(), "OK");
			} else {
				LogUtil.logInfo(this.getClass().getName(), "NO");
			}
			InputStream myInput = null;
			OutputStream myOutput = null;
			try {
				myInput = cxt.getAssets().open("huangli.db");
				myOutput = new FileOutputStream(jhPath);

				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[8192];
				int length;

				// read returns -1 at the end of the stream. Copying in 8 KB chunks keeps memory
				// use fixed whatever the size of the asset.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}

				myOutput.flush();
				myOutput.close();
				myInput.close();

			} catch (Exception e) {
				e.printStackTrace();
				IoUtils.closeSilently(myOutput);
				IoUtils.closeSilently(myInput);
				// On any copy failure this returns null and removes the partly written file at
				// filePath, so the next call copies again.
				jhPath.delete();
				return _db;
			}
			_db = openDatabase(cxt);
		}

		return _db;
	}
}
