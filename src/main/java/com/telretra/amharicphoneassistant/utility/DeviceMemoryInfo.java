package com.telretra.amharicphoneassistant.utility;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Sizes in bytes of internal storage (the data directory) and of a storage path. The constructor
 * keeps the context for getStorageDirectories().
 */
public class DeviceMemoryInfo {
	private static Context context;

	public DeviceMemoryInfo(Context context) {
		DeviceMemoryInfo.context=context;
	}

	public static long getTotalInternalMemorySize() {
		return getTotalExternalMemorySize(Environment.getDataDirectory());
	}

	public static long getAvailableInternalMemorySize() {
		return getAvailableExternalMemorySize(Environment.getDataDirectory());
	}

	public static long getTotalExternalMemorySize(File path) {
		StatFs stat=new StatFs(path.getPath());
		return stat.getBlockCountLong()*stat.getBlockSizeLong();
	}

	public static long getAvailableExternalMemorySize(File path) {
		StatFs stat=new StatFs(path.getPath());
		return stat.getAvailableBlocksLong()*stat.getBlockSizeLong();
	}

	/**
	 * The roots of the external storage volumes that the device reports for this app: each app
	 * files folder is &lt;root&gt;/Android/data/&lt;package&gt;/files. A volume that is not
	 * mounted gives null.
	 */
	public static String[] getStorageDirectories() {
		File[] dirs=context.getExternalFilesDirs(null);
		String[] roots=new String[dirs.length];
		for(int i=0;i<dirs.length;i++){
			if(dirs[i]!=null){
				roots[i]=dirs[i].getAbsolutePath().split("/Android/data/")[0];
			}
		}
		return roots;
	}
}
