package com.telretra.amharicphoneassistant.system;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogFileInfo {
	/**
	 * Returns what "logcat -d" prints, a line each, or what was read before it failed.
	 */
	public static String getLogCatDetails() {
		StringBuilder log=new StringBuilder();
		try {
			Process process=Runtime.getRuntime().exec("logcat -d");
			BufferedReader reader=new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while((line=reader.readLine())!=null){
				log.append(line).append("\n");
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return log.toString();
	}

	/**
	 * Runs "logcat -c" and returns whether it worked.
	 */
	public static boolean clearLog() {
		try {
			return Runtime.getRuntime().exec("logcat -c").waitFor()==0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
