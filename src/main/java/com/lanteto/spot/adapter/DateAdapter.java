/*
 * Binds a list of DateEntity items to item_date views, showing each day's weekday and dotted date
 * and marking the checked item through the view's selected state. setData swaps in the whole list
 * and redraws. A tap only reports the position and item to the listener: the adapter never changes
 * which item is checked, so a new selection shows only after the list is updated and the adapter
 * is notified.
 */
package com.lanteto.spot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanteto.spot.R;
import com.lanteto.spot.bean.DateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of dates (weekday over M/d); the checked one is highlighted, a tap is handed on.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {
    public interface OnDateClickListener {
        void onDateClick(int position, DateEntity dateEntity);
    }

    public final Context context;
    public List<DateEntity> data = new ArrayList<>();
    public OnDateClickListener onDateClickListener;

    public DateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes made to that list later appear on the
     * next bind.
     */
    public void setData(List<DateEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_date, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DateEntity date = data.get(position);
        holder.tvWeek.setText(date.getWeek());
        holder.tvDate.setText(date.getDateDot());
        // The selected state lets state-based drawables in item_date follow the checked flag.
        holder.itemView.setSelected(date.isChecked());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind time, because the holder may
            // have moved since then; NO_POSITION means the item is no longer laid out, and the tap
            // is dropped.
            int pos = holder.getAdapterPosition();
            if (onDateClickListener != null && pos != RecyclerView.NO_POSITION) {
                onDateClickListener.onDateClick(pos, data.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvWeek;
        public final TextView tvDate;

        public ViewHolder(View view) {
            super(view);
            tvWeek = view.findViewById(R.id.tvWeek);
            tvDate = view.findViewById(R.id.tvDate);
        }
    }
}
