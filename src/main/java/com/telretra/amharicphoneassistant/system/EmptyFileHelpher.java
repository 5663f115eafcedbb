package com.telretra.amharicphoneassistant.system;

import android.os.Environment;

import com.telretra.amharicphoneassistant.utility.ExternalStorage;

import java.io.File;
import java.util.ArrayList;

public class EmptyFileHelpher {
	/**
	 * Counts the folders under external storage that hold nothing.
	 */
	public static int getEmptyFile() {
		return getEmptyFolders().size();
	}

	/**
	 * Deletes the empty folders. Returns true when there were some and every one was deleted.
	 * A folder that only held empty folders is empty afterwards and is found by the next scan.
	 */
	public static boolean clearEmptyFolder() {
		ArrayList<File> folders=getEmptyFolders();
		boolean result=!folders.isEmpty();
		for(File folder:folders){
			if(!folder.delete()){
				result=false;
			}
		}
		return result;
	}

	private static ArrayList<File> getEmptyFolders() {
		ArrayList<File> folders=new ArrayList<File>();
		if(ExternalStorage.isAvailable()){
			addEmptyFolders(Environment.getExternalStorageDirectory().listFiles(), folders);
		}
		return folders;
	}

	/**
	 * files is a folder's listing, so each folder is listed once; null for a plain file.
	 */
	private static void addEmptyFolders(File[] files, ArrayList<File> folders) {
		if(files==null){
			return;
		}
		for(File file:files){
			File[] inner=file.listFiles();
			if(inner!=null && inner.length==0){
				folders.add(file);
			}else{
				addEmptyFolders(inner, folders);
			}
		}
	}
}
