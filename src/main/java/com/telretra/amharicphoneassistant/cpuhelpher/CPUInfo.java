package com.telretra.amharicphoneassistant.cpuhelpher;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * System, user and idle shares, in percent, of the CPU time since the previous update(). The first
 * update() gives the shares since boot.
 */
public class CPUInfo {
	private long lastSystem, lastUser, lastIdle, lastTotal;
	private float syspct, userpct, idlepct;

	/**
	 * Reads the "cpu" line of /proc/stat: "cpu user nice system idle iowait irq softirq steal ...",
	 * in clock ticks. Guest times after steal are already counted in user, so they are left out of
	 * the total.
	 */
	public void update() {
		try {
			BufferedReader reader=new BufferedReader(new FileReader("/proc/stat"));
			String[] fields=reader.readLine().trim().split("\\s+");
			reader.close();
			long total=0;
			for(int i=1;i<fields.length && i<=8;i++){
				total+=Long.parseLong(fields[i]);
			}
			long user=Long.parseLong(fields[1]);
			long system=Long.parseLong(fields[3]);
			long idle=Long.parseLong(fields[4]);
			// No tick has passed since the previous update: the shares stay as they were.
			if(total>lastTotal){
				float elapsed=total-lastTotal;
				syspct=(system-lastSystem)*100/elapsed;
				userpct=(user-lastUser)*100/elapsed;
				idlepct=(idle-lastIdle)*100/elapsed;
			}
			lastSystem=system;
			lastUser=user;
			lastIdle=idle;
			lastTotal=total;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public float getSyspct() {
		return syspct;
	}

	public float getUserpct() {
		return userpct;
	}

	public float getIdlepct() {
		return idlepct;
	}
}
