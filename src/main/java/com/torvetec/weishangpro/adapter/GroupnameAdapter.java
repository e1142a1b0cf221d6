package com.torvetec.weishangpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvetec.weishangpro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Names in a grid, each with a tick. A tap flips the tick of that name and hands the new state to
 * the listener. mSelectMap is keyed by name and is public so a screen can tick whole ranges and
 * then call notifyDataSetChanged.
 */
public class GroupnameAdapter extends RecyclerView.Adapter<GroupnameAdapter.ViewHolder> {
    private Context context;
    private List<String> datas = new ArrayList<>();
    public Map<String, Boolean> mSelectMap = new HashMap<>();
    private OnItemClickListener onItemClickListener;

    public GroupnameAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<String> getDatas() {
        return datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_groupname, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String name = datas.get(position);
        holder.name.setText(name);
        holder.name.setChecked(Boolean.TRUE.equals(mSelectMap.get(name)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                String name = datas.get(pos);
                boolean isSelected = !Boolean.TRUE.equals(mSelectMap.get(name));
                mSelectMap.put(name, isSelected);
                notifyItemChanged(pos);
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(pos, name, isSelected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClickListener {
        void onClick(int position, String name, boolean isSelected);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
