/*
 * Shows a grid of ChooseForAgentActivity.KeyValue options, each displaying its value text, with
 * one highlighted selection and an optional arrow icon. setSeclection records the chosen index,
 * and getView paints each cell from it. Each call resets the cell to the plain style before
 * applying the highlight when the position matches. The arrow appears as a down arrow on the
 * eighth cell of an eight-item list and as an up arrow on the thirteenth cell.
 */
package com.ks.selfhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.activity.ChooseForAgentActivity;

import java.util.ArrayList;

public class AdapterGridViewOrderType2 extends BaseAdapter {

    private ArrayList<ChooseForAgentActivity.KeyValue> method_payment;
    private Context context;
    /**
     * Index of the highlighted option. It starts at 0, so the first cell looks selected before any
     * setSeclection call.
     */
    private int index;

    public AdapterGridViewOrderType2(Context context, ArrayList<ChooseForAgentActivity.KeyValue> method_payment) {
        this.context = context;
        this.method_payment = method_payment;
    }

    /**
     * The new index shows only after the caller triggers a redraw, for example through
     * notifyDataSetChanged, since nothing here requests one.
     */
    public void setSeclection(int position) {
        index = position;
    }

    @Override
    public int getCount() {
        return method_payment.size();
    }

    @Override
    public Object getItem(int i) {
        return method_payment.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gridview_order_type, null);
            holderView = new HolderView();
            holderView.rl_order_type = view.findViewById(R.id.rl_order_type);
            holderView.text_order_type = view.findViewById(R.id.text_order_type);
            holderView.imageView_selected = view.findViewById(R.id.imageView_selected);
            holderView.more_stop = view.findViewById(R.id.more_stop);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }

        // Resetting to the unselected style first clears any highlight left on a recycled cell
        // from another position.
        holderView.rl_order_type.setBackgroundResource(R.drawable.buttonstyle10);
        holderView.text_order_type.setTextColor(context.getResources().getColor(R.color.tv_face_gray));
        // Only the value part of the KeyValue is displayed. Its key is not used here.
        holderView.text_order_type.setText(method_payment.get(i).value);
        // With index 3, position 3 gets the selected background and white text, and every other
        // cell stays gray.
        if (index == i) {
            holderView.rl_order_type.setBackgroundResource(R.drawable.buttonstyle4);
            holderView.text_order_type.setTextColor(context.getResources().getColor(R.color.white));
        }
        // The arrow starts hidden on every bind so recycled cells do not inherit it.
        holderView.more_stop.setVisibility(View.GONE);
        // Only a list of exactly 8 options shows the down arrow, on its last cell at position 7.
        if (method_payment.size() == 8) {
            if (i == 7){
                holderView.more_stop.setVisibility(View.VISIBLE);
                holderView.more_stop.setImageResource(R.drawable.arrow_under_grey);
            }
        }
        // The up arrow goes on position 12 whatever the size. This requires at least 13 options to
        // appear.
        if (i == 12){
            holderView.more_stop.setVisibility(View.VISIBLE);
            holderView.more_stop.setImageResource(R.mipmap.arrow_on_grey);
        }


        return view;
    }

    class HolderView {
        private RelativeLayout rl_order_type;
        private TextView text_order_type;
        private ImageView imageView_selected;
        private ImageView more_stop;
    }
}
