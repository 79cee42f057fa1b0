/*
 * Builds a merchant filter screen and returns the chosen filters to the screen that opened it. It
 * has two grids of fixed labels: one for merchant status and one for merchant ownership. It hides
 * the third grid that exists in the shared layout. Unlike the agent screen, confirming sends back
 * grid positions as integers, together with an optional merchant number and merchant name. All
 * setup runs inside one try block.
 */
package com.ks.selfhelp.activity;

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

public class ChooseForBusinessInfoActivity extends BaseActivity {

    private GrapeGridview order_type_gridview2;
    private GrapeGridview order_type_gridview;

    private EditText mercahnt_num_et;
    private EditText mercahnt_na_et;
    private Button confirm_buton;
    private AdapterGridViewOrderType adapter_gridView2;
    private AdapterGridViewOrderType adapter_gridView;
    private ArrayList<String> method_payment = new ArrayList<>();
    private ArrayList<String> method_payment2 = new ArrayList<>();
    /**
     * Both positions start at 0, which is "全部" (all) in each list.
     */
    private int index;
    private int index2 = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If any setup step throws, the stack trace is printed and the screen stays open with only
        // the steps completed before the failure.
        try {
            setContentView(R.layout.activity_choose_for_order_info);
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            order_type_gridview = findViewById(R.id.order_type_gridview);
            order_type_gridview2 = findViewById(R.id.order_type_gridview2);
            // The shared layout contains a third grid that this screen does not use, so it is
            // hidden.
            findViewById(R.id.order_type_gridview3).setVisibility(View.GONE);
            // The receiver gets positions, so this order defines the meaning: 0 all, 1 normal, 2
            // pending review, 3 review failed, 4 disabled.
            method_payment.add("全部");
            method_payment.add("正常");
            method_payment.add("待审核");
            method_payment.add("审核失败");
            method_payment.add("禁用");

            // Positions here are 0 all, 1 my merchants, 2 partner merchants.
            method_payment2.add("全部");
            method_payment2.add("我的商户");
            method_payment2.add("合作伙伴商户");


            adapter_gridView = new AdapterGridViewOrderType(this, method_payment);
            adapter_gridView2 = new AdapterGridViewOrderType(this, method_payment2);
            order_type_gridview.setAdapter(adapter_gridView);
            order_type_gridview2.setAdapter(adapter_gridView2);

            // Only the first grid gets an initial highlight.
            adapter_gridView.setSeclection(index);

            order_type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    index = position;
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


            mercahnt_num_et = findViewById(R.id.mercahnt_num_et);
            mercahnt_na_et = findViewById(R.id.mercahnt_na_et);
            confirm_buton = findViewById(R.id.confirm_buton);
            confirm_buton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Sends raw positions as integers. For example, picking "待审核" (pending review)
                    // sends INDEX 2.
                    intent.putExtra("INDEX", index);
                    intent.putExtra("INDEX2", index2);
                    // Each text field is added only when non-blank after trimming, so an empty
                    // field leaves its extra absent rather than sending an empty string.
                    if (mercahnt_num_et.getText().toString() != null && mercahnt_num_et.getText().toString().trim().length() > 0) {
                        intent.putExtra("MERCHANT_NUM", mercahnt_num_et.getText().toString().trim());
                    }
                    if (mercahnt_na_et.getText().toString() != null && mercahnt_na_et.getText().toString().trim().length() > 0) {
                        intent.putExtra("MERCHANT_NA", mercahnt_na_et.getText().toString().trim());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
