/*
 * Keyword (or time) chips of the rule editors, in the grid the screen lays out. Every entry of the
 * list handed to setDatas is a chip with a delete mark, and one more item at the end adds an
 * entry. Taps go to the screen's OnItemClickListener: deleteposition for a delete mark, addonClick
 * for the add item, onClick and onLongClick for a chip itself.
 */
package com.torvetec.weishangpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvetec.weishangpro.R;

import java.util.ArrayList;
import java.util.List;

public class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.ViewHolder> {
    private Context context;
    private List<String> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public KeywordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the screen's own list, so the chips always show what the screen will save.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The last item is the add button.
        return position == datas.size() ? 1 : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType == 1 ? R.layout.item_keywordadd : R.layout.item_keyword, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.addonClick();
                }
            });
            return;
        }
        holder.keyword.setText(datas.get(position));
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION)
                    onItemClickListener.deleteposition(position, datas.get(position));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onLongClick(v, holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView keyword;
        View delete;

        ViewHolder(View itemView) {
            super(itemView);
            keyword = itemView.findViewById(R.id.keyword);
            delete = itemView.findViewById(R.id.keyworddelete);
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);

        void onLongClick(View v, int position);

        void deleteposition(int position, String keyword);

        void addonClick();
    }
}
