/*
 * A map point that carries three prebuilt Baidu marker option sets, a general, a normal and a
 * highlighted one; getOptions returns the normal or highlighted set according to the hilighted
 * flag. Each constructor copies id, name and user data from the given point, then the three build
 * methods copy its coordinates and build options whose icon, when one is given, is a view from
 * layout imappoint showing the point's stake count. Rendered icons go into a static SparseArray
 * shared by all instances. refresh rebuilds all three sets from the current fields, so changes to
 * position, icons or zIndex take effect on the options only after it.
 */
package com.valneto.common.imap;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.valneto.yidianzhan.R;

/**
 * @see com.valneto.common.imap.IMapPoint
 */
public class IMapPOI extends IMapPoint{
	private static final String TAG = "[BS]IMapPOI";
	/**
	 * Default resource for all three icon fields; the build methods overwrite them with whatever
	 * icons the constructor passes.
	 */
	private int icon = R.drawable.icon_gcoding;
	private int iconNormal = R.drawable.icon_gcoding;
	private int iconHilighted = R.drawable.icon_gcoding;
	private int offsetNormal = 0;
	private int offsetHilighted = 0;
	private boolean hilighted = false;
	/**
	 * -1 means no z-index; the build methods then leave it off the options.
	 */
	private int zIndex = -1;
	private View popupWindow = null;
	private OverlayOptions options = null;
	private OverlayOptions optionsNormal = null;
	private OverlayOptions optionsHilighted = null;
	/**
	 * Set from outside through setMarker; nothing in this class creates it.
	 */
	private Marker marker = null;
	private Context context;
	
	/**
	 * Static, so cached descriptors outlive single POIs and are shared by every instance and
	 * context.
	 */
	private static SparseArray<BitmapDescriptor> iconMap = new SparseArray<BitmapDescriptor>();
	
	public IMapPOI(IMapPoint point, Context context){
		this.context = context;
		// Uses the default icon for all three states and -1 for the z-index.
		this.setIcon(this.icon);
		this.setIconNormal(this.icon);
		this.setIconHilighted(this.icon);
		this.setId(point.getId());
		this.setName(point.getName());
		this.setUserData(point.getUserData());
		buildOptions(point, R.drawable.icon_gcoding, -1);
		buildOptionsNormal(point, R.drawable.icon_gcoding, -1);
		buildOptionsHilighted(point, R.drawable.icon_gcoding, -1);
	}
	
	public IMapPOI(IMapPoint point, int icon, Context context){
		this.context = context;
		this.setId(point.getId());
		this.setName(point.getName());
		this.setUserData(point.getUserData());
		buildOptions(point, icon, -1);
		buildOptionsNormal(point, icon, -1);
		buildOptionsHilighted(point, icon, -1);
	}
	
	public IMapPOI(IMapPoint point, int icon, int zIndex, Context context){
		this.context = context;
		this.setId(point.getId());
		this.setName(point.getName());
		this.setUserData(point.getUserData());
		buildOptions(point, icon, zIndex);
		buildOptionsNormal(point, icon, zIndex);
		buildOptionsHilighted(point, icon, zIndex);
	}
	
	/**
	 * The general set uses the normal icon; only the highlighted set is built from iconHilighted.
	 */
	public IMapPOI(IMapPoint point, int iconNormal, int iconHilighted, int zIndex, Context context){
		this.context = context;
		this.setIcon(iconNormal);
		this.setIconNormal(iconNormal);
		this.setIconHilighted(iconHilighted);
		this.setId(point.getId());
		this.setName(point.getName());
		this.setUserData(point.getUserData());
		buildOptions(point, this.icon, zIndex);
		buildOptionsNormal(point, iconNormal, zIndex);
		buildOptionsHilighted(point, iconHilighted, zIndex);
	}
	
	private static final long serialVersionUID = -5341145132609069457L;

