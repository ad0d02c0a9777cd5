/*
 * Shows a message center with two radio tabs and an expandable list filled with fixed sample
 * entries. onCreate builds three date groups that share one three-item child list, attaches a
 * MyExpandView adapter, hides the group indicator and expands every group. Checking a tab
 * highlights it and resets the other tab, and the back layout closes the screen.
 */
package com.valneto.yidianzhan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.adapter.MyExpandView;

import java.util.ArrayList;
import java.util.List;

public class MyMessageCenter extends ActivityBase {
    private LinearLayout message_back;
    private RadioGroup message_layout;
    private RadioButton message_tongzhi, message_huodong;
    private ExpandableListView expandListview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No handler is passed to the base class, unlike MyMenuActivity.
        super.onCreate(R.layout.fragment_notification, null, savedInstanceState);
        message_back = (LinearLayout) findViewById(R.id.message_back);
        message_layout = (RadioGroup) findViewById(R.id.message_layout);
        message_tongzhi = (RadioButton) findViewById(R.id.message_tongzhi);
        message_huodong = (RadioButton) findViewById(R.id.message_huodong);
        expandListview = (ExpandableListView) findViewById(R.id.expandListview);
        // The two lists are parallel: child list i holds the rows of group i.
        List<String>  groupArray = new ArrayList<String>();
        List<List<String>> childArray = new ArrayList<List<String>>();
        groupArray.add("今天");
        groupArray.add("昨天");
        groupArray.add("前天");
        List<String>  tempArray = new ArrayList<String>();
        tempArray.add("第一条");
        tempArray.add("第二条");
        tempArray.add("第三条");
        // The same tempArray instance is added once per group, so a change to it shows up under
        // all three groups.
        for (int i=0; i<groupArray.size(); i++){
            childArray.add(tempArray);
        }
        MyExpandView adapter = new MyExpandView(groupArray, childArray,MyMessageCenter.this);
        expandListview.setAdapter(adapter);
        // null removes the default expand and collapse arrow.
        expandListview.setGroupIndicator(null);
        // Read before expanding: with every group collapsed, the count is just the 3 group rows.
        // After expansion it would be 3 + 9 = 12, and the loop would pass invalid group positions.
        int groupCount = expandListview.getCount();
        for (int i=0; i<groupCount; i++){
            expandListview.expandGroup(i);
        }
        message_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked tab gets the button background and white text. The other tab loses
                // its background and gets black text.
                switch (checkedId){
                    case R.id.message_tongzhi:
                        message_tongzhi.setBackgroundResource(R.drawable.button);
                        message_tongzhi.setTextColor(getResources().getColor(R.color.white));
                        // The label is set from a string resource each time the tab is selected.
                        message_tongzhi.setText(R.string.tongzhi);
                        // Resource 0 removes the background.
                        message_huodong.setBackgroundResource(0);
                        message_huodong.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case R.id.message_huodong:
                        message_huodong.setBackgroundResource(R.drawable.button);
                        message_huodong.setTextColor(getResources().getColor(R.color.white));
                        message_huodong.setText(R.string.huodong);
                        message_tongzhi.setBackgroundResource(0);
                        message_tongzhi.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
            }
        });
        message_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
