/*
 * Binds a list of orders to RecyclerView rows inflated from one order layout. Each row shows the
 * order's text fields, a nested list of its cart entries, a status button and a map icon.
 * Status-button clicks go back to the HomeFragment given to the constructor through sendStatus.
 * Map clicks open a Google Maps route directly from the adapter's context. The order list is kept
 * by reference, and each order's status string picks both the button label and the map
 * destination.
 */
package com.norlavo.sweet_driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlavo.sweet_driver.R;
import com.norlavo.sweet_driver.fragment.HomeFragment;
import com.norlavo.sweet_driver.model.Order;
import com.norlavo.sweet_driver.view.MyButton;
import com.norlavo.sweet_driver.view.MyTextView;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    ArrayList<Order> mItems;
    Context mContext;
    /**
     * When false, onBindViewHolder makes the map icon visible; when true, the icon keeps whatever
     * visibility the layout or an earlier bind left on it.
     */
    boolean IsHome;
    /**
     * Receives the current status code and order id on each status-button click; it decides what
     * follows.
     */
    HomeFragment mFragment;

    public HomeAdapter(ArrayList<Order> items, Context context, boolean IsHome, HomeFragment fragment) {
        mItems = items;
        mContext = context;
        this.IsHome = IsHome;
        this.mFragment = fragment;
    }

    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves it to the RecyclerView to add the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_order_item, parent, false);
        return new HomeAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final HomeAdapter.ViewHolder holder, final int position) {
        if (!IsHome) {
            holder.mImgMap.setVisibility(View.VISIBLE);
        }
        // Status is compared as a string, so a null status throws here. Codes "2" to "4" take the
        // label numbered one higher (stat_3 to stat_5), "5" hides the button, and any other value
        // leaves the text unchanged. Every status but "5" shows the button, as a reused row may
        // have hidden it.
        holder.mBtnStat.setVisibility(View.VISIBLE);
        if (mItems.get(position).getStatus().equals("1")) {
            holder.mBtnStat.setText(mContext.getString(R.string.stat_1));
        } else if (mItems.get(position).getStatus().equals("2")) {
            holder.mBtnStat.setText(mContext.getString(R.string.stat_3));
        } else if (mItems.get(position).getStatus().equals("3")) {
            holder.mBtnStat.setText(mContext.getString(R.string.stat_4));
        } else if (mItems.get(position).getStatus().equals("4")) {
            holder.mBtnStat.setText(mContext.getString(R.string.stat_5));
        } else if (mItems.get(position).getStatus().equals("5")) {
            holder.mBtnStat.setVisibility(View.GONE);
        }
        // SET VALUES TO VIEWS
        holder.mTxtName.setText(mItems.get(position).getName());
        holder.mTxtNote.setText(mItems.get(position).getNote());
        // Each amount is joined to the currency string with one space, so a price of 12 shows as
        // "12", a space, then the currency label; delivery and total follow the same pattern.
        holder.mTxtPrice.setText(mItems.get(position).getPrice() + " " + mContext.getString(R.string.cart_currency));
        holder.mTxtUser.setText(mItems.get(position).getUser_name());
        holder.mTxtDelivery.setText(mItems.get(position).getDelivery_charge() + " " + mContext.getString(R.string.cart_currency));
        holder.mTxtTotal.setText(mItems.get(position).getTotal() + " " + mContext.getString(R.string.cart_currency));
        holder.mTxtAddress.setText(mItems.get(position).getUser_address());
        // Each bind sets a new vertical layout manager and a new CartAdapter for this order's
        // carts, so a reused row never keeps the previous order's items.
        holder.mRecyclerView.setHasFixedSize(true);
        holder.mRecyclerView.setNestedScrollingEnabled(true);
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        holder.mRecyclerView.setAdapter(new CartAdapter(mItems.get(position).getCarts(), mContext));

        // ON_CLICK_LISTENERS
        holder.mBtnStat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, but the status is read at click
                // time. A status of "1" leads to sendStatus(1, id), while a status that is not a
                // number makes Integer.parseInt throw NumberFormatException.
                mFragment.sendStatus(Integer.parseInt(mItems.get(position).getStatus()), mItems.get(position).getId());
            }
        });
        holder.mImgMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses "2" and "3" route from the current location to the branch coordinates;
                // every other status routes to the user's coordinates. With latitude 24.7 and
                // longitude 46.6, the URL ends in "&daddr=24.7,46.6".
                if (mItems.get(position).getStatus().equals("2") || mItems.get(position).getStatus().equals("3")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + "Current%20Location" + "&daddr=" + mItems.get(position).getBranch_latitude() + "," + mItems.get(position).getBranch_longitude()));
                    mContext.startActivity(browserIntent);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + "Current%20Location" + "&daddr=" + mItems.get(position).getUser_latitude() + "," + mItems.get(position).getUser_longitude()));
                    mContext.startActivity(browserIntent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the list held by reference, so orders the caller adds appear once it notifies the
        // adapter.
        return mItems.size();
    }

    /**
     * Finds each row's views once when the row is inflated, so every later bind reuses these
     * references instead of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public MyTextView mTxtName, mTxtPrice, mTxtDelivery, mTxtTotal, mTxtUser, mTxtNote, mTxtAddress;
        ImageView mImgMap;
        RecyclerView mRecyclerView;
        MyButton mBtnStat;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtName = itemView.findViewById(R.id.txt_order_shop_name);
            mTxtPrice = itemView.findViewById(R.id.txt_order_price);
            mTxtDelivery = itemView.findViewById(R.id.txt_order_delivery);
            mTxtTotal = itemView.findViewById(R.id.txt_order_total);
            mTxtUser = itemView.findViewById(R.id.txt_order_username);
            mTxtNote = itemView.findViewById(R.id.txt_order_note);
            mTxtAddress = itemView.findViewById(R.id.txt_order_user_address);
            mRecyclerView = itemView.findViewById(R.id.recycle);
            mBtnStat = itemView.findViewById(R.id.btn_change_stat);
            mImgMap = itemView.findViewById(R.id.img_map);
        }
    }
}
