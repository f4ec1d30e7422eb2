/*
 * Builds two parallel lists in onCreate, groups and children, where children.get(i) holds the
 * entries under groups.get(i). The adapter, the group click listener and onChildClick all index
 * both lists by the same position. Both lists are filled before the adapter is set and do not
 * change afterwards. Every pick goes through selectCity, which sets the result and closes the
 * screen.
 */
package com.sy.app.namecard;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * City picker over the cities in assets sy/city.dat: the top-level entries (parentId 0) are the
 * groups, and the entries whose parentId is a group's id are its children. Picking an entry that
 * has no children, or a child, returns RESULT_OK with the ESCityinfo under "cityId". With the extra
 * allCity (true when absent) the first entry is "all cities", city id 0.
 */
public class TTCitySetter extends ExpandableListActivity {
	/**
	 * Kept the same length as children: every add to groups is paired with an add to children.
	 */
	private final ArrayList<ESCityinfo> groups = new ArrayList<ESCityinfo>();
	private final ArrayList<ArrayList<ESCityinfo>> children = new ArrayList<ArrayList<ESCityinfo>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_namecard_city_setter);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.tt_select_city);

		// "All cities" goes first with an empty child list, so it lands at position 0 and a click
		// on it returns city 0 straight away.
		if (getIntent().getBooleanExtra("allCity", true)) {
			groups.add(new ESCityinfo(0, 0, getString(R.string.es_all_city)));
			children.add(new ArrayList<ESCityinfo>());
		}
		readCities();

		getExpandableListView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true takes the click, so a group without children is picked instead of
				// expanded; false leaves the list to expand or collapse it.
				if (children.get(groupPosition).isEmpty()) {
					selectCity(groups.get(groupPosition));
					return true;
				}
				return false;
			}
		});
		setListAdapter(new CityAdapter());
	}

	private void readCities() {
		ArrayList<ESCityinfo> all = new ArrayList<ESCityinfo>();
		try {
			JSONArray array = new JSONArray(CommonUtils.getLocalCityData(this));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// A missing parentId counts as 0 and makes the entry a group. A missing id or name
				// throws, and the catch keeps only the entries read before it.
				all.add(new ESCityinfo(obj.getInt("id"), obj.optInt("parentId", 0), obj.getString("name")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Groups and their children keep file order. For example, {1,0,A}, {2,1,B}, {3,1,C} and
		// {4,0,D} give groups A and D with children [B,C] and []. An entry whose parent is itself
		// a child falls under no group and is not listed.
		for (ESCityinfo city : all) {
			if (city.getParentId() == 0) {
				groups.add(city);
				ArrayList<ESCityinfo> list = new ArrayList<ESCityinfo>();
				for (ESCityinfo child : all) {
					if (child.getParentId() == city.getCityId()) {
						list.add(child);
					}
				}
				children.add(list);
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// The child position indexes that group's own list.
		selectCity(children.get(groupPosition).get(childPosition));
		return true;
	}

	private void selectCity(ESCityinfo city) {
		Intent intent = new Intent();
		intent.putExtra("cityId", city);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Closing without setResult leaves the result as RESULT_CANCELED.
	 */
	public void onBackClick(View v) {
		finish();
	}

	private class CityAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return children.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// City ids serve as the stable ids, so "all cities" has id 0.
			return groups.get(groupPosition).getCityId();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition).getCityId();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			return cityView(android.R.layout.simple_expandable_list_item_1, groups.get(groupPosition),
					convertView, parent);
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			return cityView(android.R.layout.simple_list_item_1,
					children.get(groupPosition).get(childPosition), convertView, parent);
		}

		/**
		 * A recycled row is reused as it is; both android layouts carry text1, the only view set
		 * here.
		 */
		private View cityView(int layout, ESCityinfo city, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(TTCitySetter.this).inflate(layout, parent, false);
			}
			((TextView) convertView.findViewById(android.R.id.text1)).setText(city.getCityName());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children must be selectable for onChildClick to be called.
			return true;
		}
	}
}
