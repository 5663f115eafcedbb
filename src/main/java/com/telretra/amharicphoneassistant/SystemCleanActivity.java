/*
 * Shows a list of cleanable categories, lets the user tick them, and wipes the ticked ones. Each
 * resume first shows a zeroed, unticked placeholder list. SystemInfoTask then measures each
 * category off the main thread, sets default ticks, and copies the results into the shared sysList
 * before rebuilding the adapter. The clean menu action runs SysInfoClearTask, which walks sysList
 * and hands each ticked entry to a helper chosen by its id. It then starts a new SystemInfoTask so
 * the counts reflect the cleanup.
 */
package com.telretra.amharicphoneassistant;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Browser;
import android.provider.SearchRecentSuggestions;
import android.support.v7.app.ActionBarActivity;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import com.telretra.amharicphoneassistant.adapter.SysCleanAdapter;
import com.telretra.amharicphoneassistant.system.EmptyFileHelpher;
import com.telretra.amharicphoneassistant.system.LogFileInfo;
import com.telretra.amharicphoneassistant.system.SysCacheCleanHelpher;
import com.telretra.amharicphoneassistant.system.SysCachehelpher;
import com.telretra.amharicphoneassistant.system.SysInfo;
import com.telretra.amharicphoneassistant.utility.ExternalStorage;

import java.io.File;
import java.util.ArrayList;

public class SystemCleanActivity extends ActionBarActivity {
	/**
	 * Ids 1 to 8 use the icon at index id minus one, and id 9 (empty folders) uses index 8; both
	 * list builders rely on this, so keep the order in step with the ids.
	 */
	private int[] icons=new int[]{R.drawable.cache,R.drawable.thumb,R.drawable.log,R.drawable.browser,R.drawable.clipboard,R.drawable.play,R.drawable.gmail,R.drawable.map,R.drawable.empty};
	/**
	 * The adapter displays this list and the clear task reads checked flags from it;
	 * SystemInfoTask refills this object in place, while GetSysInfoList replaces it with a new
	 * list.
	 */
	private ArrayList<SysInfo> sysList;
	private SysCleanAdapter adapter;
	private ListView lvSystemCleanList;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       
		// The action-bar feature has to be requested before setContentView adds the content view.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.system_clean_activity);
	    // Enables the up arrow, whose taps arrive as android.R.id.home in onOptionsItemSelected.
	    getSupportActionBar().setHomeButtonEnabled(true);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    
		lvSystemCleanList=(ListView)findViewById(R.id.lvSystemCleanList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Placeholders appear first so the list is not blank while the background scan runs, and
		// every return to the screen rescans.
		GetSysInfoList();
		SystemInfoTask task=new SystemInfoTask();
		task.execute();
	}

	
	/**
	 * Builds one entry per category with count 0 and nothing ticked, then attaches it. Ids, not
	 * list positions, decide what gets cleaned, which is why id 9 can sit fourth in display order.
	 */
	private void GetSysInfoList() {
		sysList=new ArrayList<SysInfo>();
		
		SysInfo s=new SysInfo();
		s.setId(1);
		s.setIcon(icons[0]);
		s.setName( "Cache \u12e8\u1270\u12eb\u12d8 ");
		s.setCount(0);
		s.setChecked(false);
		sysList.add(s);
		
		SysInfo s1=new SysInfo();
		s1.setId(2);
		s1.setIcon(icons[1]);
		s1.setName( "Thumbnail \u12f0\u1243\u1243 \u1235\u12a5\u120e\u127d \u12e8\u1270\u12eb\u12d9");
		s1.setCount(0);
		s1.setChecked(false);
		sysList.add(s1);
		
		SysInfo s2=new SysInfo();
		s2.setId(3);
		s2.setIcon(icons[2]);
		s2.setName("Log File \u12e8\u121b\u1235\u1273\u12c8\u123b \u134b\u12ed\u120e\u127d");
		s2.setCount(0);
		s2.setChecked(false);
		sysList.add(s2);
		
		SysInfo s9=new SysInfo();
		s9.setId(9);
		s9.setIcon(icons[8]);
		s9.setName("Empty Folder \u1263\u12f6 \u121b\u1205\u12f0\u122e\u127d");
		s9.setCount(0);
		s9.setChecked(false);
		sysList.add(s9);
		
		SysInfo s3=new SysInfo();
		s3.setId(4);
		s3.setIcon(icons[3]);
		s3.setName("Browser History \u12e8\u1308\u1260\u1273 \u1273\u122a\u12ad");
		s3.setCount(0);
		s3.setChecked(false);
		sysList.add(s3);
		
		SysInfo s5=new SysInfo();
		s5.setId(5);
		s5.setIcon(icons[4]);
		s5.setName("Clipboard \u12e8\u1218\u12eb\u12df \u124c\u1275");
		s5.setCount(0);
		s5.setChecked(false);
		sysList.add(s5);
		
		SysInfo s6=new SysInfo();
		s6.setId(6);
		s6.setIcon(icons[5]);
		s6.setName("Google Play \u12e8\u1309\u1309\u120d \u1355\u1208\u12ed \u1273\u122a\u12ad");
		s6.setCount(0);
		s6.setChecked(false);
		sysList.add(s6);
		
		SysInfo s7=new SysInfo();
		s7.setId(7);
		s7.setIcon(icons[6]);
		s7.setName("Gmail History \u12e8\u1302\u121c\u120d \u1273\u122a\u12ad");
		s7.setCount(0);
		s7.setChecked(false);
		sysList.add(s7);
		
		SysInfo s8=new SysInfo();
		s8.setId(8);
		s8.setIcon(icons[7]);
		s8.setName("Google Map \u12e8\u1309\u1309\u120d \u121b\u1355 \u1273\u122a\u12ad");
		s8.setCount(0);
		s8.setChecked(false);
		sysList.add(s8);
		
		
		DisplayList();
	}

