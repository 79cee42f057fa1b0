/*
 * Shows three single-choice grids (status, merchant type, filing status) and two text fields for a
 * store number and name, then returns the choices to the activity that started this one. Each grid
 * has its own list and adapter, and its click listener stores the tapped position in one of three
 * index fields while updating that adapter's highlight. The confirm button packs the three
 * positions and any non-blank trimmed text into a result Intent, sets RESULT_OK and finishes. The
 * back button finishes without setting a result.
 */
package com.ks.selfhelp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.ks.selfhelp.R;
import com.ks.selfhelp.adapter.AdapterGridViewOrderType;
import com.ks.selfhelp.myView.GrapeGridview;

import java.util.ArrayList;

public class ChooseForOrderInfoActivity extends BaseActivity {


    private GrapeGridview order_type_gridview;
    private ArrayList<String> method_payment = new ArrayList<>();
    private AdapterGridViewOrderType adapter_gridView;

    private GrapeGridview order_type_gridview2;
    private AdapterGridViewOrderType adapter_gridView2;
    private ArrayList<String> method_payment2 = new ArrayList<>();   //商户类型选择
    /**
     * Each holds the last tapped position in its grid. Java starts them at 0, so confirming
     * without a tap returns 0, the first "全…" entry of each list.
     */
    private int index, index2,index3;

    private GrapeGridview order_type_gridview3;
    private AdapterGridViewOrderType adapter_gridView3;
    private ArrayList<String> method_payment3 = new ArrayList<>();   //报件状态选择

    private EditText mercahnt_num_et, mercahnt_na_et;
    private Button confirm_buton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_for_order_info);

        order_type_gridview = findViewById(R.id.order_type_gridview);
        order_type_gridview2 = findViewById(R.id.order_type_gridview2);
        order_type_gridview3 = findViewById(R.id.order_type_gridview3);
        //订单状态
        method_payment.add("全状态");
        method_payment.add("正常");
        method_payment.add("禁用");

        method_payment2.add("全商户");
        method_payment2.add("我的商户");
        method_payment2.add("合作伙伴商户");

        method_payment3.add("全报件");
        method_payment3.add("已报件");
        method_payment3.add("未报件");
        // Each grid gets a separate adapter over a separate list, so a selection in one grid never
        // changes another.
        adapter_gridView = new AdapterGridViewOrderType(this, method_payment);
        adapter_gridView2 = new AdapterGridViewOrderType(this, method_payment2);
        adapter_gridView3 = new AdapterGridViewOrderType(this, method_payment3);
        order_type_gridview.setAdapter(adapter_gridView);
        order_type_gridview2.setAdapter(adapter_gridView2);
        order_type_gridview3.setAdapter(adapter_gridView3);

        // Only the first grid is told up front that position 0 is selected. The other two adapters
        // get setSeclection only when a cell is tapped.
        adapter_gridView.setSeclection(index);
        order_type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tap is stored so the confirm handler can read it later. The adapter is told
                // about the same position, so the highlight and the returned value stay in step.
                index = position;
                //通知适配器进行更新
                adapter_gridView.setSeclection(position);
                adapter_gridView.notifyDataSetChanged();
            }
        });

        order_type_gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                index2 = position;
                //通知适配器进行更新
                adapter_gridView2.setSeclection(position);
                adapter_gridView2.notifyDataSetChanged();

            }
        });

        order_type_gridview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                index3 = position;
                //通知适配器进行更新
                adapter_gridView3.setSeclection(position);
                adapter_gridView3.notifyDataSetChanged();
            }
        });

        mercahnt_num_et = findViewById(R.id.mercahnt_num_et);

        mercahnt_na_et = findViewById(R.id.mercahnt_na_et);

        confirm_buton = findViewById(R.id.confirm_buton);

        mercahnt_num_et.setHint("门店编号");
        mercahnt_na_et.setHint("门店名称");


        confirm_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Raw positions are sent under INDEX, INDEX2 and INDEX3. For example, tapping 我的商户
                // and then confirming gives INDEX2 = 1.
                intent.putExtra("INDEX", index);
                intent.putExtra("INDEX2", index2);
                intent.putExtra("INDEX3", index3);
                // The text extras are added only when the trimmed text is non-empty. Typing "  A12
                // " sends "A12", while a blank field leaves MERCHANT_NUM out, so the caller has to
                // handle a missing key.
                if (mercahnt_num_et.getText().toString() != null && mercahnt_num_et.getText().toString().trim().length() > 0) {
                    intent.putExtra("MERCHANT_NUM", mercahnt_num_et.getText().toString().trim());
                }
                if(mercahnt_na_et.getText().toString() != null && mercahnt_na_et.getText().toString().trim().length() > 0){
                    intent.putExtra("MERCHANT_NA",mercahnt_na_et.getText().toString().trim());
                }
                ChooseForOrderInfoActivity.this.setResult(Activity.RESULT_OK, intent);
                ChooseForOrderInfoActivity.this.finish();
            }
        });

        //返回
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without calling setResult leaves the caller with Android's default
                // RESULT_CANCELED and no data.
                ChooseForOrderInfoActivity.this.finish();
            }
        });
    }
}
