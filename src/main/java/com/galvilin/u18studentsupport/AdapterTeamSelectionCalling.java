/*
 * Shows teams as picture-only rows whose picture, when tapped, opens an outgoing call for that
 * team. The name and team text views are hidden when a row is inflated, though their text is still
 * filled on each bind. A tap maps three known team names to a call type and passes it, with the
 * saved user name, to PlivoOutgoingActivity. Rows are recycled through a tagged ViewHolder, and
 * each picture also keeps its position as text under a separate tag key.
 */
package com.galvilin.u18studentsupport;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvilin.u18studentsupport.calldirectory.PlivoOutgoingActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterTeamSelectionCalling extends ArrayAdapter<customlist_teamDetails> {
    private Context mContext;
    private List<customlist_teamDetails> mTeamList;
    LayoutInflater viewInflater;

    public AdapterTeamSelectionCalling(Context context, int textViewResourceId,
                                      List<customlist_teamDetails> teams) {
        super(context, textViewResourceId, teams);
        mTeamList = teams;
        mContext = context;
        viewInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return mTeamList.size();
    }

    public customlist_teamDetails getItem(int position) {
        return mTeamList.get(position);

    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if ((convertView == null) || !(convertView instanceof LinearLayout)) {
            convertView = viewInflater.inflate(R.layout.adapter_team_selection_call, parent, false);
            holder = new ViewHolder();
            holder.imgdp = convertView.findViewById(R.id.profile_image);
            holder.SupportName = convertView.findViewById(R.id.SupportName);
            holder.SupportTeam = convertView.findViewById(R.id.SupportTeam);
            // Nothing in this adapter makes these views visible again, so a row shows only the
            // picture.
            holder.SupportName.setVisibility(View.GONE);
            holder.SupportTeam.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            if (convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = viewInflater.inflate(R.layout.adapter_team_selection_call, parent, false);
                holder = new ViewHolder();
                holder.imgdp = convertView.findViewById(R.id.profile_image);
                holder.SupportName = convertView.findViewById(R.id.SupportName);
                holder.SupportTeam = convertView.findViewById(R.id.SupportTeam);
                holder.SupportName.setVisibility(View.GONE);
                holder.SupportTeam.setVisibility(View.GONE);
                convertView.setTag(holder);
            }
        }
        try {

            // The picture URL is the fixed image folder plus team_image, with "null" appended when
            // the value is null.
            String tmpImgUrl = "https://cdn.supportapp.example/team_images/"+mTeamList.get(position).getteam_image();
            // No size override here, unlike the dialog adapter, so Glide sizes the image to the
            // view.
            Glide.with(mContext)
                    .load(tmpImgUrl)
                    .placeholder(R.drawable.default_user).error(R.drawable.default_user)
                    .into(holder.imgdp);

            // users field is "||"-separated; the second entry is the member name
            String[] user_list = mTeamList.get(position).getusers().replace("||","##").split("##");

            // Without a separator the member name is blank, and the click listener is still set.
            holder.SupportName.setText(user_list.length > 1 ? user_list[1] : "");
            holder.SupportTeam.setText(mTeamList.get(position).getteam_name());


            // The listener is replaced on each bind, so a recycled row always calls for the
            // position it now shows.
            holder.imgdp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Case-insensitive match to a call type. A name other than these three makes
                    // the tap do nothing, unlike the display adapter, which falls back to
                    // "Support".
                    if (mTeamList.get(position).getteam_name().equalsIgnoreCase("Student Support")) {
                        startCallActivity("Support");
                    } else if (mTeamList.get(position).getteam_name().equalsIgnoreCase("Examination Support")) {
                        startCallActivity("It");
                    } else if (mTeamList.get(position).getteam_name().equalsIgnoreCase("Fees & Accounting")) {
                        startCallActivity("Payment");
                    }
                }
            });

        } catch (Exception e) {
        }

        // This runs even when binding failed. It stores the position as text on the image under
        // its own key, as Glide keeps its request in the image's plain tag.
        holder.imgdp.setTag(R.id.profile_image, ""+position);
        return convertView;
    }

    public void startCallActivity(String TeamName){
        // Opens the call screen with the saved user name and the call type as extras "userName"
        // and "teamType".
        Intent intent = new Intent(mContext, PlivoOutgoingActivity.class);
        intent.putExtra("userName", SharedPrefsFlags.getSettings(mContext).getUserName());
        intent.putExtra("teamType", TeamName);
        mContext.startActivity(intent);
    }

    class ViewHolder {
        CircleImageView imgdp;
        TextView SupportName;
        TextView SupportTeam;
    }
}
