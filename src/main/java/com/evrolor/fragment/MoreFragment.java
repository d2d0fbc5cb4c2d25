/*
 * Builds a three-row list from string resources. A tap pushes the matching screen into
 * flContainer, each screen created with true so that it shows its own back button. The string
 * array and the switch below must stay in the same order: row 0 trade settings, 1 settings, 2
 * about.
 */
package com.evrolor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrolor.futtrader.R;

/**
 * The More tab: a list leading to Trade settings, Settings and About. Each is pushed onto the back
 * stack, so Back returns here.
 */
public class MoreFragment extends FragmentBase {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.more, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ListView lvMore = (ListView) getView().findViewById(R.id.lvMore);
		lvMore.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.more_item, new String[] {
				getString(R.string.title_trade_setting), getString(R.string.tab_label_settings), getString(R.string.tab_label_about) }));
		lvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any other position matches no case and does nothing.
				switch (position) {
				case 0:
					pushFragment(R.id.flContainer, new TradeSettingFragment(true));
					break;
				case 1:
					pushFragment(R.id.flContainer, new SettingsFragment(true));
					break;
				case 2:
					pushFragment(R.id.flContainer, new AboutFragment(true));
					break;
				}
			}
		});
	}
}
