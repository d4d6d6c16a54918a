/*
 * Shows a list of addresses as rows with name, phone, mobile, province, city and a checkbox, and
 * keeps exactly one address selected once the user taps a checkbox. A tap clears the checked flag
 * on every item, checks the tapped one, rebinds all rows and reports the address to the listener.
 * getSelectedAddress then reads that flag back from the list. Delete taps are only passed to the
 * listener with the row position; add and removeAt change the list this adapter holds and notify
 * the RecyclerView. The list is stored by reference, so changes made here and by the caller affect
 * the same object.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Address;
import com.evvidor.seminarma.others.component.smoothcheckbox.SmoothCheckBox;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Address> feedItemList;
    private OnAddressListener listener;

    public AddressAdapter(ArrayList<Address> feedItemList, Context context) {
        this.feedItemList = feedItemList;
        this.context = context;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public AddressAdapter setOnAddressListener(OnAddressListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate
                (R.layout.adapter_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount already returns 0 for a null list, so this guard only matters if the list
        // empties between counting and binding.
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            return;
        }

        Address address = feedItemList.get(position);

        holder.txt_address.setText(address.getAdrress());
        holder.user_name.setText(address.getName());
        holder.phone.setText(address.getPhone());
        holder.mobile.setText(address.getMobile());
        holder.province.setText(address.getState());
        holder.city.setText(address.getCity());

        // The listener is detached first because setChecked would otherwise fire the handler left
        // from the row this recycled holder showed before. That handler would clear every
        // selection and select the old item.
        holder.check_address.setOnCheckedChangeListener(null);
        holder.check_address.setChecked(address.isChecked());

        // A fresh handler is attached on each bind so that it captures this row's address and
        // holder.
        holder.check_address.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // Every change to the box, including unchecking, ends with this address as the
                // only checked item. Tapping an already checked box therefore leaves it selected.
                // The listener is not called in that case, because isChecked is false.
                unCheckedAllAddresses();
                address.setChecked(true);
                // This detaches the listener so that reapplying the state cannot re-enter the
                // handler. notifyDataSetChanged then rebinds the row and attaches a new one.
                holder.check_address.setOnCheckedChangeListener(null);
                holder.check_address.setChecked(address.isChecked());
                notifyDataSetChanged();
                if (isChecked && listener != null) {
                    listener.onClickAddressItem(address);
                }
            }
        });

        holder.ic_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // position is the value captured at bind time. removeAt rebinds the rows that
                    // follow the removed one so their captured positions move up.
                    listener.onClickDeleteItem(address, position);
                }
            }
        });

    }

    /**
     * Clears the flag on every item. The checkbox handler relies on this before it sets a single
     * selection.
     */
    private void unCheckedAllAddresses() {
        for (Address address : feedItemList) {
            address.setChecked(false);
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so onBindViewHolder is never asked to bind one.
        return feedItemList != null ? feedItemList.size() : 0;
    }

    /**
     * Adds to an empty list too; on a null list the call is ignored.
     * New entries go to the top unchecked, so the current selection stays.
     */
    public void add(Address address){
        if(feedItemList == null){
            return;
        }
        // Index 0 puts the new address first. The full refresh rebinds every row because all
        // positions shift.
        feedItemList.add(0, address);
        address.setChecked(false);
        notifyDataSetChanged();
    }

    /**
     * ArrayList.remove throws for a position outside 0..size-1. With four items, removeAt(1)
     * leaves three, and notifyItemRangeChanged(1, 3) rebinds the rows from index 1 onward so their
     * delete handlers get the new positions.
     */
    public void removeAt(int position) {
        feedItemList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, feedItemList.size());
    }

    /**
     * Returns the first checked address, or null when no tap has selected one yet. The checkbox
     * handler makes sure at most one is checked.
     */
    public Address getSelectedAddress() {
        for (Address address : feedItemList) {
            if (address.isChecked()) {
                return address;
            }
        }
        return null;
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets values on
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_address;
        private SmoothCheckBox check_address;
        private TextView user_name;
        private TextView province;
        private TextView city;
        private TextView phone;
        private TextView mobile;
        private ImageView ic_delete;

        public ViewHolder(@NonNull View view) {
            super(view);

            txt_address = view.findViewById(R.id.txt_address);
            check_address = view.findViewById(R.id.chB_add);
            user_name = view.findViewById(R.id.txt_name);
            province = view.findViewById(R.id.txt_province);
            city = view.findViewById(R.id.txt_city);
            phone = view.findViewById(R.id.txt_phone);
            mobile = view.findViewById(R.id.txt_mobile);
            ic_delete = view.findViewById(R.id.ic_arrow_close);
        }
    }

    /**
     * Callbacks for the row actions. onClickAddressItem fires only when a tap checks the box;
     * onClickDeleteItem receives the bind-time position.
     */
    public interface OnAddressListener {
        void onClickAddressItem(Address address);

        void onClickDeleteItem(Address address, int pos);
    }
}
