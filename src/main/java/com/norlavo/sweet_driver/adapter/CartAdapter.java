/*
 * Binds each Cart of the given list to a custom_cart_item row. onCreateViewHolder inflates the
 * row, and its ViewHolder looks up the three MyTextView fields once. onBindViewHolder then fills
 * those fields from the Cart at that position, and getItemCount reports the list's size.
 */
package com.norlavo.sweet_driver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlavo.sweet_driver.R;
import com.norlavo.sweet_driver.model.Cart;
import com.norlavo.sweet_driver.view.MyTextView;

import java.util.ArrayList;

/**
 * Shows an order's cart lines inside its custom_order_item row, one custom_cart_item each.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    /**
     * The list is kept by reference, not copied, so later changes to it show only once the
     * RecyclerView is told of them.
     */
    ArrayList<Cart> mItems;
    Context mContext;

    public CartAdapter(ArrayList<Cart> items, Context context) {
        mItems = items;
        mContext = context;
    }

    @Override
    public CartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_cart_item, parent, false);
        return new CartAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CartAdapter.ViewHolder holder, int position) {
        holder.mTxtName.setText(mItems.get(position).getName());
        holder.mTxtQuantity.setText(mItems.get(position).getQuantity() + " x");
        // Quantity gets a trailing " x" and price gets a space and the cart_currency string, so a
        // line with quantity "2" and price "30" reads "2 x" and "30 " followed by the currency.
        holder.mTxtPrice.setText(mItems.get(position).getPrice() + " " + mContext.getString(R.string.cart_currency));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public MyTextView mTxtName, mTxtQuantity, mTxtPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtName = itemView.findViewById(R.id.txt_cart_name);
            mTxtQuantity = itemView.findViewById(R.id.txt_cart_quantity);
            mTxtPrice = itemView.findViewById(R.id.txt_cart_price);
        }
    }
}
