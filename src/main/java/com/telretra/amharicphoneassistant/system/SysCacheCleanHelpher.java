package com.telretra.amharicphoneassistant.system;

import android.content.Context;

import java.io.File;

public class SysCacheCleanHelpher {
	/** Whether every delete of the last clearCache worked. */
	public static boolean success;

	/**
	 * Deletes what the cache folders of SysCachehelpher hold; the folders themselves stay.
	 */
	public static void clearCache(Context context) {
		success=true;
		for(File dir:SysCachehelpher.getCacheDirs(context)){
			deleteContents(dir);
		}
	}

	private static void deleteContents(File dir) {
		File[] files=dir.listFiles();
		if(files==null){
			return;
		}
		for(File file:files){
			deleteContents(file);
			if(!file.delete()){
				success=false;
			}
		}
	}
}
