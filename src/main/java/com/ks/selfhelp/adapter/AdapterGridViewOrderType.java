/*
 * Shows a grid of string options with one highlighted selection and an optional arrow icon on
 * certain cells. setSeclection stores the selected index, and getView paints each cell from that
 * index. Each call first resets a cell to the plain style and then applies the highlight if its
 * position matches. The arrow icon depends on the list size and position: it points down on the
 * eighth cell of an eight-item list and up on the thirteenth cell.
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

import java.util.ArrayList;

public class AdapterGridViewOrderType extends BaseAdapter {

    private ArrayList<String> method_payment;
    private Context context;
    /**
     * Selected position. It defaults to 0, so the first option shows as selected until
     * setSeclection is called.
     */
    private int index;

    public AdapterGridViewOrderType(Context context, ArrayList<String> method_payment) {
        this.context = context;
        this.method_payment = method_payment;
    }

    /**
     * Only stores the index. The grid repaints with the new highlight after the caller calls
     * notifyDataSetChanged.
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

        // The plain background and gray text are applied first on every call, because a recycled
        // cell may still carry the highlight from another position.
        holderView.rl_order_type.setBackgroundResource(R.drawable.buttonstyle10);
        holderView.text_order_type.setTextColor(context.getResources().getColor(R.color.tv_face_gray));
        holderView.text_order_type.setText(method_payment.get(i));
        // For example, with index 2, only the cell at position 2 gets the selected background and
        // white text.
        if (index == i) {
            holderView.rl_order_type.setBackgroundResource(R.drawable.buttonstyle4);
            holderView.text_order_type.setTextColor(context.getResources().getColor(R.color.white));
        }
        // The arrow is hidden by default so recycled cells do not keep it.
        holderView.more_stop.setVisibility(View.GONE);
        // With exactly 8 options, the last cell (position 7) shows a down arrow. Any other size
        // shows no arrow there.
        if (method_payment.size() == 8) {
            if (i == 7){
                holderView.more_stop.setVisibility(View.VISIBLE);
                holderView.more_stop.setImageResource(R.drawable.arrow_under_grey);
            }
        }
        // Position 12 shows an up arrow at any list size, but only lists of at least 13 options
        // ever reach it.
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
