/*
 * Binds EmoticonItem rows to item_style views and shows only each item's text; template and locked
 * are not read here. Every button of a row goes through the holder's single onClick, which turns
 * the button id into one StyleAdapterListener call with the row's adapter position. The listener
 * must therefore be set before the first tap.
 */
package com.tordatix.gbgbwhatslatestgb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordatix.gbgbwhatslatestgb.R;
import com.tordatix.gbgbwhatslatestgb.model.EmoticonItem;

import java.util.ArrayList;

/**
 * Shows each item's text with four buttons, Copy, Share, WhatsApp and Use, that hand the row's
 * position to the listener.
 */
public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private ArrayList<EmoticonItem> items = new ArrayList<>();
    private StyleAdapterListener listener;

    /**
     * Every list shows the same rows, whatever mode it hands in.
     */
    public StyleAdapter(Context context, int mode) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<EmoticonItem> items) {
        // Only the reference is swapped, with no notify call, so redrawing the list is left to the
        // caller.
        this.items = items;
    }

    public void setListener(StyleAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_style, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(items.get(position).text);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each holder is the click listener for its own four buttons.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView text;

        ViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.txt_style);
            view.findViewById(R.id.btn_copy).setOnClickListener(this);
            view.findViewById(R.id.btn_share).setOnClickListener(this);
            view.findViewById(R.id.btn_whatsapp).setOnClickListener(this);
            view.findViewById(R.id.btn_use).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition gives NO_POSITION while a row is being removed or the list awaits
            // its next layout; returning here keeps -1 from reaching the listener.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int id = view.getId();
            if (id == R.id.btn_copy) {
                listener.onCopy(position);
            } else if (id == R.id.btn_share) {
                listener.onShareText(position);
            } else if (id == R.id.btn_whatsapp) {
                listener.onShareToWhatsApp(position);
            } else {
                listener.onOpenChat(position);
            }
        }
    }

    /**
     * Each call gets an adapter position into the list last handed to setItems.
     */
    public interface StyleAdapterListener {
        void onShareText(int position);

        void onShareToWhatsApp(int position);

        void onOpenChat(int position);

        void onCopy(int position);
    }
}
