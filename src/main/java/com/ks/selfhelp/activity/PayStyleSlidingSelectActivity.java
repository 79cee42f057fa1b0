package com.ks.selfhelp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ks.selfhelp.R;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.okhttp.EStringUtils;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all state for one selection session; nothing is saved until the user confirms in the OK
 * dialog.
 */
public class PayStyleSlidingSelectActivity extends BaseActivity {

    private static final String TAG = PayStyleSlidingSelectActivity.class.getSimpleName();

    private DiscreteScrollView mDiscreteScrollView;
    private LinearLayout mIndicatorLayout;
    private Button mOkButton;
    /**
     * Kept as a field so updateAllCardSelection and the restore response can rebind every card
     * after mSelectedPosition changes.
     */
    private ImageAdapter mAdapter;
    //内置的6张图片
    private int[] imageResIds = {R.drawable.pay_style_default,R.drawable.pay_style1, R.drawable.pay_style2, R.drawable.pay_style3, R.drawable.pay_style4,R.drawable.pay_style5};
    /**
     * Maps the server's stored str_value back to a card index, used only when restoring the saved
     * style in initScrollViewPosition.
     */
    private Map<String, Integer> positionOfStyle = new HashMap<>();
    /**
     * Maps a card index to the str_value sent by okEventHttp; filled for indices 0 to 5, so every
     * card index has a key.
     */
    private Map<Integer, String> styleOfPosition = new HashMap<>();
    /**
     * Labels shown on the cards and in the confirmation toast, index-aligned with imageResIds so
     * card n shows image n with title n.
     */
    private String[] imageTitles = {"默认样式","样式1", "样式2", "样式3", "样式4","样式5"};
    private OkHttpHelper mHttpHelper;
    /**
     * Both come from intent extras and are sent with every request; they are null if the caller
     * did not supply the extras.
     */
    private String merchantNum;
    private String jwtToken;

    //指示器列表
    private List<ImageView> mIndicators = new ArrayList<>();

