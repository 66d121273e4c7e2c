/*
 * Shows a list of addresses in which tapping a row makes that address the only checked one,
 * reports it to the listener and redraws every row. The adapter works on the caller's list in
 * place, flipping each address's isChecked flag, so the caller sees the selection in its own
 * objects. Binding also records the checked address's id in selectedId, which the edit link passes
 * to the edit screen. The toggle only mirrors isChecked and is shown only when the adapter is
 * editable.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veldatia.food.R;
import com.veldatia.food.model.Address;
import com.veldatia.food.shop.AddressEditActivity;
import com.veldatia.food.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {
    private List<Address> addresses;
    private boolean       editable;
    private Activity      activity;
    /**
     * Holds the id of the last checked address seen during binding; it starts at 0 and is never
     * cleared by unchecked rows.
     */
    private int           selectedId;
    /**
     * May be null; the click handler checks it before calling, so selection still works with no
     * listener set.
     */
    public onReceivingAddressUpdateListener updateListener;

    public AddressListAdapter(Activity activity, List<Address> addresses, boolean isEditable) {
        this.activity = activity;
        this.addresses = addresses;
        this.editable = isEditable;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView              realNameView;
        public TextView              cellphoneView;
        public TextView              addressView;
        public TextView              editView;
        public ToggleButton          addressToggle;
        public LinearLayout contentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            realNameView = (TextView) itemView.findViewById(R.id.txt_real_name);
            cellphoneView = (TextView) itemView.findViewById(R.id.txt_cellphone);
            addressView = (TextView) itemView.findViewById(R.id.txt_address);
            editView = (TextView) itemView.findViewById(R.id.txt_edit);
            addressToggle = (ToggleButton) itemView.findViewById(R.id.toggle_address);
            // The toggle cannot change itself, so taps on it have no effect and its state comes
            // only from isChecked at bind time.
            addressToggle.setClickable(false);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View choicenessView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address_list, parent, false);
        ViewHolder vh = new ViewHolder(choicenessView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Address address = addresses.get(position);
        holder.realNameView.setText(address.real_name);
        holder.cellphoneView.setText(address.cellphone);
        // The parts are joined with no separator, and string concatenation turns a null part into
        // the text "null".
        holder.addressView.setText(address.province + address.city + address.district + address.street);
        if (!editable) {
            holder.addressToggle.setVisibility(View.GONE);
        } else {
            holder.addressToggle.setVisibility(View.VISIBLE);
        }
        // Set on every bind because holders are reused, so a recycled row would otherwise keep
        // another address's toggle state.
        holder.addressToggle.setChecked(address.isChecked);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is called before the other rows are cleared, so at that moment
                // other addresses may still be flagged as checked.
                address.isChecked = true;
                if (updateListener != null) {
                    updateListener.onAddressSelected(address);
                }

                // Uses the position captured at bind time; for example, tapping row 2 of 4 clears
                // rows 0, 1 and 3.
                for (int i = 0; i < addresses.size(); i++) {
                    if (i != position) {
                        addresses.get(i).isChecked = false;
                    }
                }
                // Rebinds every row so all toggles match the new flags and selectedId moves to the
                // newly checked address.
                notifyDataSetChanged();
                LogUtils.log("选中" + address.street);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The suffix is appended after setText replaced the text, so it never builds up on reused
        // views.
        if (address.isDefault) {
            SpannableString ss = new SpannableString(" [默认]");
            ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_progress)), 0,
                    ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.addressView.append(ss);
        }
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passes selectedId as it stands at tap time, which is not necessarily this row's
                // own id.
                AddressEditActivity.start(activity, address, selectedId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs after the click handlers are set, so a redraw updates the id that later edit taps
        // will send.
        if (address.isChecked) {
            selectedId = address.id;
        }
    }

    public interface onReceivingAddressUpdateListener {
        void onAddressSelected(Address address);
    }

    public void setOnReceivingAddressUpdateListener(onReceivingAddressUpdateListener listener) {
        this.updateListener = listener;
    }

}
