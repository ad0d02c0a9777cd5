/*
 * Shows a searchable list of charging points passed in through the launching Intent and returns
 * the chosen one's index. onCreate reads a count under "POIs" and, for each i, extras keyed
 * "POI"+i+"index", "id", "name", "address" and "distance", building both a display map list and a
 * ChargeItem list. Every text change and every search-button tap clears the map list, refills it
 * from chargers through searchText and notifies the adapter. chargers stays the fixed source, and
 * listItem is the filtered view the adapter shows. Tapping a row sends that row's index back with
 * result code SEARCH_INTENT_RESPONSE and closes the screen.
 */
package com.valneto.yidianzhan.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valneto.yidianzhan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchActivity extends Activity implements View.OnClickListener, TextWatcher {
	private EditText inputText = null;
	private ImageView searchbutton = null;
	private ImageView returnbutton = null;
	private ListView lv;
	private SimpleAdapter mSimpleAdapter = null;
	private ArrayList<HashMap<String, Object>> listItem = null;
	/**
	 * Fixed copy of every POI from the Intent; searchText always filters from this list, never
	 * from listItem.
	 */
	private List<ChargeItem> chargers = new ArrayList<ChargeItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		inputText = (EditText) findViewById(R.id.editText1);
		inputText.addTextChangedListener(this);
		returnbutton = (ImageView) findViewById(R.id.btn_menu);
		returnbutton.setOnClickListener(this);
		searchbutton = (ImageView) findViewById(R.id.searchbutton);
		searchbutton.setOnClickListener(this);

		Intent searchbuttonintent = getIntent();
		// The caller must put an Integer under "POIs"; it sets how many per-index extras are read
		// below.
		int size = (Integer) searchbuttonintent.getSerializableExtra("POIs");

		lv = (ListView) findViewById(R.id.list);
		listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < size; i++) {
			int index = searchbuttonintent.getIntExtra("POI" + i + "index", 0);
			int id = searchbuttonintent.getIntExtra("POI" + i + "id", 0);
			String name = searchbuttonintent.getStringExtra("POI" + i + "name");
			String address = searchbuttonintent.getStringExtra("POI" + i + "address");
			double distance = searchbuttonintent.getDoubleExtra("POI" + i + "distance", 0);
			// The value is divided by 1000 and shown with one decimal plus "km", so 1234.0 is
			// shown as "1.2km".
			String dist = String.format(Locale.CHINA, "%.1f", distance / 1000);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("charger_id", id);
			map.put("charger_name", name);// 充电桩名字
			map.put("charger_address", address);// 充电桩地址
			map.put("charger_distance", dist + "km");// 充电桩距离
			// Kept in the row so a click can return it even after filtering has changed row
			// positions.
			map.put("index", index);
			listItem.add(map);

			ChargeItem chargeItem = new ChargeItem();
			chargeItem.setIndex(index);
			chargeItem.setId(id);
			chargeItem.setName(name);
			chargeItem.setAddress(address);
			chargeItem.setDistance(distance);
			chargers.add(chargeItem);
		}


		mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.search_item,
				new String[] {"charger_name","charger_address","charger_distance"}, 
			      new int[] { R.id.charger_name, R.id.charger_address, R.id.charger_distance});
		
        // SimpleAdapter's default binding uses the text form of each value, which would drop the
        // highlight spans; this binder sets a Spanned directly and shows any other value, such as
        // the distance string, through String.valueOf.
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
	      @Override
	      public boolean setViewValue(View view, Object data, String textRepresentation) {
	        if((data instanceof Spanned) && (view instanceof TextView)) {
	          TextView tv = (TextView)view;
	          tv.setText((Spanned)data);
	          return true;
	        }
	        else {
	       	 TextView tv = (TextView)view;
	          tv.setText(String.valueOf(data));
	          return true;
	        }
	      }

	    });
      

		lv.setAdapter(mSimpleAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int location, long arg3) {
				// location is the position in the current, possibly filtered, listItem, so the
				// caller's index is read from that row's map.
				int index = (Integer) (((Map<?, ?>) mSimpleAdapter.getItem(location)).get("index"));
				Intent resultIntent = new Intent();
				resultIntent.putExtra("index", index);
				// The caller matches this custom result code rather than RESULT_OK.
				setResult(ChargeManMainActivity.SEARCH_INTENT_RESPONSE, resultIntent);
				finish();
			}
		});

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search, menu);
		return true;
	}



	/**
	 * 
	 * 高亮内容中的关键词
	 * 
	 * @param content
	 * 
	 *          总内容
	 * 
	 * @param pattern
	 * 
	 *          要高亮的文字
	 * 
	 * @return 高亮后的Html文字
	 * 
	 */

	private Spanned hilight(String content, String pattern) {
		  
        // Every literal occurrence of pattern is wrapped in a font tag, so "A B A" with pattern
        // "A" gets two coloured spans. The result is parsed as HTML, so any markup already in
        // content is interpreted too.
        return Html.fromHtml(
        		content.replace(pattern,"<font color='#18ADF1'>" + pattern + 
        		"</font>"));//改变content中匹配pattern的文本的颜色  

        
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Appends to listItem and never clears it, so callers clear the list first. Empty input
	 * re-adds every charger without highlighting. Any other input keeps a charger when its name or
	 * address contains the text, matched case-sensitively.
	 */
	private void searchText(String input){
		if(input.length() == 0) {
			for(int i=0; i<chargers.size(); i++){
				ChargeItem chargeItem = chargers.get(i);
				int index = chargeItem.getIndex();
				int id = chargeItem.getId();
				String name = chargeItem.getName(); 
				String address = chargeItem.getAddress();
				double distance = chargeItem.getDistance();
				String dist = String.format(Locale.CHINA, "%.1f", distance / 1000);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("charger_id", id);
				map.put("charger_name", name);// 充电桩名字
				map.put("charger_address", address);// 充电桩地址
				map.put("charger_distance", dist + "km");// 充电桩距离
				map.put("index", index);
				listItem.add(map);
			}
		} 
		else {
			for(int i=0; i<chargers.size(); i++){
				ChargeItem chargeItem = chargers.get(i);
				int index = chargeItem.getIndex();
				int id = chargeItem.getId();
				String name = chargeItem.getName(); 
				String address = chargeItem.getAddress();
				double distance = chargeItem.getDistance();
				String dist = String.format(Locale.CHINA, "%.1f", distance / 1000);
				
				// A name match adds one row and also highlights the address if it matches, so a
				// charger matching in both fields still appears only once.
				if(name.contains(input)){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("charger_id", id);
					map.put("charger_name", hilight(name, input));// 充电桩名字
					if(address.contains(input)){
						map.put("charger_address", hilight(address, input));// 充电桩地址
					}
					else{
						map.put("charger_address", address);// 充电桩地址
					}
					map.put("charger_distance", dist + "km");// 充电桩距离
					map.put("index", index);
					listItem.add(map);
				}
				else if(address.contains(input)){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("charger_id", id);
					map.put("charger_name", name);
					map.put("charger_address", hilight(address, input));// 充电桩地址
					map.put("charger_distance", dist + "km");// 充电桩距离
					map.put("index", index);
					listItem.add(map);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_menu:
			finish();
			break;
		case R.id.searchbutton:
			// Cleared first because searchText only appends rows.
			listItem.clear();
			String input = inputText.getText().toString();
			searchText(input);
			mSimpleAdapter.notifyDataSetChanged();		
			break;
		}
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}


	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, so the list filters as the user types; the search button repeats
		// the same work for the current text.
		listItem.clear();
		String input = s.toString();
		searchText(input);
		mSimpleAdapter.notifyDataSetChanged();
	}
	/**
	 * Holds one POI's values read from the Intent in onCreate and read back by searchText for each
	 * filter pass.
	 */
	public class ChargeItem implements Serializable {
        /**
		 * 电桩信息类
		 */
		private static final long serialVersionUID = 6841845047119564389L;
        private int id;
        private String name;
        private String address;
        private double distance;
        /**
         * Value returned to the caller on selection, distinct from both the list position and id.
         */
        private int index;
        
        
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public double getDistance() {
			return distance;
		}
		public void setDistance(double d) {
			this.distance = d;
		}
		public int getIndex() {
			return index;
		}
		public void setIndex(int index) {
			this.index = index;
		}
		
	}

}
