package com.evnera.charger.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnera.charger.entity.MessageBean;
import com.evnera.charger.util.DateFormatter;

import java.util.Date;
import java.util.List;

/**
 * Rows of messages: title (bold while unread), then time and text.
 */
public class MessageListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<MessageBean> messages;

    public MessageListAdapter(Context context, List<MessageBean> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        MessageBean message = messages.get(position);
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        title.setText(message.getTitle());
        title.setTypeface(null, message.getIsread() == 1 ? Typeface.NORMAL : Typeface.BOLD);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(new DateFormatter().format("yyyy-MM-dd HH:mm",
                new Date(message.getCreatetime())) + "  " + message.getContent());
        return convertView;
    }
}
