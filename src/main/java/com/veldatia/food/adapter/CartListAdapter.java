/*
 * Renders cart items in a list, using the base adapter's holder to look up each row's child views.
 * Each row shows the image, title, unit price and quantity. The global edit mode and the item's
 * type decide whether a selection toggle or the plus and minus buttons appear, and items that
 * cannot be sold are dimmed. The plus and minus buttons use one listener class that changes the
 * item's quantity in place and reports the new value through quantityListener. The listener does
 * not rewrite the quantity text, so the shown number changes only when the owner redraws the list.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veldatia.food.R;
import com.veldatia.food.model.CartGoods;
import com.veldatia.food.shop.CartActivity;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.NumberUtils;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CartListAdapter extends SimpleBaseAdapter {

    public List<CartGoods>                goods;
    private Context                       context;
    /**
     * If this stays null, the plus and minus buttons change nothing, because the quantity is only
     * modified inside the listener call.
     */
    public  onEditGoodQuantityListener quantityListener;

    public CartListAdapter(Context context, List<CartGoods> goods) {
        super(context, goods);
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cart;
    }

    @Override
    public View getView(int i, View view, ViewHolder viewHolder) {
        // Read at bind time, so switching edit mode only shows once the list is redrawn.
        Boolean isEdit = CartActivity.isEditMode;
        final CartGoods cartGoods = goods.get(i);
        LinearLayout llTittle = (LinearLayout) viewHolder.getView(R.id.ll_title);
        LinearLayout llEdit = (LinearLayout) viewHolder.getView(R.id.ll_edit);
        TextView tvState = (TextView) viewHolder.getView(R.id.tv_goods_state);
        ToggleButton tb = (ToggleButton) viewHolder.getView(R.id.tb_cart);
        ImageView iv = (ImageView) viewHolder.getView(R.id.iv_goods);
        TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_goods_title);
        TextView tvPrice = (TextView) viewHolder.getView(R.id.tv_price_value);
        Button btnCrease = (Button) viewHolder.getView(R.id.btn_decrease);
        Button btnRaise = (Button) viewHolder.getView(R.id.btn_increase);
        TextView tvSum = (TextView) viewHolder.getView(R.id.tv_goods_num);
        // Reset on every bind because row views are reused.
        tb.setChecked(cartGoods.isChecked);

        ImageLoader.displayImage(iv, cartGoods.thumb_photo_url);
        tvTitle.setText(cartGoods.title);

        tvPrice.setText(context.getString(R.string.unit_rmb) + NumberUtils.format(cartGoods.base_price));
        tvSum.setText(String.valueOf(cartGoods.quantity));
        // Each button gets its own listener instance; the button passed in is the one that
        // instance enables or disables.
        onCreaseClickListener clickListener = new onCreaseClickListener(tvSum, btnCrease, cartGoods);
        btnCrease.setOnClickListener(clickListener);
        btnRaise.setOnClickListener(new onCreaseClickListener(tvSum, btnRaise, cartGoods));
        // Minus is usable only above 1; a quantity of 1 disables it so the count cannot drop below
        // 1 from the row.
        if (cartGoods.quantity > 1) {
            btnCrease.setEnabled(true);
            btnCrease.setBackgroundResource(R.drawable.uchoice_minus_btn_selector);
        } else {
            btnCrease.setEnabled(false);
        }

        // An item with a non-empty type never shows the toggle or the buttons. Otherwise edit mode
        // shows the toggle, and normal mode shows the buttons.
        if (!TextUtils.isEmpty(cartGoods.type)) {
            tb.setVisibility(View.GONE);
            btnCrease.setVisibility(View.GONE);
            btnRaise.setVisibility(View.GONE);
        } else {
            if (isEdit) {
                tb.setVisibility(View.VISIBLE);
                btnCrease.setVisibility(View.GONE);
                btnRaise.setVisibility(View.GONE);
            } else {
                tb.setVisibility(View.GONE);
                btnCrease.setVisibility(View.VISIBLE);
                btnRaise.setVisibility(View.VISIBLE);
            }
        }

        if (cartGoods.can_sale) {
            tvPrice.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
            llTittle.setAlpha(1f);
        } else {
            // The state text is replaced only when msg is non-empty; otherwise the view keeps
            // whatever text it already had.
            if (!TextUtils.isEmpty(cartGoods.msg)) {
                tvState.setText(cartGoods.msg);
            }
            tvPrice.setVisibility(View.GONE);
            tvState.setVisibility(View.VISIBLE);
            llEdit.setVisibility(View.GONE);
            // Unsellable rows lose the price and the edit area, and the title block is drawn at
            // half opacity.
            llTittle.setAlpha(0.5f);
        }

        return view;
    }

    private class onCreaseClickListener implements View.OnClickListener {

        Button     button;
        TextView   quantityView;
        CartGoods cartGoods;

        public onCreaseClickListener(TextView quantityView, Button action, CartGoods
                cartGoods) {
            this.quantityView = quantityView;
            button = action;
            this.cartGoods = cartGoods;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Rapid repeat taps are dropped but still recorded by the tracker before returning.
            if (ViewUtils.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            switch (v.getId()) {
                case R.id.btn_increase:
                    if (quantityListener != null) {
                        // The pre-increment runs only when a listener exists; a quantity of 2
                        // becomes 3, and 3 is reported.
                        quantityListener.onQuantityChanged(cartGoods.goods_id, ++cartGoods.quantity);
                    }

                    // Here the button is the plus button itself, so these calls just keep it
                    // enabled and clickable.
                    button.setEnabled(true);
                    button.setClickable(true);
                    break;
                case R.id.btn_decrease:
                    // The limit check reads the number shown on screen, not cartGoods.quantity;
                    // with "3" shown, the quantity becomes 2 and 2 is reported.
                    if (Integer.parseInt(String.valueOf(quantityView.getText())) > 1) {
                        if (quantityListener != null) {
                            quantityListener.onQuantityChanged(cartGoods.goods_id, --cartGoods.quantity);
                        }

                        // The text is read again after the callback, so minus is disabled only if
                        // the shown number already reads 1 here, which depends on the listener
                        // having rewritten it during the call.
                        if (Integer.parseInt(String.valueOf(quantityView.getText())) == 1) {
                            button.setEnabled(false);
                            button.setClickable(false);
                        }
                    }
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public interface onEditGoodQuantityListener {
        /**
         * Receives the goods id and the quantity after the change.
         */
        void onQuantityChanged(int goodsId, int quantity);
    }

    public void setOnEditGoodQuantityListener(onEditGoodQuantityListener listener) {
        this.quantityListener = listener;
    }
}