    //记录当前被选中的卡片位置
    private int mSelectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_style_sliding_select);
        // One helper instance is reused for all four kinds of request this screen makes.
        mHttpHelper = OkHttpHelper.getInstance(PayStyleSlidingSelectActivity.this);

        merchantNum = getIntent().getStringExtra("MERCHANT_NUM");
        jwtToken = getIntent().getStringExtra("JWT_TOKEN");

        // positionOfStyle and styleOfPosition are inverses and must match the order of imageResIds and
        // imageTitles: the key at index n names card n. They are filled before
        // setupDiscreteScrollView because the initial-position response reads positionOfStyle.
        positionOfStyle.put("default",0);
        positionOfStyle.put("style1",1);
        positionOfStyle.put("style2",2);
        positionOfStyle.put("style3",3);
        positionOfStyle.put("style4",4);
        positionOfStyle.put("style5",5);

        styleOfPosition.put(0,"default");
        styleOfPosition.put(1,"style1");
        styleOfPosition.put(2,"style2");
        styleOfPosition.put(3,"style3");
        styleOfPosition.put(4,"style4");
        styleOfPosition.put(5,"style5");
        // initViews must run first because the setup methods use mDiscreteScrollView and
        // mIndicatorLayout. Indicators are built last, so a restore response arriving before they
        // exist would find mIndicators empty and update none.
        initViews();
        setupDiscreteScrollView();
        setupIndicators();
    }

    private void initViews() {
        mDiscreteScrollView = findViewById(R.id.discreteScrollView);
        mIndicatorLayout = findViewById(R.id.indicatorLayout);
        mOkButton = findViewById(R.id.ok);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSelectedPosition is the last item reported by the carousel or restored from the
                // server, always within 0 to 5 for six cards.
                String selectedTitle = imageTitles[mSelectedPosition];
                Toast.makeText(PayStyleSlidingSelectActivity.this, "已选择："+selectedTitle, Toast.LENGTH_SHORT).show();
                AlertDialog.Builder builder = new AlertDialog.Builder(PayStyleSlidingSelectActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("修改确认");
                builder.setMessage("确定修改？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mSelectedPosition != 4) {
                            okEventHttp(mSelectedPosition);
                        } else {
                            //先检测  有没有这个 分享小城 商城
                            checkStyle4();

                        }
                    }
                });
                builder.create().show();
            }
        });
        // Back closes the screen without saving; nothing already sent is undone.
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Maps a card position to the saved pair: int_value is "1" for positions 2 and 3, "2" for
     * position 4 and "0" otherwise; str_value is the styleOfPosition value. For example, position 3 sends
     * int_value "1" and str_value "style3".
     */
    private void okEventHttp(int position) {
        // For positions 0 to 5 this yields "default" or "style1" to "style5". For example,
        // position 0 sends str_value "default" with int_value "0".
        String type = styleOfPosition.get(position);
        String type_id = "0";
        switch (position) {
            case 2:
            case 3:
                type_id = "1";
                break;
            case 4:
                type_id = "2";
                break;
        }



        // Save endpoint for the virtual-table record; the same table, field and key are read back
        // by initScrollViewPosition.
        String url = HttpPath.httpPath5() + "business/core-virtual-table-extend/save";
        Map<String, Object> mapHeader = new HashMap<String, Object>();
        // The JWT travels as a request header here, unlike createStyle4, which puts it in the
        // query string.
        mapHeader.put("jwtToken", jwtToken);
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("table_name", "selfpay_payment_custom_style");
        mapParam.put("field_name", "merchant");
        // The merchant number is the record's primary key, so each merchant holds one saved style
        // that a later save overwrites.
        mapParam.put("primary_key_value", merchantNum);
        mapParam.put("int_value", type_id);
        mapParam.put("str_value", type);

        mHttpHelper.postFormData(url, mapHeader, mapParam, PayStyleSlidingSelectActivity.this, new FBSimpleCallBack<JSONObject>(PayStyleSlidingSelectActivity.this) {
            @Override
            public void onFail(Request request, IOException e) {
                Toast.makeText(PayStyleSlidingSelectActivity.this, "修改失败", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onSuccess(Response response, JSONObject jsonObject) {
                try {
                    // code is read as a string and compared to "SUCCESS" ignoring case. Any other
                    // value shows the server's message instead of the success toast.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if ("SUCCESS".equalsIgnoreCase(code)) {
                        Toast.makeText(PayStyleSlidingSelectActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PayStyleSlidingSelectActivity.this, message, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // A malformed response is only printed; the user sees no toast in that case.
                    e.printStackTrace();
                }
            }

            // Both onFail and onError tell the user the change failed, so every failure path of
            // the save gives feedback.
            public void onError(Response response, int code, String msg, Exception e) {
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
                Toast.makeText(PayStyleSlidingSelectActivity.this, "修改失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    /**
     * Asks the mall service whether a mall exists for this merchant number. Code 0 saves style 4
     * straight away; any other code tries to create the mall first.
     */
    private void checkStyle4() {
        String url = HttpPath.httpPath5() + "mall/index.php?r=api/index/merchant-num-query-mall&merchant_num="+merchantNum;
        Map<String, Object> mapHeader = new HashMap<String, Object>();
        mapHeader.put("jwtToken", jwtToken);
        HashMap<String, String> mapParam = new HashMap<String, String>();

        // onFail and onError give the user no message here, so a network failure ends the card 4
        // flow silently apart from a log line.
        mHttpHelper.get(url, mapHeader, mapParam, PayStyleSlidingSelectActivity.this, new FBSimpleCallBack<JSONObject>(PayStyleSlidingSelectActivity.this) {
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, JSONObject jsonObject) {
                try {
                    // Here code is numeric, unlike the save response. An exception, such as a
                    // missing code failing to unbox, lands in the catch below and nothing is
                    // saved.
                    Integer code = jsonObject.getInteger("code");
                    String message = jsonObject.getString("message");
                    if (code==0){
                        okEventHttp(4);
                    } else {
                        createStyle4();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onError(Response response, int code, String msg, Exception e) {
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
            }
        });
    }

    /**
     * Initialises a mall for the merchant with fixed scenario parameters in the query string and
     * sends no headers. Only a code 0 reply continues to okEventHttp(4).
     */
    private void createStyle4() {
        String mallUrl= HttpPath.httpPath5() + "mall/index.php?r=api/mall/init&union_platform=yiling&business_scenario=suoketong&pay_after_use_version=pay_after_use_anxinfu&merchant_num="+merchantNum+"&jwt_token="+jwtToken;

        HashMap<String, Object> header = new HashMap<String, Object>();
        HashMap<String, String> params = new HashMap<String, String>();

        mHttpHelper.get(mallUrl, header, params, PayStyleSlidingSelectActivity.this, new FBSimpleCallBack<JSONObject>(PayStyleSlidingSelectActivity.this) {
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, JSONObject jsonObject) {
                try {
                    Integer code = jsonObject.getInteger("code");
                    String message = jsonObject.getString("message");
                    if (code==0) {
                        okEventHttp(4);
                    } else {
                        // On a non-zero code the server's message is shown in a warning dialog and
                        // the style is not saved.
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayStyleSlidingSelectActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setTitle("警告");
                        builder.setMessage(message);
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors here are only logged, so the user gets no sign that style 4 was not applied.
            public void onError(Response response, int code, String msg, Exception e) {
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
            }
        });
    }


    /**
     * Configures the carousel, attaches its listeners, then restores the saved position. The
     * adapter must be set before initScrollViewPosition, whose response scrolls the view and
     * notifies the adapter.
     */
    private void setupDiscreteScrollView() {
        mAdapter = new ImageAdapter();
        mDiscreteScrollView.setAdapter(mAdapter);
        // A 200 ms transition per item; a fling faster than the 1200 threshold below moves on to
        // the next item.
        mDiscreteScrollView.setItemTransitionTimeMillis(200);
        mDiscreteScrollView.setSlideOnFling(true);
        mDiscreteScrollView.setSlideOnFlingThreshold(1200);
        // The centred card is drawn at full size and cards beside it shrink to as little as 80%,
        // scaled about their centres.
        mDiscreteScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMaxScale(1)
                .setMinScale(0.8f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build());

        // Only scroll end is handled: rebinding once the scroll has settled moves the selected
        // border to the new centre card without redrawing during the scroll.
        mDiscreteScrollView.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<ImageAdapter.ViewHolder>() {
            @Override
            public void onScrollStart(@NonNull ImageAdapter.ViewHolder currentItemHolder, int adapterPosition) {
            }

            @Override
            public void onScrollEnd(@NonNull ImageAdapter.ViewHolder currentItemHolder, int adapterPosition) {
                updateAllCardSelection();
            }

            @Override
            public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable ImageAdapter.ViewHolder currentHolder, @Nullable ImageAdapter.ViewHolder newCurrent) {
            }
        });
        mDiscreteScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<ImageAdapter.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable ImageAdapter.ViewHolder viewHolder, int adapterPosition) {
                // Fires when the centred item changes. It updates the selection and indicators at
                // once, while the card borders wait for onScrollEnd.
                mSelectedPosition = adapterPosition;
                updateIndicators(adapterPosition);
            }
        });


        // Runs asynchronously; until its response arrives, card 0 stays selected by default.
        initScrollViewPosition();
    }

    private void initScrollViewPosition() {
        // Reads back the record written by okEventHttp for this merchant, with the key passed in
        // the query string.
        String url= HttpPath.httpPath5() + "business/core-virtual-table-extend/item?table_name=selfpay_payment_custom_style&field_name=merchant&primary_key_value="+merchantNum;

        Map<String, Object> header = new HashMap<String, Object>();
        header.put("jwtToken", jwtToken);
        HashMap<String, String> params = new HashMap<String, String>();

        mHttpHelper.get(url, header, params, PayStyleSlidingSelectActivity.this, new FBSimpleCallBack<JSONObject>(PayStyleSlidingSelectActivity.this) {
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, JSONObject jsonObject) {
                try {
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Each level (data, virtual_table_extend, a non-blank str_value) must be
                    // present. If any is missing the code falls through to the second log line and
                    // the default selection stays.
                    if ("SUCCESS".equalsIgnoreCase(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data!=null){
                            JSONObject virtual_table_extend = data.getJSONObject("virtual_table_extend");
                            if (virtual_table_extend!=null){
                                String str_value = virtual_table_extend.getString("str_value");
                                if (EStringUtils.isNotBlank(str_value)) {
                                    // str_value must be one of the positionOfStyle keys. Any exception in
                                    // this block is caught below, and the selection then stays
                                    // where it was.
                                    mSelectedPosition = positionOfStyle.get(str_value);
                                    // Indicators are set explicitly because scrollToPosition may
                                    // not trigger the item-change listener, which normally does
                                    // this.
                                    updateIndicators(mSelectedPosition);
                                    mDiscreteScrollView.scrollToPosition(mSelectedPosition);
                                    //需要手动刷新列表
                                    mAdapter.notifyDataSetChanged();
                                    // Returning here skips the failure log that follows for the
                                    // success-but-empty case.
                                    return;
                                }
                            }
                        }
                        // Reached when the code is SUCCESS but no usable saved style was found,
                        // such as a merchant that has never saved one.
                        Log.i(TAG,"获取初始化选择样式Http获取失败2："+message);
                    } else {
                        Log.i(TAG,"获取初始化选择样式Http获取失败1："+message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed restore is only logged; the screen stays usable with card 0 selected.
            public void onError(Response response, int code, String msg, Exception e) {
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
            }
        });
    }

    //设置指示器
    private void setupIndicators() {
        // Clearing both the views and the list keeps mIndicators index-aligned with the cards if
        // this method runs again.
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();

        // 设置指示器容器的 LayoutParams，宽度占满，高度自适应
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        mIndicatorLayout.setLayoutParams(containerParams);

        // One indicator per image, so indicator i corresponds to card i and updateIndicators can
        // use the index directly.
        for (int i = 0; i < imageResIds.length; i++) {
            // 创建指示器布局
            LinearLayout indicatorLayout=new LinearLayout(this);
            indicatorLayout.setOrientation(LinearLayout.VERTICAL);
            indicatorLayout.setGravity(Gravity.CENTER); // 设置指示器的摆放方式为居中
            // 每个指示器宽度按 weight 平均分配，高度固定
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                    0, // 宽度设置为 0，由 weight 决定
                    15 // 高度固定为 15 像素
            );
            indicatorParams.weight = 1; // 设置权重，所有指示器平均分配空间
            indicatorLayout.setLayoutParams(indicatorParams);

            // 创建 ImageView
            ImageView indicator = new ImageView(this);

            // 设置 ImageView 填满父布局
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            indicator.setLayoutParams(imageParams);

            // 设置指示器图片
            if (i == 0) {
                indicator.setImageResource(R.drawable.indicator_selected);
            } else {
                indicator.setImageResource(R.drawable.indicator_unselected);
            }

            indicator.setScaleType(ImageView.ScaleType.FIT_XY);
            indicatorLayout.addView(indicator); // 添加 ImageView
            mIndicatorLayout.addView(indicatorLayout); // 添加指示器布局到线性布局
            mIndicators.add(indicator); // 记录指示器
            // 添加点击事件，点击指示器切换到对应的 item
            final int position = i;
            indicatorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scrolling alone is enough: the carousel's item-change listener then updates
                    // mSelectedPosition and the indicators.
                    mDiscreteScrollView.smoothScrollToPosition(position);
                }
            });
        }
    }

    //更新指示器状态
    private void updateIndicators(int selectedPosition) {
        // Exactly one indicator is highlighted when selectedPosition is in range; an out-of-range
        // value leaves them all unselected.
        for (int i = 0; i < mIndicators.size(); i++) {
            if (i == selectedPosition) {
                mIndicators.get(i).setImageResource(R.drawable.indicator_selected);
            } else {
                mIndicators.get(i).setImageResource(R.drawable.indicator_unselected);
            }
        }
    }

    //更新卡片选择框状态
    private void updateAllCardSelection() {
        // A full rebind makes onBindViewHolder recompute every card's border and text colour from
        // mSelectedPosition.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels with the screen density and rounds. For example, 3 dp at density 1.5
     * gives 4.5, which rounds to 5 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    //适配器
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

        /**
         * The count follows imageResIds, so imageTitles and both style maps must have the same
         * number of entries.
         */
        @Override
        public int getItemCount() {
            return imageResIds.length;
        }

        @NonNull
        @Override
        public ImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_pay_style, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageAdapter.ViewHolder holder, int position) {
            // Both arrays are indexed by adapter position, which is always below getItemCount.
            holder.ivPayment.setImageResource(imageResIds[position]);
            holder.textName.setText(imageTitles[position]);

            // 设置选中或未选中效果
            boolean isSelected = (position == mSelectedPosition);
            // Selection is decided at bind time only, so changes to mSelectedPosition appear only
            // after a rebind.
            if (isSelected) {
                holder.cardView.setBackgroundResource(R.drawable.card_border_selected);
                holder.textName.setTextColor(Color.parseColor("#335FFC"));
            } else {
                // The else branch clears the border and resets the colour, so a recycled view that
                // once showed the selected card does not keep its look.
                holder.cardView.setBackground(null);
                holder.textName.setTextColor(Color.parseColor("#000000"));
            }
            // The position is stored on the view so the shared click logic can read it back when
            // the card is tapped.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tapped card is scrolled to the centre rather than selected directly; the
                    // item-change listener then records it as the selection.
                    int clickedPosition = (int) v.getTag();
                    // 点击卡片时，滑动到该位置
                    mDiscreteScrollView.smoothScrollToPosition(clickedPosition);
                }
            });
        }
        /**
         * Caches the three child views of a card so binding avoids repeated lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            CardView cardView; // 根布局
            ImageView ivPayment; // 支付图标
            TextView textName; // 文本内容


            ViewHolder(View itemView) {
                super(itemView);
                // The root of item_card_pay_style must be a CardView, or this cast throws when a
                // holder is created.
                cardView = (CardView) itemView; // 根布局
                ivPayment = itemView.findViewById(R.id.iv_payment);
                textName = itemView.findViewById(R.id.text_name);
            }
        }

    }
}
