package com.telretra.amharicphoneassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telretra.amharicphoneassistant.R;
import com.telretra.amharicphoneassistant.system.SysInfo;

import java.util.ArrayList;

/**
 * A row per SysInfo. Checking or unchecking a row sets that item's checked, which is what
 * Clean selected reads.
 */
public class SysCleanAdapter extends ArrayAdapter<SysInfo> {

	public SysCleanAdapter(Context context, ArrayList<SysInfo> list) {
		super(context, R.layout.sys_clean_item, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(getContext()).inflate(R.layout.sys_clean_item, parent, false);
		}
		final SysInfo info=getItem(position);
		((ImageView)convertView.findViewById(R.id.imgIcon)).setImageResource(info.getIcon());
		((TextView)convertView.findViewById(R.id.txtName)).setText(info.getName());
		((TextView)convertView.findViewById(R.id.txtCount)).setText(String.valueOf(info.getCount()));
		
		CheckBox chkItem=(CheckBox)convertView.findViewById(R.id.chkItem);
		// The listener is dropped first so that a recycled row does not change the previous item.
		chkItem.setOnCheckedChangeListener(null);
		chkItem.setChecked(info.isChecked());
		chkItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				info.setChecked(isChecked);
			}
		});
		return convertView;
	}
}
