package com.telretra.amharicphoneassistant.system;

import android.content.Context;
import android.os.Environment;

import com.telretra.amharicphoneassistant.utility.ExternalStorage;

import java.io.File;
import java.util.ArrayList;

public class SysCachehelpher {
	/**
	 * Bytes held in the cache folders that the app can reach.
	 */
	public static long getTotalSize(Context context) {
		long size=0;
		for(File dir:getCacheDirs(context)){
			size+=getSize(dir);
		}
		return size;
	}

	/**
	 * The app's own cache folder and each app's cache folder on external storage
	 * (Android/data/&lt;package&gt;/cache). SysCacheCleanHelpher cleans the same folders.
	 */
	static ArrayList<File> getCacheDirs(Context context) {
		ArrayList<File> dirs=new ArrayList<File>();
		dirs.add(context.getCacheDir());
		if(ExternalStorage.isAvailable()){
			File[] apps=new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
			if(apps!=null){
				for(File app:apps){
					dirs.add(new File(app, "cache"));
				}
			}
		}
		return dirs;
	}

	private static long getSize(File file) {
		long size=0;
		File[] files=file.listFiles();
		if(files==null){
			// A plain file, or a folder that does not exist (length 0).
			return file.length();
		}
		for(File f:files){
			size+=getSize(f);
		}
		return size;
	}
}
