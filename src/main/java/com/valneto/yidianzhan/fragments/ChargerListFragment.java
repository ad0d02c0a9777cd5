/*
 * Shows up to 50 charger columns, each one a ChargerListItemFragmentAction fragment declared in
 * the layout, and drives them as a group. onCreateView looks them up by id, first in
 * getFragmentManager and, if slot 0 is not found there, in the child fragment manager.
 * setColumnsCount sets how many are visible and also limits which indices setChargerInfo accepts.
 * setChargeListWidth splits a total width evenly among the visible columns, then asks for a new
 * layout after a short delay. Text color and size go to all 50 items; the font and alignment
 * methods do nothing.
 */
package com.valneto.yidianzhan.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.interfaces.ChargerListFragmentAction;
import com.valneto.yidianzhan.interfaces.ChargerListItemFragmentAction;

//充电桩列表Fragment
public class ChargerListFragment extends Fragment implements
		ChargerListFragmentAction {

	/**
	 * Must match the number of item fragments in the layout, since init fills slots 0 to 49 and
	 * the styling loops touch every slot.
	 */
	private static final int maxColumns = 50;
	/**
	 * Static, so every instance of this fragment posts to the same Handler; it is used only for
	 * the delayed relayout.
	 */
	private static final Handler handler = new Handler();
	/**
	 * Number of visible columns. It is 0 until setColumnsCount is called, so setChargerInfo
	 * rejects every index before then.
	 */
	private int columnsCount = 0;

	private ChargerListItemFragmentAction[] itemView = new ChargerListItemFragmentAction[maxColumns];

	/**
	 * Fills each slot from its fragment id; a fragment that does not implement the interface
	 * throws ClassCastException on its cast. Only slot 0 is checked in the result, and it stands
	 * in for the whole set being found in this manager.
	 */
	private boolean init(View rootView, FragmentManager fm) {
		itemView[0] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment0);
		itemView[1] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment1);
		itemView[2] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment2);
		itemView[3] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment3);
		itemView[4] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment4);
		itemView[5] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment5);
		itemView[6] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment6);
		itemView[7] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment7);
		itemView[8] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment8);
		itemView[9] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment9);
		itemView[10] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment10);
		itemView[11] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment11);
		itemView[12] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment12);
		itemView[13] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment13);
		itemView[14] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment14);
		itemView[15] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment15);
		itemView[16] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment16);
		itemView[17] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment17);
		itemView[18] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment18);
		itemView[19] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment19);
		itemView[20] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment20);
		itemView[21] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment21);
		itemView[22] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment22);
		itemView[23] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment23);
		itemView[24] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment24);
		itemView[25] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment25);
		itemView[26] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment26);
		itemView[27] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment27);
		itemView[28] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment28);
		itemView[29] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment29);
		itemView[30] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment30);
		itemView[31] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment31);
		itemView[32] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment32);
		itemView[33] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment33);
		itemView[34] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment34);
		itemView[35] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment35);
		itemView[36] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment36);
		itemView[37] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment37);
		itemView[38] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment38);
		itemView[39] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment39);
		itemView[40] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment40);
		itemView[41] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment41);
		itemView[42] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment42);
		itemView[43] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment43);
		itemView[44] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment44);
		itemView[45] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment45);
		itemView[46] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment46);
		itemView[47] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment47);
		itemView[48] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment48);
		itemView[49] = (ChargerListItemFragmentAction) fm
				.findFragmentById(R.id.chargelistitemfragment49);
		return itemView[0] != null;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_chargelist,
				container, false);

		// Fragments nested in this fragment's layout may be registered with the child manager
		// instead. The result of the second attempt is not checked.
		boolean result = init(rootView, getFragmentManager());
		if (!result) {
			init(rootView, getChildFragmentManager());
		}

		return rootView;
	}

	@Override
	public void setColumnsCount(int columnsCount) {

		this.columnsCount = columnsCount;
		int i;
		// Expects 0 to 50. For example, 3 shows slots 0 to 2 and hides slots 3 to 49. A value
		// above 50 or below 0 indexes outside the array and throws, and a slot left null by init
		// throws a NullPointerException.
		for (i = 0; i < columnsCount; i++)
			itemView[i].show();
		for (i = columnsCount; i < maxColumns; i++)
			itemView[i].hide();
	}

	@Override
	public boolean setChargerInfo(int index, String text,
			AC_DC_TYPE acdcType, boolean isPark) {
		boolean isok = false;
		int typeCode = 0;
		// The codes match ChargerListItemFragment.setChargeStatus: 1 (AC) shows bat3, 2 (ACDC)
		// shows bat2, 3 (DC) shows bat1, and 0 (None) hides the icon. A null acdcType throws a
		// NullPointerException at the switch.
		switch (acdcType) {
		case None:
			typeCode = 0;
			break;
		case AC:
			typeCode = 1;
			break;
		case ACDC:
			typeCode = 2;
			break;
		case DC:
			typeCode = 3;
			break;
		}
		int parkCode = 0;
		if (isPark)
			parkCode = 1;
		// Only visible columns can be set. With 3 columns, index 5 returns false and changes
		// nothing.
		if (index >= 0 && index < columnsCount) {
			itemView[index].setText(text);
			itemView[index].setChargeStatus(typeCode, parkCode);
			isok = true;
		}
		return isok;
	}

	@Override
	public void setChargeListTextColor(int calendarTextColor) {
		// All 50 slots are styled, hidden ones too, so columns shown later already match.
		for (int i = 0; i < maxColumns; i++) {
			itemView[i].setChargeListTextColor(calendarTextColor);
		}

	}

	@Override
	public void setChargeListTextSize(int calendarTextSizeUnit,
			float calendarTextSize) {
		for (int i = 0; i < maxColumns; i++) {
			itemView[i]
					.setChargeListTextSize(calendarTextSizeUnit, calendarTextSize);
		}

	}

	@Override
	public void setChargeListTextFont(Typeface calendarTextFont,
			int calendarTextFontStyle) {
	}

	@Override
	public void setChargeListTextAlign(int calendarTextAlign) {
	}

	@Override
	public void setChargeListWidth(int width) {
		// Integer division: a width of 1000 over 3 columns gives 333 each, leaving 1 pixel unused.
		// With 0 columns, w stays the full width, but the loop sets nothing.
		int w = width;
		if (columnsCount > 0)
			w = width / columnsCount;
		for (int i = 0; i < columnsCount; i++) {
			itemView[i].setChargeListItemWidth(w);
		}

		// The items only change their LayoutParams in place. This relayout, 10 ms later, is what
		// makes the new widths appear.
		handler.postDelayed(new Runnable() {
			public void run() {
				// The view is gone when the fragment was destroyed within the delay.
				if (getView() != null)
					getView().requestLayout();
			}
		}, 10);
	}
}
