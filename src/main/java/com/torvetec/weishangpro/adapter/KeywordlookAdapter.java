/*
 * Read-only keyword (or time) chips of the rule view screens: the chip layout of KeywordAdapter
 * with its delete mark hidden, and no add item.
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

public class KeywordlookAdapter extends RecyclerView.Adapter<KeywordlookAdapter.ViewHolder> {
    private Context context;
    private List<String> datas = new ArrayList<>();

    public KeywordlookAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_keyword, parent, false);
        view.findViewById(R.id.keyworddelete).setVisibility(View.GONE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.keyword.setText(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView keyword;

        ViewHolder(View itemView) {
            super(itemView);
            keyword = itemView.findViewById(R.id.keyword);
        }
    }
}