	public int getOffsetNormal(){
		return offsetNormal;
	}
	public void setOffsetNormal(int offsetNormal){
		this.offsetNormal = offsetNormal;
	}
	
	public int getOffsetHilighted(){
		return offsetHilighted;
	}
	public void setOffsetHilighted(int offsetHilighted){
		this.offsetHilighted = offsetHilighted;
	}
	
	public int getIconHilighted() {
		return iconHilighted;
	}
	public void setIconHilighted(int iconHilighted) {
		this.iconHilighted = iconHilighted;
	}
	
	public boolean isHilighted(){
		return hilighted;
	}
	/**
	 * Only flips the flag; getOptions then returns the other set, and the existing Marker is not
	 * touched here.
	 */
	public void setHilighted(boolean hilighted){
		this.hilighted = hilighted;
	}
	
	/**
	 * 获取界面
	 * 
	 * @param itemId
	 * @param numberText
	 * @param key
	 */
	private BitmapDescriptor getIcon(int itemId, int numberText, int key) {
		// On a cache miss, inflates the layout, writes numberText into tv_number and snapshots the
		// view as a bitmap descriptor. Only the sign of itemId is used: a negative value swaps in
		// a different background, and the resource id itself never reaches the view.
		BitmapDescriptor value = iconMap.get(key);
		if (value == null){
			View view = View.inflate(context, R.layout.imappoint, null);
	
			// 如果item是y,则层的背景设置为y,这里层作为背景层
			if (itemId < 0) {
				view.setBackgroundResource(R.drawable.icon_station_y2x);
			}
	
			TextView mTextView = (TextView) view.findViewById(R.id.tv_number);
			mTextView.setText(String.valueOf(numberText));
			value = BitmapDescriptorFactory.fromView(view);
			iconMap.put(android.R.attr.key, value);
		}
		return value;
	}
	
	/**
	 * Also stores icon, zIndex and the coordinates in this object, so refresh can rebuild from its
	 * own fields. The branches choose which parts to set: for example icon given and zIndex -1
	 * yields a positioned, non-draggable marker with an icon but no z-index.
	 */
	private void buildOptions(IMapPoint item, int icon, int zIndex){
		this.icon = icon;
		this.zIndex = zIndex;
		this.setLongitude(item.getLongitude());
		this.setLatitude(item.getLatitude());
		LatLng pt = new LatLng(getLatitude(), getLongitude());
		Log.i(TAG, "buildOptions(" + pt.longitude + "," + pt.latitude + ")," + icon + "," + zIndex);
		if (icon != -1 && zIndex != -1){
			BitmapDescriptor bdA = getIcon(icon, item.getStakeCount(), item.getId());
			options = new MarkerOptions().position(pt).icon(bdA).zIndex(zIndex).draggable(false);
		}else if (icon != -1){
			BitmapDescriptor bdA = getIcon(icon, item.getStakeCount(), item.getId());
			options = new MarkerOptions().position(pt).icon(bdA).draggable(false);
		}else if (zIndex != -1){
			options = new MarkerOptions().position(pt).zIndex(zIndex).draggable(false);
		}else{
			options = new MarkerOptions().position(pt).draggable(false);
		}
	}
	