	private void DisplayList() {
		// A fresh adapter is built on each call instead of notifying the old one, so the list view
		// shows whatever sysList holds at that moment.
		adapter=new SysCleanAdapter(SystemCleanActivity.this, sysList);
		lvSystemCleanList.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater=getMenuInflater();
		// Items inflated here are dispatched by id in onOptionsItemSelected.
		inflater.inflate(R.menu.system_clean_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=true;
		// Home and clean return true at once; refresh starts a scan and then still falls through
		// to the superclass.
		if(item.getItemId()==android.R.id.home){
			finish();
			overridePendingTransition( android.R.anim.slide_in_left,
            android.R.anim.slide_out_right );
			return result;
		}else if(item.getItemId()==R.id.action_clean_selected){
			SysInfoClearTask c_task=new SysInfoClearTask();
			c_task.execute();
			return result;
		}else if(item.getItemId()==R.id.action_refresh){
			SystemInfoTask task=new SystemInfoTask();
			task.execute();
		}
		
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		// Back closes the screen with the same slide animation as the home button; every other key
		// goes to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition( android.R.anim.slide_in_left,
            android.R.anim.slide_out_right );
			return result;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Counts every entry in the DCIM .thumbnails folder, subfolders included, and returns 0 when
	 * external storage is unavailable or the folder is missing.
	 */
	private int getThumnailsFiles() {
	    int result = 0;

	    if (ExternalStorage.isAvailable()) {
	            final String path = Environment.getExternalStoragePublicDirectory(
	                            Environment.DIRECTORY_DCIM).getAbsolutePath();
	           
	            final File dir =new File(path+"/.thumbnails");
	            if (dir.exists() && dir.isDirectory()) {
	            	Log.d("THUM", dir.listFiles().length+"");
	            	result=dir.listFiles().length;
	            }

	    }
	    return result;
	}
	
	/**
	 * Deletes only plain files in that folder and leaves subfolders. It returns true whenever the
	 * folder exists, whatever the individual deletes report, and false otherwise.
	 */
	private boolean cleanThumnailFiles() {
	    if (ExternalStorage.isAvailable()) {
	            final String path = Environment.getExternalStoragePublicDirectory(
	                            Environment.DIRECTORY_DCIM).getAbsolutePath();
	           
	            final File dir =new File(path+"/.thumbnails");
	            if (dir.exists() && dir.isDirectory()) {
	    	        File[] files=dir.listFiles();
	    	        for(File file:files){
	    	        	if(!file.isDirectory()){
	    	                file.delete();
	    	        	}
	    	        }
	            	return true;
	            }

	    }
	    return false;
	}
	/**
	 * This and the next two methods share one shape: open SearchRecentSuggestions on a fixed
	 * provider authority in query mode and clear its history. Any exception yields false instead
	 * of propagating.
	 */
	@SuppressWarnings("deprecation")
	private boolean isHistoryMarket(){
		boolean result=true;
		try {
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					SystemCleanActivity.this, "com.google.android.finsky.RecentSuggestionsProvider",
					SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			suggestions.clearHistory();
		
		} catch (Exception e) {
			result=false;
		}
		return result;
	}
	@SuppressWarnings("deprecation")
	private boolean isGmailHistory(){
		boolean result=true;
		try {
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					SystemCleanActivity.this, "com.google.android.gm.SearchHistoryProvider",
					SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			suggestions.clearHistory();
			
		} catch (Exception e) {
			result=false;
		}
		return result;
	}
	@SuppressWarnings("deprecation")
	private boolean isMapHistory(){
		boolean result=true;
		try {
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					SystemCleanActivity.this, "com.google.android.maps.SearchHistoryProvider",
					SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			suggestions.clearHistory();
			
		} catch (Exception e) {
			result=false;
		}
		return result;
	}
	/**
	 * Runs the selected cleanups on a worker thread behind a dialog the user cannot cancel, then
	 * triggers a rescan.
	 */
	private class SysInfoClearTask extends AsyncTask<Void, Void, String>{
		private ProgressDialog pds;

		@Override
		protected void onPreExecute() {
			if(pds!=null)
				pds=null;
			
			// onPreExecute runs on the main thread, so the dialog is up before any cleanup starts.
			pds=ProgressDialog.show(SystemCleanActivity.this,"","Start System Cleaning\nPlease wait...");
			pds.setCancelable(false);
		}
		@Override
		protected String doInBackground(Void... params) {
			// Keeps the list the user checked: onResume puts a new placeholder list in sysList if
			// the user leaves and comes back while this runs.
			ArrayList<SysInfo> checkedList=sysList;
			// Entries are visited in list order, but the switch keys on getId, so reordering the
			// list does not change which helper runs for an entry.
			for(int i=0;checkedList.size()>i;i++){
				SysInfo obj=checkedList.get(i);
				if(obj.isChecked()){
					switch(obj.getId()){
						case 1:
						/*Cache*/
							SysCacheCleanHelpher.clearCache(SystemCleanActivity.this);
							// The outcome is read from a static field of the helper after
							// clearCache returns.
							if(SysCacheCleanHelpher.success)
								Log.d("CLL", "Cache Clean Successs \u12e8\u1270\u12eb\u12d8 \u121b\u133d\u12f3\u1271 \u1270\u1233\u12ad\u1270\u12cb\u120d");
							break;
						case 2:
						/*Tnumnails*/
							if(cleanThumnailFiles())
								Log.d("CLL", "Tnumnails Clean Successs \u12f0\u1243\u1243 \u1235\u12a5\u120d \u121b\u133d\u12f3\u1271 \u1270\u1233\u12ad\u1270\u12cb\u120d");
							break;
						case 3:
						/*Log*/
							if(LogFileInfo.clearLog())
								Log.d("CLL", "Log Clean Successs \u121b\u1235\u1273\u12c8\u123b \u121b\u133d\u12f3\u1271 \u1270\u1233\u12ad\u1270\u12cb\u120d");
							break;
						case 4:
						/*Browser History*/
							try {
                                // A failure here is only printed, so the loop goes on with the
                                // remaining entries.
                                Browser.clearHistory(getContentResolver());
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 5:
								// The clipboard write is posted to the main thread, so it can run
								// after this loop, and even the rescan, have moved on.
								runOnUiThread(new Runnable() {
									@SuppressWarnings("deprecation")
									@Override
									public void run() {
										ClipboardManager clipboard = (ClipboardManager) 
									            getSystemService(Context.CLIPBOARD_SERVICE); 
										clipboard.setText("");
									}
								});
							break;
						case 6:
						/*Play Store*/
							if(isHistoryMarket())
								Log.d("CLL", "Play History Clean Successs \u12e8\u1355\u1208\u12ed \u1273\u122a\u12ad \u121b\u133d\u12f3\u1271 \u1270\u1233\u12ad\u1270\u12cb\u120d");
							break;
						case 7:
						/*Gmail*/
							if(isGmailHistory())
								Log.d("CLL", "Gmail History Clean Successs \u12e8\u1302\u121c\u120d \u1273\u122a\u12ad \u121b\u133d\u12f3\u1271 \u1270\u1233\u12ad\u1270\u12cb\u120d");
							break;
						case 8:
						/*Map*/
							if(isMapHistory())
								Log.d("CLL", "Map History Clean Successs \u121b\u1355 \u121b\u133d\u12f3\u1271 \u1270\u1233\u12ad\u1270\u12cb\u120d");
							break;
						case 9:
						/*Empty Folder*/
							if(EmptyFileHelpher.clearEmptyFolder())
								Log.d("CLL", "Empty File Clean Successs \u1263\u12f6 \u134b\u12ed\u120e\u127d \u121b\u133d\u12f3\u1271 \u1270\u1233\u12ad\u1270\u12cb\u120d");
							break;
					}
				}
			}
			
			// Every path returns "1", so each clean run is followed by a rescan in onPostExecute.
			return "1";
		}
		@Override
		protected void onPostExecute(String result) {
			// The cleaning dialog is dismissed before the rescan shows its own.
			pds.dismiss();
			if(result.equals("1")){
				SystemInfoTask task=new SystemInfoTask();
				task.execute();
			}
		}
	}
	
	/**
	 * Measures each category on a worker thread and sets the default ticks. The resulting list
	 * replaces sysList's contents on the main thread.
	 */
	private class SystemInfoTask extends AsyncTask<Void, Integer, ArrayList<SysInfo>>{
		private ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			if(pd!=null){
				pd=null;
			}
			pd=ProgressDialog.show(SystemCleanActivity.this, "", "Please wait \u12a5\u1263\u12ae\u1275\u1295 \u12ed\u1246\u12e9...");
			pd.setCancelable(false);
		}
		@Override
		protected ArrayList<SysInfo> doInBackground(Void... params) {
			ArrayList<SysInfo> smList=new ArrayList<SysInfo>();
			
			/*Cache*/
			long cacheSize=SysCachehelpher.getTotalSize(SystemCleanActivity.this);
			SysInfo c=new SysInfo();
			c.setId(1);
			c.setIcon(icons[0]);
			c.setName( "Cache \u12e8\u1270\u12eb\u12d8");
			c.setCount( cacheSize);
			// Ticked only when the measured cache size is above zero; for example, a size of 0
			// leaves it unticked.
			c.setChecked((c.getCount()>0));
			smList.add(c);
			
			/*Tnumnails*/
			SysInfo t=new SysInfo();
			t.setId(2);
			t.setIcon(icons[1]);
			t.setName( "Thumbnail \u12f0\u1243\u1243 \u1235\u12a5\u120e\u127d \u12e8\u1270\u12eb\u12d9");
			t.setCount(getThumnailsFiles());
			// Thumbnails are never ticked by default, even when the folder holds files.
			t.setChecked(false);
			smList.add(t);
			
			/*Log*/
			SysInfo l=new SysInfo();
			l.setId(3);
			l.setIcon(icons[2]);
			l.setName("Log File \u12e8\u121b\u1235\u1270\u12c8\u123b \u134b\u12ed\u120e\u127d");
			// The count is the length() of getLogCatDetails()'s result rather than a number of
			// files, and any nonzero length ticks the entry.
			l.setCount(LogFileInfo.getLogCatDetails().length());
			l.setChecked((l.getCount()>0));
			smList.add(l);
			
			SysInfo s=new SysInfo();
			s.setId(9);
			s.setIcon(icons[8]);
			s.setName("Empty Folder \u1263\u12f6 \u121b\u1205\u12f0\u122d");
			s.setCount(EmptyFileHelpher.getEmptyFile());
			// Ticked when EmptyFileHelpher reports more than zero.
			s.setChecked((s.getCount()>0));
			smList.add(s);
			
			/*Browser History*/
			SysInfo b=new SysInfo();
			b.setId(4);
			b.setIcon(icons[3]);
			b.setName( "Browser History \u12e8\u1308\u1260\u1273 \u1273\u122a\u12ad");
			// These categories are not measured. A fixed count of 1 makes count > 0 true, so ids
			// 4, 5, 6 and 8 all start ticked.
			b.setCount( 1);
			b.setChecked((b.getCount()>0));
			smList.add(b);
			
			/*Clipboard History*/
			SysInfo cl=new SysInfo();
			cl.setId(5);
			cl.setIcon(icons[4]);
			cl.setName( "Clipboard \u12e8\u1218\u12eb\u12df \u124c\u1275");
			cl.setCount( 1);
			cl.setChecked((cl.getCount()>0));
			smList.add(cl);
			
			/*Play History*/
			SysInfo p=new SysInfo();
			p.setId(6);
			p.setIcon(icons[5]);
			p.setName( "Google Play \u12e8\u1309\u1309\u120d \u1355\u1208\u12ed \u1273\u122a\u12ad");
			p.setCount( 1);
			p.setChecked((p.getCount()>0));
			smList.add(p);
			
			/*Gmail History*/
			SysInfo g=new SysInfo();
			g.setId(7);
			g.setIcon(icons[6]);
			g.setName( "Gmail History \u12e8\u1302\u121c\u120d \u1273\u122a\u12ad");
			g.setCount( 1);
			// Id 7 also gets count 1 but is set unticked explicitly, so the user must tick it
			// before it is cleared.
			g.setChecked(false);
			smList.add(g);
			
			/*Map History*/
			SysInfo m=new SysInfo();
			m.setId(8);
			m.setIcon(icons[7]);
			m.setName( "Google Map \u12e8\u1309\u1309\u120d \u121b\u1355 \u1273\u122a\u12ad");
			m.setCount( 1);
			m.setChecked((m.getCount()>0));
			smList.add(m);
			
		
			return smList;
		}
		@Override
		protected void onPostExecute(ArrayList<SysInfo> result) {
			pd.dismiss();
			if(result!=null){
				// Clears and refills the existing list so every holder of sysList sees the new
				// entries, then rebuilds the adapter around it.
				sysList.clear();
				sysList.addAll(result);
				DisplayList();
			}
		}
	}
}
