/*
 * Shows a MonitorFragment as the activity's whole content.
 */
package com.telretra.amharicphoneassistant;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.telretra.amharicphoneassistant.fragment.MonitorFragment;

public class MainActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation; after a restore the fragment manager brings back its saved
		// fragment, and adding again would stack a second one.
		if(savedInstanceState==null){
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new MonitorFragment()).commit();
		}
	}
}
