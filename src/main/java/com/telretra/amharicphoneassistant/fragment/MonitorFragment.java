/*
 * Shows live device status on charts and text, and offers a quick memory boost from the action
 * bar. Two handlers run after resume until pause: CPU shares are redrawn every 2 seconds and RAM
 * every 5 seconds. A battery broadcast receiver is registered when the view is built and
 * unregistered in onDestroy. A boost first kills background processes and records the available
 * memory in MemBoost, then shows a short progress wait in DialogTask. It then reads available
 * memory again and fills MemoryInfoDialog from the fields both steps share.
 */
package com.telretra.amharicphoneassistant.fragment;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.telretra.amharicphoneassistant.R;
import com.telretra.amharicphoneassistant.SystemCleanActivity;
import com.telretra.amharicphoneassistant.cpuhelpher.CPUInfo;
import com.telretra.amharicphoneassistant.dialog.MemoryInfoDialog;
import com.telretra.amharicphoneassistant.utility.DeviceMemoryInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MonitorFragment extends Fragment {

	/**
	 * Both handlers stay null until onCreateView, so onResume and onPause depend on the view
	 * having been created first.
	 */
	private Handler cpuhandler = null;
	private Handler ramhandler = null;

	private TextView txtSystem, txtUser, txtIdle;
	private PieGraph graph,batteryGraph,ramGraph,romGraph,sdGraph;
	private CPUInfo cpuInfo;
	private ProgressDialog dialog;
	/**
	 * Every process name MemBoost picks for killing is appended here, and the list is kept for as
	 * long as the view lives.
	 */
	private ArrayList<String> pList = null;
	private int batteryPCT;
	private TextView txtUsed,txtFree,txtTotal, txtLevel,txtTemp,txtVoltage,
	txtROMUsed,txtROMFree,txtROMTotal,txtSDUsed,txtSDFree,txtSDTotal;
	private LinearLayout layoutSD;
	// // Declare memory size values
	private long aftermemory, totalMemory, beforeMemory;
	/**
	 * MemBoost sets processesKilled and cacheFreed, and DialogTask.onPostExecute sets ramFreed.
	 * All three are then read to fill the result dialog.
	 */
	private int ramFreed, processesKilled, cacheFreed;
	
	// // Create decimal number formatter for sending numbers to the TextView
	private DecimalFormat nf;
	
	// //This runnable will update the ram status on an interval specified in the post delay
		private Runnable timerRunnable = new Runnable() {
			// Refreshes RAM and then queues itself again, so one call from onResume keeps it going
			// every 5 seconds until onPause removes it.
			public void run() {
				updateMemoryStatus();
				ramhandler.postDelayed(timerRunnable, 5000);
			}
		};
		
		// This runnable will update the cpu status on an interval specified in the post delay
		private Runnable updater = new Runnable() {
			public void run() {
				UpdateCPUText();

				// Clearing any queued copy before posting keeps a single pending run even when
				// run() is also called directly from onResume.
				cpuhandler.removeCallbacks(updater);
				cpuhandler.postDelayed(updater, 2000);
			}
		};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without this flag the host activity never calls onCreateOptionsMenu for this fragment,
		// and the boost and clean items would not appear.
		setHasOptionsMenu(true);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    // Inflate the menu items for use in the action bar
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}		
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {		    
	    case R.id.action_quickboost:
	    	// MemBoost returns false when fewer than ten minutes have passed since the stored
	    	// boost time, and nothing is killed in that case.
	    	if (MemBoost()) {
				Log.i("Total Process Killed: ", processesKilled + "");
				Log.i("Total Cache: ", formatMemSize(cacheFreed, 0));
				Log.i("Total RAM FREE: ", formatMemSize(ramFreed, 0));
				// The task must start after MemBoost, because its post step compares against the
				// beforeMemory that MemBoost just stored.
				new DialogTask().execute();
			} else {
				Log.i("Total: ",
						"Memory level is good. please try again later");
				Toast.makeText(
						getActivity(),
						"Memory level is good. Please try again later \u1266\u1273\u12cd \u1325\u1229 \u1235\u1208\u1206\u1290 \u1261\u1203\u120b \u12ed\u121e\u12a9\u1229",
						Toast.LENGTH_LONG).show();
			}
			break;
	    case R.id.action_systemclean:
			// Opens the separate cleaning screen; the slide animation is applied to this
			// transition only.
			Intent sysClean = new Intent(getActivity(), SystemCleanActivity.class);
			startActivity(sysClean);
			getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	        break;        
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	    return true;
}
	
	 // Custom Async Task class that shows a ProgressDialog for a moment
    // and then shows the boost results
    private class DialogTask extends AsyncTask<Void, Void, Void> {
    	
    	@Override
    	protected void onPreExecute() {
    		// Kept in a field so onPostExecute can dismiss it; it cannot be cancelled, so the user
    		// waits out the full delay.
    		dialog = new ProgressDialog(getActivity());
    		dialog.setMessage("Please wait \u12a5\u1263\u12ae\u1275\u1295 \u12ed\u1320\u1265\u1241...");
    		dialog.setCancelable(false);
    		dialog.show();
    	}

    	@Override
    	protected Void doInBackground(Void... params) {
    		try {
    			// The pause separates the "before" reading taken in MemBoost from the "after"
    			// reading taken in onPostExecute; an interrupt only shortens it.
    			Thread.sleep(1500);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    		return null;
    	}
    	
    	@Override
    	protected void onPostExecute(Void result) {
    		// The fragment has left its activity (the screen was rotated or closed during the wait),
    		// and the progress dialog went with that activity.
    		if(getActivity() == null){
    			return;
    		}
    		if(dialog != null){
    			dialog.dismiss();
    		}		
    		
    		//get the memory info
    		updateMemoryStatus();
    		
    		ActivityManager acm = (ActivityManager) getActivity().getSystemService(
    				Context.ACTIVITY_SERVICE);
    		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
    		acm.getMemoryInfo(memInfo);

    		// Read straight from ActivityManager rather than from the chart refresh, so the gain
    		// uses the same source as beforeMemory.
    		aftermemory = memInfo.availMem;

    		// clean finished, now calculating memory
    		long ramGain = aftermemory - beforeMemory;
    		// A gain is counted only when memory rose. For example, 300,000,000 before and
    		// 420,000,000 after gives 120,000,000, while any drop reports 0.
    		if (aftermemory > beforeMemory) {
    			ramFreed = (int) (ramGain);
    		} else {
    			ramFreed = 0;
    		}

    		// Pass this to Dialog when creating instance
    		MemoryInfoDialog mDialog = new MemoryInfoDialog();
    		// Processes are shown as a count, and memory and cache as sizes with no decimals. For
    		// example, 120,000,000 bytes shows as "114 MB".
    		mDialog.setProcessKilled(String.valueOf(processesKilled));
    		mDialog.setMemoryCleaned(formatMemSize(ramFreed, 0));
    		mDialog.setCacheCleaned(formatMemSize(cacheFreed, 0));
    		mDialog.setCancelable(false);
    		// Added without show(), which throws once the screen has left the foreground; the
    		// results then appear when the user comes back.
    		getFragmentManager().beginTransaction().add(mDialog, "dialog").commitAllowingStateLoss();

    	}
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.monitor_fragment_layout, container, false);	
		
		graph = (PieGraph) root.findViewById(R.id.graph);
		txtSystem = (TextView) root.findViewById(R.id.txtSystem);
		txtUser = (TextView) root.findViewById(R.id.txtUser);
		txtIdle = (TextView) root.findViewById(R.id.txtIdle);
		
		// //Ram
		ramGraph = (PieGraph)root.findViewById(R.id.ramGraph);
		txtUsed = (TextView)root.findViewById(R.id.txtUsed);
		txtFree = (TextView)root.findViewById(R.id.txtFree);
		txtTotal = (TextView)root.findViewById(R.id.txtTotal);
		
		// //Battery
		batteryGraph = (PieGraph)root.findViewById(R.id.batteryGraph);
		txtLevel = (TextView)root.findViewById(R.id.txtLevel);
		txtTemp = (TextView)root.findViewById(R.id.txtTemp);
		txtVoltage = (TextView)root.findViewById(R.id.txtVoltage);
		
		// //ROM
		romGraph = (PieGraph)root.findViewById(R.id.romGraph);
		txtROMUsed = (TextView)root.findViewById(R.id.txtROMUsed);
		txtROMFree = (TextView)root.findViewById(R.id.txtROMFree);
		txtROMTotal = (TextView)root.findViewById(R.id.txtROMTotal);
		
		layoutSD = (LinearLayout)root.findViewById(R.id.layoutSD);
		
		// //SD Cart
		sdGraph = (PieGraph)root.findViewById(R.id.sdGraph);
		txtSDUsed = (TextView)root.findViewById(R.id.txtSDUsed);
		txtSDFree = (TextView)root.findViewById(R.id.txtSDFree);
		txtSDTotal = (TextView)root.findViewById(R.id.txtSDTotal);

		// A fresh list is created on every view creation, so names gathered before a rebuild are
		// dropped.
		pList = new ArrayList<String>();

		cpuInfo = new CPUInfo();

		// One decimal place for the CPU text, so 12.34 prints as "12.3".
		nf = new DecimalFormat("0.0");

		// Created here instead of in a field initialiser, so each new view gets its own handlers;
		// the battery receiver is registered just below.
		cpuhandler = new Handler();
		ramhandler = new Handler();
		
		// //Battery
		getActivity().registerReceiver(batteryReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		return root;
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Must run before updateMemoryStatus, which divides by totalMemory to get the free
		// percentage.
		totalMemory = getTotalMemory();
		
		//update ram memory usage
		updateMemoryStatus();
	}
	
	/**
	 * Reads available RAM from ActivityManager and uses totalMemory from /proc/meminfo to fill the
	 * three RAM labels and the RAM chart.
	 */
	private void updateMemoryStatus() {
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		
		ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
	    activityManager.getMemoryInfo(memInfo);		
		long availableBytes = memInfo.availMem;		
		// Free share as a whole percent. For example, 500,000,000 free of 2,000,000,000 total is
		// 0.25, which becomes 25.
		float availPercent= (float)availableBytes / totalMemory;
		availPercent = availPercent * 100;

		int percent = (int) availPercent;
		// A share under 1% truncates to 0, and then the labels and chart keep their previous
		// values.
		if(percent!=0){
			String availableMemory = formatMemSize(availableBytes, 0);
			txtFree.setText("Free \u1290\u1343: " + availableMemory);
			
			String totalMemorySize = formatMemSize(totalMemory, 0);
			txtTotal.setText("Total \u1320\u1245\u120b\u120b: " + totalMemorySize);
			
			long usedBytes = totalMemory - availableBytes;
			String usedMemorySize = formatMemSize(usedBytes, 0);
			txtUsed.setText("Used \u12eb\u1308\u1208\u1308\u1208: " + usedMemorySize);
			
			setPercentage(percent, totalMemory, availableBytes);
		}		
	}
	
	/**
	 * Draws two slices sized by bytes, used then free; the chart turns them into proportions, so
	 * no percentage is needed to size them.
	 */
	private void setPercentage(int percent,float totalMemory,float availableMemory){
		ramGraph.removeSlices();		
				
		PieSlice sliceRAM1 = new PieSlice();
		PieSlice sliceRAM2 = new PieSlice();
		sliceRAM1.setTitle("RAM Level 1");
		sliceRAM1.setColor(Color.parseColor("#e8a005"));		
		sliceRAM1.setValue(totalMemory - availableMemory);
		ramGraph.addSlice(sliceRAM1);
		
		sliceRAM2.setTitle("RAM Level 2");
		sliceRAM2.setColor(Color.parseColor("#f50a78"));
		sliceRAM2.setValue(availableMemory);
		ramGraph.addSlice(sliceRAM2);
		
		// Each goal is set to the slice's own value, so the animation settles on the values just
		// assigned.
		for (PieSlice slice : ramGraph.getSlices()) {
			slice.setGoalValue(slice.getValue());
			ramGraph.setDuration(1000);
			ramGraph.setInterpolator(new AccelerateDecelerateInterpolator());
			ramGraph.animateToGoalValues();
		}
	}
	
	/**
	 * Picks the largest unit below the value, with type as the number of decimals. For example,
	 * formatMemSize(1536, 0) divides to 1.5, which rounds half-up to "2 KB", and 500 gives "500
	 * B".
	 */
	public static String formatMemSize(long value, int type) {
		if (1024L > value) {
			return value + " B";
		}
		if (1048576L > value) {
			return String.format("%." + type + "f", value / 1024.0F) + " KB";
		}
		if (1073741824L > value) {
			return String.format("%." + type + "f", value / 1048576.0F) + " MB";
		}
		// Gigabytes always get two decimals whatever type is, so 3,221,225,472 gives "3.00 GB".
		return String.format("%.2f", value / 1.073742E09F) + " GB";
	}

	/**
	 * 读取总内存大小 (字节)
	 **/
	private long getTotalMemory() {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		// The leading word shifts the split fields, so the numbers land at fixed indexes after the
		// two lines are appended.
		String memInfoLines = "tag";
		String[] memInfoFields;
		long initial_memory = 0;
		
		long free_memory = 0;

		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			for (int i = 0; i < 2; i++) {
				memInfoLines = memInfoLines + " " + bufferedReader.readLine();// 读取meminfo前两行
			}
			// With lines like "MemTotal: 2000000 kB" and "MemFree: 500000 kB", the split gives
			// [tag, MemTotal:, 2000000, kB, MemFree:, 500000, kB].
			memInfoFields = memInfoLines.split("\\s+");
			for (String num : memInfoFields) {
				Log.i(memInfoLines, num + "\t");
			}
			// 3. 得到总大小
			initial_memory = Integer.parseInt(memInfoFields[2]);
			// Index 2 is the total and index 5 the free amount, both in kilobytes. Only
			// IOException is caught, so a value that does not parse as an int propagates.
			free_memory = Integer.parseInt(memInfoFields[5]);
			Log.d("MEM", "FREE " + free_memory/1024 + " MB");
			Log.d("MEM", "INIT " + (initial_memory*1024) + " MB");
			bufferedReader.close();

			// Kilobytes times 1024 gives bytes; 2,000,000 kB becomes 2,048,000,000.
			return initial_memory*1024;
		} catch (IOException e) {
		}
		// Reached only after an IOException, when initial_memory is still 0, so the total is
		// reported as 0.
		return initial_memory*1024;
	}

	@Override
	public void onResume() {
		super.onResume();		

		// Running the updater directly draws CPU at once and also schedules the 2-second repeat.
		updater.run();
		// A zero delay makes the first RAM refresh happen on the next message loop pass.
		ramhandler.postDelayed(timerRunnable, 0);
		
		// Storage is read once per resume, not on a timer.
		DisplayROMInfo();
	}
	
	private void DisplayROMInfo(){		
		// The instance is not kept; every size below comes from static DeviceMemoryInfo calls.
		new DeviceMemoryInfo(getActivity());

		// //Get internal memory
		String internalTotalSpace = Formatter.formatFileSize(getActivity(),
				DeviceMemoryInfo.getTotalInternalMemorySize());
		String internalAvailableSpace = Formatter.formatFileSize(
				getActivity(), DeviceMemoryInfo.getAvailableInternalMemorySize());
		
		String internalUsedSpace = Formatter.formatFileSize(
				getActivity(), DeviceMemoryInfo.getTotalInternalMemorySize() - DeviceMemoryInfo.getAvailableInternalMemorySize());
		
		
		txtROMTotal.setText("Total \u1320\u1245\u120b\u120b: " + internalTotalSpace);
		txtROMFree.setText("Free \u1290\u1343: " + internalAvailableSpace);
		txtROMUsed.setText("Used \u12eb\u1308\u1208\u1308\u1208: " + internalUsedSpace);
		
		// Read again as floats for the chart, with used taken as total minus available.
		float availableMemory = DeviceMemoryInfo.getAvailableInternalMemorySize();
		float totalValue =  DeviceMemoryInfo.getTotalInternalMemorySize();
		float usedValue =  totalValue - availableMemory;

		romGraph.removeSlices();		
				
		PieSlice slice1 = new PieSlice();
		PieSlice slice2 = new PieSlice();
		slice1.setTitle("Total \u1320\u1245\u120b\u120b");
		slice1.setColor(Color.parseColor("#e8a005"));		
		slice1.setValue(usedValue);
		romGraph.addSlice(slice1);
		
		slice2.setTitle("Free \u1290\u1343");
		slice2.setColor(Color.parseColor("#f50a78"));
		slice2.setValue(availableMemory);
		romGraph.addSlice(slice2);
		
		for (PieSlice slice : romGraph.getSlices()) {
			slice.setGoalValue(slice.getValue());
			romGraph.setDuration(1000);
			romGraph.setInterpolator(new AccelerateDecelerateInterpolator());
			romGraph.animateToGoalValues();
		}
		
		

		// //Get external card
		String[] sdcards = DeviceMemoryInfo.getStorageDirectories();
		// Each usable directory overwrites the same SD labels and chart, so the last valid entry
		// in the array is the one shown. The SD section stays in its layout default state when
		// none qualifies.
		for (int i = 0; i < sdcards.length; i++) {
			String dir = sdcards[i];

			if (TextUtils.isEmpty(dir)) {
				continue;
			}

			File dirPath = new File(dir);
			// Paths that do not exist, or whose length() is 0, are skipped.
			boolean isValid = dirPath.exists() && dirPath.length() > 0;
			if (isValid) {
				ShowExternalInfo( dirPath);
			}
		}
	}
	
	/**
	 * Makes the SD section visible and fills its labels and chart for one storage path.
	 */
	private void ShowExternalInfo( File path) {		
		layoutSD.setVisibility(View.VISIBLE);
		// //Total space
		String TotalSpace = Formatter.formatFileSize(
				getActivity(), DeviceMemoryInfo.getTotalExternalMemorySize(path));
		
		String FreeSpace = Formatter.formatFileSize(getActivity(),
				DeviceMemoryInfo.getAvailableExternalMemorySize(path));
		
		String Used = Formatter.formatFileSize(getActivity(),
				DeviceMemoryInfo.getTotalExternalMemorySize(path) - DeviceMemoryInfo.getAvailableExternalMemorySize(path));
		
		
		txtSDTotal.setText("Total \u1320\u1245\u120b\u120b: " + TotalSpace);
		txtSDFree.setText("Free \u1290\u1343: " + FreeSpace);
		txtSDUsed.setText("Used \u12eb\u1308\u1208\u1308\u1208: " + Used);
		
		float availableMemory = DeviceMemoryInfo.getAvailableExternalMemorySize(path);
		float totalValue =  DeviceMemoryInfo.getTotalExternalMemorySize(path);
		float usedValue =  totalValue - availableMemory;
		
		sdGraph.removeSlices();		
		
		// Slices here go free then used, the reverse of the ROM chart, with the colours swapped as
		// well. Each colour still marks the same quantity in both charts.
		PieSlice slice1 = new PieSlice();
		PieSlice slice2 = new PieSlice();
		slice1.setTitle("Total \u1320\u1245\u120b\u120b");
		slice1.setColor(Color.parseColor("#f50a78"));		
		slice1.setValue(availableMemory);
		sdGraph.addSlice(slice1);
		
		slice2.setTitle("Free \u1290\u1343");
		slice2.setColor(Color.parseColor("#e8a005"));
		slice2.setValue(usedValue);
		sdGraph.addSlice(slice2);
		
		for (PieSlice slice : sdGraph.getSlices()) {
			slice.setGoalValue(slice.getValue());
			sdGraph.setDuration(1000);
			sdGraph.setInterpolator(new AccelerateDecelerateInterpolator());
			sdGraph.animateToGoalValues();
		}		
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Stops both repeating refreshes; onResume starts them again.
		cpuhandler.removeCallbacks(updater);
		ramhandler.removeCallbacks(timerRunnable);
	}	
	
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView; it runs while getActivity() still returns
		// the host.
		getActivity().unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	// //This method will update the UI
	private void UpdateCPUText() {
		String temp;

		// The percentages read below come from this refresh, so the update must come first.
		cpuInfo.update();
				
		graph.removeSlices();
		
		PieSlice sliceSYS = new PieSlice();
		PieSlice sliceUSER = new PieSlice();
		PieSlice sliceIDLE = new PieSlice();
		sliceSYS.setTitle("System \u12d8\u12e8");
		sliceSYS.setColor(Color.parseColor("#f50a78"));		
		// The chart takes the raw values, while the text below clamps negatives to 0.
		sliceSYS.setValue(cpuInfo.getSyspct());
		graph.addSlice(sliceSYS);
		
		sliceUSER.setTitle("User \u1270\u1320\u1243\u121a");
		sliceUSER.setColor(Color.parseColor("#0945df"));
		sliceUSER.setValue(cpuInfo.getUserpct());
		graph.addSlice(sliceUSER);
		
		sliceIDLE.setTitle("Idle \u1235\u122b \u12e8\u134b\u1273");
		sliceIDLE.setColor(Color.parseColor("#e8a005"));
		sliceIDLE.setValue(cpuInfo.getIdlepct());
		graph.addSlice(sliceIDLE);
		
		for (PieSlice slice : graph.getSlices()) {
			slice.setGoalValue(slice.getValue());
			graph.setDuration(1000);
			graph.setInterpolator(new AccelerateDecelerateInterpolator());
			graph.animateToGoalValues();
		}
		
		double sys = 0;
		double user = 0;
		double idle = 0;
		
		// A value of zero or below prints as 0.0%.
		if (cpuInfo.getSyspct() > 0) {
			sys = cpuInfo.getSyspct();
		}
		if (cpuInfo.getUserpct() > 0) {
			user = cpuInfo.getUserpct();
		}
		if (cpuInfo.getIdlepct() > 0) {
			idle = cpuInfo.getIdlepct();
		}
				
		temp = "System \u12d8\u12e8: " + nf.format(sys) + "%";
		txtSystem.setText(temp);
		temp = "User \u1270\u1320\u1243\u121a: " + nf.format(user) + "%";
		txtUser.setText(temp);
		temp = "Idle \u1235\u122b \u12e8\u134b\u1273: " + nf.format(idle) + "%";
		txtIdle.setText(temp);
	}

	
	// //Battery information
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so this runs right after registration
			// with the current state. A missing level defaults to 100.
			batteryPCT = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
			StringBuilder sb = new StringBuilder();
			sb.append(batteryPCT).append("%");
			txtLevel.setText("Level \u12a5\u122d\u12a8\u1295: " + sb.toString());
			
			// //Get more info
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			int volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			// The platform reports temperature in tenths of a degree Celsius, so 315 becomes 31.5.
			float  value = (float) temperature/10;
			String temp = String.valueOf(value);
			txtTemp.setText("Temp \u1219\u1240\u1275: " + temp + " \u00B0C");			
			
			txtVoltage.setText("Voltage \u12a4.\u1218: " + volt+" mV");
			
			batteryGraph.removeSlices();		
			
			PieSlice slice1 = new PieSlice();
			PieSlice slice2 = new PieSlice();
			slice1.setTitle("Battery Level 1");
			slice1.setColor(Color.parseColor("#e8a005"));		
			slice1.setValue(batteryPCT);
			batteryGraph.addSlice(slice1);
			
			slice2.setTitle("Battery Level 2");
			slice2.setColor(Color.parseColor("#f50a78"));
			// The second slice fills the rest of 100, so 72% level gives slices of 72 and 28.
			slice2.setValue(100 - batteryPCT);
			batteryGraph.addSlice(slice2);
			
			for (PieSlice slice : batteryGraph.getSlices()) {
				slice.setGoalValue(slice.getValue());
				batteryGraph.setDuration(1000);
				batteryGraph.setInterpolator(new AccelerateDecelerateInterpolator());
				batteryGraph.animateToGoalValues();
			}		
		}
	};
        
    private boolean MemBoost() {
    	// Kills running background processes (unless boosted recently) and
    	// records the number of killed processes and an estimated cache size.
    	// Returns false when the last boost was too recent.
    	
		PackageManager pm = getActivity().getPackageManager();
		// The array length is kept, and the freeStorage loop below runs only over that many
		// entries.
		Method[] methods = pm.getClass().getDeclaredMethods();
		int methodCount = methods.length;

		SharedPreferences pref = getActivity().getSharedPreferences(
				"CACHE", 0);
		// When no boost has been stored yet the time is 0, so dtime is very large and is capped
		// below at one day.
		long last_date = pref.getLong("date_last", 0);
		long dtime = System.currentTimeMillis() - last_date;

		// Passes whenever more than ten minutes have passed since the last stored boost, and the
		// new time is saved before any work starts.
		if (dtime > 10 * 60 * 1000 || dtime > 2 * 60 * 60 * 1000) {
			long new_date = System.currentTimeMillis();
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong("date_last", new_date);
			editor.commit();

			// Capping at one day keeps the products below within int range: 86,400 s and 86,400 /
			// 360 = 240 give 20,736,000, and times 15 that is 311,040,000.
			if (dtime > 24 * 60 * 60 * 1000) {
				dtime = 24 * 60 * 60 * 1000;
			}
			int dtime_sec = (int) (dtime / 1000);
			// For example, dtime of 600,001 ms gives dtime_sec 600 and dtime_min 1, so s_rand is
			// 600 × 1 = 600.
			int dtime_min = dtime_sec / 360;

			// The reported cache size is a random estimate based on the elapsed time
			Random r = new Random();
			int s_rand = dtime_sec * dtime_min;
			if (dtime_min <= 0) {
				s_rand = dtime_sec;
			}
			// The result lies from s_rand to 15 × s_rand inclusive; with s_rand 600 that is 600 to
			// 9,000.
			int cacheClean = r.nextInt((s_rand * 15) - s_rand + 1)
					+ s_rand;

			methods = pm.getClass().getDeclaredMethods();
			// Calls every declared method named freeStorage with (0L, 0). A method with a
			// different signature throws, and the exception is printed and ignored.
			for (int i = 0; i < methodCount; i++) {
				Method m = methods[i];
				if (m.getName().equals("freeStorage")) {
					try {
						m.invoke(pm, 0L, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			ActivityManager acm = (ActivityManager) getActivity().getSystemService(
					Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			acm.getMemoryInfo(memInfo);
			// Stored before any kill so DialogTask can measure the gain after its wait.
			beforeMemory = memInfo.availMem;

			List<ActivityManager.RunningAppProcessInfo> proceses = acm
					.getRunningAppProcesses();
			// Memory status before cleaning running process
			int countBeforeKilled = proceses.size();

			for (int i = 0; i < proceses.size(); i++) {
				Log.v("process: " + i, proceses.get(i).processName
						+ " pid: " + proceses.get(i).pid
						+ " importance: " + proceses.get(i).importance
						+ " reason: "
						+ proceses.get(i).importanceReasonCode);
			}

			for (int i = 0; i < proceses.size(); i++) {
				ActivityManager.RunningAppProcessInfo process = proceses.get(i);
				int procImp = process.importance;
				int procPid = process.pid;
				String procName = process.processName;

				// Processes with these exact names are left running; every other name is logged,
				// added to pList and passed to killBackgroundProcesses three times.
				if (!procName.equals("com.example.memoryboostexample")
						&& !procName.equals("android")
						&& !procName.equals("com.android.bluetooth")
						&& !procName.equals("android.process.acore")
						&& !procName.equals("system")
						&& !procName.equals("com.android.phone")
						&& !procName.equals("com.android.systemui")
						&& !procName.equals("com.android.launcher")) {

					Log.v("manager",
							"task " + procName + " pid: " + procPid
									+ " has importance: " + procImp
									+ " " + "WILL KILL");
					pList.add(procName);

					for (int j = 0; j < 3; j++) {
						acm.killBackgroundProcesses(proceses.get(i).processName);
					}
				}
			}

			// The killed count is the difference in list sizes before and after, not the size of
			// pList. Processes that start or restart between the two reads change it.
			proceses = acm.getRunningAppProcesses();

			// Memory status after cleaning running process
			int countAfterKilled = proceses.size();

			for (int i = 0; i < proceses.size(); i++) {
				Log.v("proces after killings: " + i, proceses.get(i).processName
						+ " pid:" + proceses.get(i).pid
						+ " importance: " + proceses.get(i).importance
						+ " reason: "
						+ proceses.get(i).importanceReasonCode);
			}

			// Total Process killed here
			processesKilled = countBeforeKilled - countAfterKilled;
			cacheFreed = cacheClean;

			// true tells onOptionsItemSelected to show the progress wait and the results dialog.
			return true;
		}
		return false;
	}
}
