/*
 * Formats messages into two-line rows. The title's weight marks whether the message was read, and
 * the second line joins the creation time with the message text.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.evnera.charger.entity.MessageBean;
import com.evnera.charger.util.DateFormatter;

import java.util.Date;
import java.util.List;

/**
 * Rows of messages: title (bold while unread), then time and text.
 */
public class MessageListAdapter extends TwoLineAdapter<MessageBean> {
    public MessageListAdapter(Context context, List<MessageBean> messages) {
        super(context, messages);
    }

    @Override
    protected void bind(MessageBean message, TextView text1, TextView text2) {
        text1.setText(message.getTitle());
        // Set both ways on every bind, since a row reused from an unread message would otherwise
        // stay bold. Only isread 1 counts as read; any other value is bold.
        text1.setTypeface(null, message.getIsread() == 1 ? Typeface.NORMAL : Typeface.BOLD);
        text2.setText(new DateFormatter().format("yyyy-MM-dd HH:mm",
                new Date(message.getCreatetime())) + "  " + message.getContent());
    }
}
