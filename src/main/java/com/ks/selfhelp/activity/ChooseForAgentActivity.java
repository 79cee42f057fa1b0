/*
 * Builds a filter screen for an agent list and returns the chosen filters to the screen that
 * opened it. Three single-choice grids are filled. The first has fixed relation choices, the
 * second has roles from the roleList JSON extra, and the third has statuses from the agentStatus
 * JSON extra. Each grid starts with an "all" item whose key is an empty string. Grid clicks store
 * the selected position, and confirming sends back the keys of the selected items plus an optional
 * merchant number before finishing.
 */
package com.ks.selfhelp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ks.selfhelp.R;
import com.ks.selfhelp.adapter.AdapterGridViewOrderType2;
import com.ks.selfhelp.myView.GrapeGridview;

import java.util.ArrayList;

public class ChooseForAgentActivity extends BaseActivity {

    private GrapeGridview order_type_gridview2;
    private GrapeGridview order_type_gridview;
    private GrapeGridview order_type_gridview3;

    private EditText mercahnt_num_et;
    private Button confirm_buton;
    private AdapterGridViewOrderType2 adapter_gridView2;
    private AdapterGridViewOrderType2 adapter_gridView;
    private AdapterGridViewOrderType2 adapter_gridView3;
    private ArrayList<KeyValue> method_payment = new ArrayList<>();
    private ArrayList<KeyValue> method_payment2 = new ArrayList<>();
    private ArrayList<KeyValue> method_payment3 = new ArrayList<>();
    /**
     * These are positions into the matching list, which is also the adapter's data, so a grid
     * position maps directly to a list element. They start at 0, which is the "all" item.
     */
    private int index;
    private int index2;
    private int index3 = 0;
    private JSONObject agentStatus;
    private JSONObject roleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_for_agent_info);

        // Both extras must hold JSON object text, because the loops below call keySet() on the
        // parsed objects.
        agentStatus = JSONObject.parseObject(getIntent().getStringExtra("agentStatus"));
        roleList = JSONObject.parseObject(getIntent().getStringExtra("roleList"));


        order_type_gridview = findViewById(R.id.order_type_gridview);
        order_type_gridview2 = findViewById(R.id.order_type_gridview2);
        order_type_gridview3 = findViewById(R.id.order_type_gridview3);

        // Fixed relation choices: "全部" (all) sends an empty key, "直属" (direct) sends "1" and "其他"
        // (other) sends "2".
        KeyValue item = new KeyValue();
        item.value = "全部";
        item.key = "";
        method_payment.add(item);

        item = new KeyValue();
        item.value = "直属";
        item.key = "1";
        method_payment.add(item);

        item = new KeyValue();
        item.value = "其他";
        item.key = "2";
        method_payment.add(item);

        item = new KeyValue();
        item.value = "全部";
        item.key = "";
        method_payment2.add(item);

        // Adds one item per role entry. The label comes from the role's name and the returned key
        // from its role_id; the outer map key is not used.
        for (String key : roleList.keySet()) {
            JSONObject role = roleList.getJSONObject(key);

            item = new KeyValue();
            item.value = role.getString("name");
            item.key = role.getString("role_id");
            method_payment2.add(item);
        }


        item = new KeyValue();
        item.value = "全部";
        item.key = "";
        method_payment3.add(item);

        // Here the map key itself becomes the returned code and the map value becomes the label
        // shown.
        for (String key : agentStatus.keySet()) {
            item = new KeyValue();
            item.value = agentStatus.getString(key);
            item.key = key;
            method_payment3.add(item);
        }


        adapter_gridView = new AdapterGridViewOrderType2(this, method_payment);
        adapter_gridView2 = new AdapterGridViewOrderType2(this, method_payment2);
        adapter_gridView3 = new AdapterGridViewOrderType2(this, method_payment3);
        order_type_gridview.setAdapter(adapter_gridView);
        order_type_gridview2.setAdapter(adapter_gridView2);
        order_type_gridview3.setAdapter(adapter_gridView3);

        // index is still 0 at this point, so only the first grid highlights its "all" item at
        // start.
        adapter_gridView.setSeclection(index);

        order_type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                index = position;
                // Sets the adapter's highlighted item and redraws the grid. index keeps the same
                // position so the confirm handler can read it.
                adapter_gridView.setSeclection(position);
                adapter_gridView.notifyDataSetChanged();
            }
        });
        order_type_gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                index2 = position;
                adapter_gridView2.setSeclection(position);
                adapter_gridView2.notifyDataSetChanged();
            }
        });
        order_type_gridview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                index3 = position;
                adapter_gridView3.setSeclection(position);
                adapter_gridView3.notifyDataSetChanged();
            }
        });

        mercahnt_num_et = findViewById(R.id.mercahnt_num_et);

        confirm_buton = findViewById(R.id.confirm_buton);
        confirm_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result carries keys, not positions. For example, picking "直属" sends INDEX
                // "1", and any "all" item sends an empty string.
                intent.putExtra("INDEX", method_payment.get(index).key);
                intent.putExtra("INDEX2", method_payment2.get(index2).key);
                intent.putExtra("INDEX3", method_payment3.get(index3).key);
                // MERCHANT_NUM is added only when the trimmed text is non-empty. For example, "
                // 123 " is sent as "123", and blank input leaves the extra absent.
                if (mercahnt_num_et.getText().toString() != null && mercahnt_num_et.getText().toString().trim().length() > 0) {
                    intent.putExtra("MERCHANT_NUM", mercahnt_num_et.getText().toString().trim());
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller receives the platform's
                // default RESULT_CANCELED.
                finish();
            }
        });
    }


    /**
     * value is the label shown in the grid; key is the code returned to the caller.
     */
    public class KeyValue {
        public String value;
        public String key;
    }
}