	/**
	 * Same shape as buildOptions, storing iconNormal and writing into optionsNormal.
	 */
	private void buildOptionsNormal(IMapPoint item, int iconNormal, int zIndex){
		this.iconNormal = iconNormal;
		this.zIndex = zIndex;
		this.setLongitude(item.getLongitude());
		this.setLatitude(item.getLatitude());
		LatLng pt = new LatLng(getLatitude(), getLongitude());
		Log.i(TAG, "buildOptionsNormal(" + pt.longitude + "," + pt.latitude + ")," + iconNormal + "," + zIndex);
		if (icon != -1 && zIndex != -1){
			BitmapDescriptor bdA = getIcon(iconNormal, item.getStakeCount(), item.getId());
			optionsNormal = new MarkerOptions().position(pt).icon(bdA).zIndex(zIndex).draggable(false);
		}else if (icon != -1){
			BitmapDescriptor bdA = getIcon(iconNormal, item.getStakeCount(), item.getId());
			optionsNormal = new MarkerOptions().position(pt).icon(bdA).draggable(false);
		}else if (zIndex != -1){
			optionsNormal = new MarkerOptions().position(pt).zIndex(zIndex).draggable(false);
		}else{
			optionsNormal = new MarkerOptions().position(pt).draggable(false);
		}
	}
	
	
	/**
	 * Same shape as buildOptions, storing iconHilighted and writing into optionsHilighted.
	 */
	private void buildOptionsHilighted(IMapPoint item, int iconHilighted, int zIndex){
		this.iconHilighted = iconHilighted;
		this.zIndex = zIndex;
		this.setLongitude(item.getLongitude());
		this.setLatitude(item.getLatitude());
		LatLng pt = new LatLng(getLatitude(), getLongitude());
		Log.i(TAG, "buildOptionsHilighted(" + pt.longitude + "," + pt.latitude + ")," + iconHilighted + "," + zIndex);
		if (icon != -1 && zIndex != -1){
			BitmapDescriptor bdA = getIcon(iconHilighted, item.getStakeCount(), item.getId());
			optionsHilighted = new MarkerOptions().position(pt).icon(bdA).zIndex(zIndex).draggable(false);
		}else if (icon != -1){
			BitmapDescriptor bdA = getIcon(iconHilighted, item.getStakeCount(), item.getId());
			optionsHilighted = new MarkerOptions().position(pt).icon(bdA).draggable(false);
		}else if (zIndex != -1){
			optionsHilighted = new MarkerOptions().position(pt).zIndex(zIndex).draggable(false);
		}else{
			optionsHilighted = new MarkerOptions().position(pt).draggable(false);
		}
	}
	
	public void refresh(){
		// Passes this as the source, so the current coordinates, stake count and id feed the
		// rebuilt options.
		buildOptions(this, icon, zIndex);
		buildOptionsNormal(this, iconNormal, zIndex);
		buildOptionsHilighted(this, iconHilighted, zIndex);
	}
	
	public OverlayOptions getOptions(){
		// Chosen at each call, so flipping hilighted switches the set without a rebuild.
		return this.hilighted ? this.optionsHilighted : this.optionsNormal;
	}
	
	public Marker getMarker() {
		return marker;
	}
	public void setMarker(Marker marker) {
		this.marker = marker;
	}
	
	public boolean onPOIClick(IMapFragmentAction action, View popupVindow, int yOffset){
		// Nothing is shown when the view or action is null; the offset follows the highlight
		// state, using offsetHilighted or offsetNormal. The method returns false in every case.
		if (popupVindow != null && action != null){
			if (this.hilighted){
				action.showPopupWindow(popupVindow, this, this.offsetHilighted);
			}else{
				action.showPopupWindow(popupVindow, this, this.offsetNormal);
			}
		}
		return false;
	}

	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public int getzIndex() {
		return zIndex;
	}
	public void setzIndex(int zIndex) {
		this.zIndex = zIndex;
	}
	public View getPopupWindow() {
		return popupWindow;
	}
	public void setPopupWindow(View popupWindow) {
		this.popupWindow = popupWindow;
	}
	
	public void dump(){
		String content = "POI[" + this.getId() + "," + this.getName() + "] (" + this.getLongitude() + "," + this.getLatitude() + "," + this.getzIndex() + ")Icon:" + this.getIcon();
		Log.i(TAG, content);
		// The same line goes to the log and to IMapFragment.dumpToFile.
		IMapFragment.dumpToFile(content);
	}
	
	public int getIconNormal() {
		return iconNormal;
	}
	public void setIconNormal(int iconNormal) {
		this.iconNormal = iconNormal;
	}
}
