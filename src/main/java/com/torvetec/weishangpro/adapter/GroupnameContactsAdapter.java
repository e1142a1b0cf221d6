package com.torvetec.weishangpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.entity.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Phone contacts in a list, name and number with a tick. Ticks are kept by display name, like the
 * screen's selection, so rows of one name tick together. A tap flips the tick and hands the new
 * state to the listener.
 */
public class GroupnameContactsAdapter extends RecyclerView.Adapter<GroupnameContactsAdapter.ViewHolder> {
    private Context context;
    private List<Contact> datas = new ArrayList<>();
    private Map<String, Boolean> mSelectMap = new HashMap<>();
    private OnItemClickListener onItemClickListener;

    public GroupnameContactsAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<Contact> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /** Ticks every contact, or none; returns the names now ticked, each once. */
    public List<String> selectall(boolean isselect) {
        List<String> names = new ArrayList<>();
        for (Contact contact : datas) {
            mSelectMap.put(contact.getName(), isselect);
            if (isselect && !names.contains(contact.getName())) {
                names.add(contact.getName());
            }
        }
        notifyDataSetChanged();
        return names;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_groupname_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Contact contact = datas.get(position);
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        holder.check.setChecked(Boolean.TRUE.equals(mSelectMap.get(contact.getName())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                String name = datas.get(pos).getName();
                boolean isselect = !Boolean.TRUE.equals(mSelectMap.get(name));
                mSelectMap.put(name, isselect);
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(pos, name, isselect);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClickListener {
        void onClick(int position, String name, boolean isselect);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, phone;
        CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            check = itemView.findViewById(R.id.check);
        }
    }
}
