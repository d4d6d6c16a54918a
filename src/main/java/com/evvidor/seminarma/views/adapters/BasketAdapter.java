/*
 * Shows basket items as rows with a name, a price in toman and a close icon. Tapping close hands
 * the item to the listener and hides that row's view. The adapter itself never removes items or
 * notifies the RecyclerView of changes.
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
import com.evvidor.seminarma.models.model.Basket;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class BasketAdapter extends RecyclerView.Adapter<BasketAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Basket> feedItemList;
    private OnProductListener onProductListener;

    public BasketAdapter(Context context, ArrayList<Basket> feedItemList) {
        this.context = context;
        this.feedItemList = feedItemList;
    }

    /**
     * Returns this so the call can be chained after the constructor. Until a listener is set,
     * close taps do nothing.
     */
    public BasketAdapter setOnProductListener(OnProductListener onProductListner) {
        this.onProductListener = onProductListner;
        return this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context; the stored context field is not used in this class.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_basket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // getItemCount returns 0 for null, so this only matters if the list empties between
        // counting and binding.
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            return;
        }
        final Basket basket = feedItemList.get(position);

        holder.title.setText(basket.getName());
        // The price is shown with a Persian currency suffix, so a price of 25000 shows "25000
        // تومان".
        holder.price.setText(basket.getPrice()+ " تومان");
        // A recycled holder may come from a row hidden by its close tap.
        holder.root_product_basket.setVisibility(View.VISIBLE);
        holder.ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is hidden only when a listener exists to receive the item. Without one,
                // the tap leaves the row visible.
                if (onProductListener != null){
                    onProductListener.onClickProductItem(basket);
                    // Hides the row view without removing the item from feedItemList, so
                    // getItemCount still counts it. onBindViewHolder shows the row again.
                    holder.root_product_basket.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        return feedItemList != null ? feedItemList.size() : 0;
    }

    /**
     * Holds the row's views, looked up once per created holder. root_product_basket is the view
     * the close tap hides.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView price;
        private ImageView ic_close;
        private ViewGroup root_product_basket;

        public ViewHolder(@NonNull View view) {
            super(view);

            title = view.findViewById(R.id.txt_title_product);
            price = view.findViewById(R.id.txt_price_product);
            ic_close = view.findViewById(R.id.ic_arrow_close);
            root_product_basket = view.findViewById(R.id.btn_root_offer_sub);


        }
    }

    public interface OnProductListener {
        void onClickProductItem(Basket basket);
    }
}
