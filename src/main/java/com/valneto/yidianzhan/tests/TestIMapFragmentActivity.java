/*
 * Test activity for the map fragment. It adds a POI layer with six named points, attaches a popup
 * button to the layer and to the my-location marker, starts locating, and wires five buttons that
 * add, restyle, remove or route to points. mapAction and layer are shared by every handler and are
 * set in onCreate, so the rest of the class relies on onCreate having run in its order. Map events
 * arrive through the IMapFragmentListener methods.
 */
package com.valneto.yidianzhan.tests;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valneto.common.imap.IMapFragmentAction;
import com.valneto.common.imap.IMapFragmentListener;
import com.valneto.common.imap.IMapPOI;
import com.valneto.common.imap.IMapPOILayer;
import com.valneto.common.imap.IMapPoint;
import com.valneto.common.imap.IMapPoints;
import com.valneto.common.imap.IMapZoomLevel;
import com.valneto.yidianzhan.R;

public class TestIMapFragmentActivity extends Activity implements
		IMapFragmentListener {

	private IMapFragmentAction mapAction = null;
	private IMapPOILayer layer = null;

	protected void initFragments(Bundle savedInstanceState) {
		Fragment mapfragment = getFragmentManager().findFragmentById(
				R.id.mapfragment);
		// onCreate uses mapAction without a null check, so the layout must supply a mapfragment
		// that implements IMapFragmentAction.
		if (mapfragment instanceof IMapFragmentAction) {
			mapAction = (IMapFragmentAction) mapfragment;
		} else {
			mapAction = null;
		}
	}

	
	
	@Override
	public boolean onDrivingRouteSuccess(IMapPoint centerPoint) {
		return false;
	}

	private void addAllPOI() {
		IMapPoint pt = new IMapPoint(121.59824, 31.211607, 1, "test1", 1);
		IMapPoint pt2 = new IMapPoint(121.6, 31.2, 2, "test2", 1);
		IMapPoint pt3 = new IMapPoint(121.695, 31.200, 3, "test3", 1);
		IMapPoint pt4 = new IMapPoint(121.595, 31.200, 4, "test4", 1);
		IMapPoint pt5 = new IMapPoint(121.600, 31.150, 5, "test5", 1);
		IMapPoint pt6 = new IMapPoint(121.600, 31.250, 6, "test6", 1);

		IMapPoints all = new IMapPoints();
		all.add(pt);
		all.add(pt2);
		all.add(pt3);
		all.add(pt4);
		all.add(pt5);
		all.add(pt6);

		// The names test1 to test6 let the button handlers find points with findPOI.
		layer.addPOI(all, R.drawable.ic_launcher,9);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_test_imap_fragment);
		// This call must follow setContentView, because the fragment is looked up in the inflated
		// layout.
		initFragments(savedInstanceState);

		Button addButton = (Button) findViewById(R.id.addbutton);
		addButton.setOnClickListener(new OnButtonClicked());

		Button modifyButton = (Button) findViewById(R.id.modifybutton);
		modifyButton.setOnClickListener(new OnButtonClicked());

		Button removeButton = (Button) findViewById(R.id.removebutton);
		removeButton.setOnClickListener(new OnButtonClicked());

		Button removeAllButton = (Button) findViewById(R.id.removeallbutton);
		removeAllButton.setOnClickListener(new OnButtonClicked());

		Button addMultiButton = (Button) findViewById(R.id.addmultibutton);
		addMultiButton.setOnClickListener(new OnButtonClicked());

		// The layer must exist before addAllPOI, which adds points to it.
		layer = mapAction.addPOILayer();

		addAllPOI();
		
		Button button = new Button(getApplicationContext());
		button.setText("快点我啊");
		button.setBackgroundResource(R.drawable.popup);
		
		// The same button serves as the popup for layer points and for the my-location marker.
		layer.setPopupWindow(button, 0);
		
		mapAction.dumpLayers();

		mapAction.setMyLocationIcon(R.drawable.icon_geo);
		mapAction.setMyLocationPopupWindow(button, 0);
		mapAction.startLocate(this);
	}

	@Override
	protected void onResume() {

		// Centers the map on the coordinates of test1 at zoom 14 each time the activity resumes.
		IMapPoint pt = new IMapPoint(121.59824, 31.211607);
		mapAction.centerMapAndZoom(pt, IMapZoomLevel.ZOOM_14);
		mapAction.refresh();

		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	public boolean onPOIClick(IMapPOILayer layer, IMapPOI poi,
			IMapFragmentAction action) {
		Toast.makeText(getApplicationContext(), poi.getName(), Toast.LENGTH_LONG)
				.show();
		return true;
	}

	@Override
	public void onDrivingRouteError(IMapPoint centerPoint) {
		Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onMapClick(IMapPoint point, IMapFragmentAction action) {
		mapAction.hidePopupWindow();
		return false;
	}

	@Override
	public boolean onLocated(IMapPoint myLocation) {
		return true;
	}

	private class OnButtonClicked implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			IMapPOI poi;

			switch (v.getId()) {
			case R.id.addbutton:
				addAllPOI();
				break;
			case R.id.modifybutton:
				// Every point gets icon_markb first, then test1 alone is switched to icon_marka,
				// so it stands out.
				layer.updateAllPOI(R.drawable.icon_markb);

				poi = layer.findPOI("test1");
				if (poi != null) {
					poi.setIcon(R.drawable.icon_marka);
					layer.updatePOI(poi);
				}

				break;
			case R.id.removebutton:
				poi = layer.findPOI("test1");
				if (poi != null) {
					layer.removePOI(poi);
				}
				break;
			case R.id.removeallbutton:
				layer.removeAll();
				break;
			case R.id.addmultibutton:
				IMapPoint nearest = layer.findNearest();
				// Asks the layer for its nearest point and requests a driving route to it.
				mapAction.drivingRoute(nearest);
				break;
			default:
				break;
			}

			// The refresh runs after every click, including clicks from unknown ids.
			mapAction.refresh();
		}

	}
}
