/*
 * Shows a list of conversation rows, one per item in the list passed to the constructor. It reuses
 * each row view through a ViewHolder stored in the view's tag. getView fills in the name, the last
 * message, a reformatted creation date and an unread-count badge for that position. getDate turns
 * a full timestamp into a day/month/year string. Count and items are read straight from the held
 * list, so changes made to it appear on the next redraw.
 */
package com.galvilin.u18studentsupport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterConversationMember extends ArrayAdapter<CustomlistMemberConversation> {
    private Context mContext;
    private List<CustomlistMemberConversation> mConversationList;
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    LayoutInflater viewInflater;

    public AdapterConversationMember(Context context, int textViewResourceId,
                                     List<CustomlistMemberConversation> conversations) {
        super(context, textViewResourceId, conversations);
        mConversationList = conversations;
        mContext = context;
        viewInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return mConversationList.size();
    }

    public CustomlistMemberConversation getItem(int position) {
        return mConversationList.get(position);

    }

    public long getItemId(int position) {
        // The id is only the position, so ids do not stay with an item when the list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A recycled view is reused only when it is a LinearLayout that carries a tag. Anything
        // else gets a fresh row, so the ViewHolder cast never touches a foreign view.
        if ((convertView == null) || !(convertView instanceof LinearLayout)) {
            convertView = viewInflater.inflate(R.layout.adapter_conversation_member, parent, false);
            holder = new ViewHolder();
            holder.imgdp = convertView.findViewById(R.id.profile_image);
            holder.SupportName = convertView.findViewById(R.id.SupportName);
            holder.SupportMsg = convertView.findViewById(R.id.SupportTeam);
            holder.SupportCreatedAt = convertView.findViewById(R.id.SupportTime);
            holder.MsgCounter = convertView.findViewById(R.id.msgCounter);
            // The badge starts hidden and is shown only after a positive count has been parsed
            // below.
            holder.MsgCounter.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            if (convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = viewInflater.inflate(R.layout.adapter_conversation_member, parent, false);
                holder = new ViewHolder();
                holder.imgdp = convertView.findViewById(R.id.profile_image);
                holder.SupportName = convertView.findViewById(R.id.SupportName);
                holder.SupportMsg = convertView.findViewById(R.id.SupportTeam);
                holder.SupportCreatedAt = convertView.findViewById(R.id.SupportTime);
                holder.MsgCounter = convertView.findViewById(R.id.msgCounter);
                holder.MsgCounter.setVisibility(View.GONE);
                convertView.setTag(holder);
            }
        }
        try {
            // The literal text "null" and an actual null name both show as blank.
            if (!"null".equalsIgnoreCase(mConversationList.get(position).getcon_name())) {
                holder.SupportName.setText(mConversationList.get(position).getcon_name());
            } else {
                holder.SupportName.setText("");
            }

            holder.SupportMsg.setText(mConversationList.get(position).getcon_msg());
            // The timestamp goes through getDate, so an unparsable stamp is shown exactly as
            // received.
            holder.SupportCreatedAt.setText(getDate(mConversationList.get(position).getcon_created_at()));
            holder.MsgCounter.setText(mConversationList.get(position).getNewMsgCount());
            // parseInt throws on a null or non-numeric count, and the catch then hides the counter.
            if (Integer.parseInt(mConversationList.get(position).getNewMsgCount()) > 0) {
                holder.MsgCounter.setVisibility(View.VISIBLE);
            } else {
                holder.MsgCounter.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            holder.MsgCounter.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        CircleImageView imgdp;
        TextView SupportName;
        TextView SupportMsg;
        TextView SupportCreatedAt;
        TextView MsgCounter;
    }

    // Converts "yyyy-MM-dd HH:mm:ss" to "dd/MM/yyyy"; returns the input unchanged if it can't be parsed
    public String getDate(String strDate){
        // Both formatters use the default time zone, so the parsed instant is formatted back on
        // the same calendar day. A stamp ending 23:59:59 keeps its day.
        SimpleDateFormat formatterOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatterNew = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            // parse reads only as far as the pattern needs, so trailing text after the seconds is
            // ignored. A null input throws NullPointerException, which escapes this catch and
            // lands in getView's catch.
            date = formatterOld.parse(strDate);
            strDate = formatterNew.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDate;
    }


}
