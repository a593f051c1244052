/*
 * Toolbar fragment with a keyword search button and a city button, each opening its own search
 * activity. It observes the account manager from view creation until onDestroy. On each
 * notification it relabels the city button with the user's current location name.
 */
package com.evnera.fragments.weidget;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evnera.Utils.Utils;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.charger.activities.SearchCityActivity;
import com.evnera.charger.activities.SearchWordActivity;
import com.evnera.database.city.CityRecord;

import java.util.Observable;
import java.util.Observer;

public class SearchToolBarFragment extends Fragment implements Observer {

	private Button searchCityBtn;
	private Button searchBtn;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_search_bar,
				container, false);
		// Registered before searchCityBtn is assigned; update writes to that button, so it depends
		// on this view having been built.
		SystemRuntime.getInstance.getAccountManager().addObserver(this);

		searchBtn = (Button) convertView.findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = Utils.getIntent(getActivity(),
						SearchWordActivity.class);
				startActivity(intent);
			}
		});

		searchCityBtn = (Button) convertView
				.findViewById(R.id.search_city_btn);
		
		CityRecord city=SystemRuntime.getInstance.getAccountManager().getUserLocation();
		// Only a non-empty stored location name replaces the label the layout defines.
		if(!city.getName().equals("")){
			searchCityBtn.setText(SystemRuntime.getInstance.getAccountManager().getUserLocation().getName());
		}
		
		searchCityBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SearchCityActivity.class);
				startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SystemRuntime.getInstance.getAccountManager().deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Reads the location again from the account manager rather than from data, so the label
		// shows whatever location is current when notified.
		searchCityBtn.setText(SystemRuntime.getInstance.getAccountManager().getUserLocation().getName());
	}
}
