/*
 * Binds a list of ItemDetail rows to list_item views for a ListView. Each row's name goes to
 * text1, and its image number picks an icon from a fixed table. A row view the list passes back is
 * reused instead of inflated again, so every bind must set both fields anew.
 */
package com.garbera.tigrigna;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each category of the home list with its name and its icon.
 */
public class ItemListBaseAdapter extends BaseAdapter {
	// Icons by image number: 1 greetings, 2 conversations, 3 directions, 4 eating,
	// 5 transportation, 6 numbers.
	private static final int[] imgid = { R.drawable.ic_list_greetings, R.drawable.ic_list_conversations,
			R.drawable.ic_list_directions, R.drawable.ic_list_eating, R.drawable.ic_list_transportation,
			R.drawable.ic_list_numbers };

	/**
	 * The caller's list is kept by reference, so count and rows follow later changes to it. Ids
	 * are just positions.
	 */
	private ArrayList<ItemDetail> itemDetailsArrayList;
	private LayoutInflater l_Inflater;

	public ItemListBaseAdapter(Context context, ArrayList<ItemDetail> results) {
		itemDetailsArrayList = results;
		l_Inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return itemDetailsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemDetailsArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.list_item, null);
		}
		// Image numbers are 1-based: number 4 reads imgid[3], the eating icon. A number outside 1
		// to 6 throws ArrayIndexOutOfBoundsException.
		ItemDetail item = itemDetailsArrayList.get(position);
		((TextView) convertView.findViewById(R.id.text1)).setText(item.getName());
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(imgid[item.getImageNumber() - 1]);
		return convertView;
	}
}
