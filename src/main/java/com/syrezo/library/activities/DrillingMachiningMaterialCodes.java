package com.syrezo.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrezo.library.R;
import com.syrezo.library.units.SyrezoConstants;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Material (MC code) picker. It lists the material table shipped as the asset materials.xml and
 * answers the calculator that started it with the picked material's kc1 ("drill_value", an int
 * text), exponent mc ("MC CODE") and rake angle ("RAKE_ANGLE"), and with "layoutselected" true
 * when the calculator was in single mode. Going back answers nothing.
 */
public class DrillingMachiningMaterialCodes extends ActionBarActivity {

	/**
	 * One row per material: ISO group, MC code, kc1, mc, rake angle, all as the asset's text.
	 */
	private ArrayList<String[]> materials = new ArrayList<String[]>();
	/**
	 * The caller's mode, "single" or "compare".
	 */
	private String layoutSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drilling_machining_compare_mccode);
		getSupportActionBar().setTitle(R.string.material_code);

		layoutSelected = getIntent().getStringExtra("layoutselected");
		parseMaterials("materials.xml");

		ListView materialList = (ListView) findViewById(R.id.mccodelist);
		materialList.setAdapter(new ArrayAdapter<String[]>(this,
				R.layout.title_with_two_textview, materials) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(
							R.layout.title_with_two_textview, parent, false);
				}
				String[] material = getItem(position);
				((TextView) convertView.findViewById(R.id.labelfield)).setText(material[0]);
				((TextView) convertView.findViewById(R.id.labelfield_one)).setText(material[1]);
				((TextView) convertView.findViewById(R.id.list_items)).setText(material[2]);
				((TextView) convertView.findViewById(R.id.list_items_one)).setText(material[3]);
				((TextView) convertView.findViewById(R.id.list_items_two)).setText(material[4]
						+ "°");
				return convertView;
			}
		});
		materialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] material = materials.get(position);
				Intent data = new Intent();
				data.putExtra(SyrezoConstants.MCCODE_DRILL_VALUE, material[2]);
				data.putExtra("MC CODE", material[3]);
				data.putExtra("RAKE_ANGLE", material[4]);
				data.putExtra("layoutselected",
						SyrezoConstants.SINGLE_LAYOUT_SELECTED.equals(layoutSelected));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * Reads the rows of the material table; a missing or broken asset leaves the list as far as it
	 * was read.
	 */
	private void parseMaterials(String assetFile) {
		try {
			InputStream in = getAssets().open(assetFile);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG
						&& parser.getName().equals("material")) {
					materials.add(new String[] { parser.getAttributeValue(null, "iso"),
							parser.getAttributeValue(null, "mc_code"),
							parser.getAttributeValue(null, "kc1"),
							parser.getAttributeValue(null, "mc"),
							parser.getAttributeValue(null, "rake") });
				}
			}
			in.close();
		} catch (Exception e) {
			Log.e("DrillingMachiningMaterialCodes", "parseMaterials :: " + assetFile, e);
		}
	}
}
