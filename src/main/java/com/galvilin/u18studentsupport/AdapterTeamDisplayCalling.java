/*
 * Lists team names, each with the default user picture, and turns a tap on the picture into an
 * outgoing call screen. On a tap, the team name is mapped to a call type string. startCallActivity
 * then sends that type, with the saved user name, to PlivoOutgoingActivity. Rows are recycled
 * through a tagged ViewHolder, and a fresh one is inflated when the recycled view is missing, not
 * a LinearLayout, or untagged.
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

public class AdapterTeamDisplayCalling extends ArrayAdapter<CustomeList_teamName> {
    private Context mContext;
    private List<CustomeList_teamName> mTeamList;
    LayoutInflater viewInflater;

    public AdapterTeamDisplayCalling(Context context, int textViewResourceId,
                                      List<CustomeList_teamName> teams) {
        super(context, textViewResourceId, teams);
        mTeamList = teams;
        mContext = context;
        viewInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return mTeamList.size();
    }

    public CustomeList_teamName getItem(int position) {
        return mTeamList.get(position);

    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if ((convertView == null) || !(convertView instanceof LinearLayout)) {
            convertView = viewInflater.inflate(R.layout.adapter_team_display_call, parent, false);
            holder = new ViewHolder();
            holder.imgdp = convertView.findViewById(R.id.profile_image);
            holder.SupportTeam = convertView.findViewById(R.id.SupportTeam);

            convertView.setTag(holder);
        } else {
            if (convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = viewInflater.inflate(R.layout.adapter_team_display_call, parent, false);
                holder = new ViewHolder();
                holder.imgdp = convertView.findViewById(R.id.profile_image);
                holder.SupportTeam = convertView.findViewById(R.id.SupportTeam);

                convertView.setTag(holder);
            }
        }
        try {
            // The loaded drawable is the same as the placeholder and the error image, so every row
            // shows the same picture.
            Glide.with(mContext)
                    .load(R.drawable.default_user)
                    .override(100,100)
                    .placeholder(R.drawable.default_user).error(R.drawable.default_user)
                    .into(holder.imgdp);


            holder.SupportTeam.setText(mTeamList.get(position).getteam_name());


            // A new listener replaces the old one on each bind, so a recycled row calls for its
            // current position, captured through the final parameter.
            holder.imgdp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matching ignores case. For example, "examination support" gives "It" and
                    // "Fees & Accounting" gives "Payment", while any other name gives "Support".
                    // This code runs at tap time, outside the try in getView.
                    if (mTeamList.get(position).getteam_name().equalsIgnoreCase("Student Support")) {
                        startCallActivity("Support");
                    } else if (mTeamList.get(position).getteam_name().equalsIgnoreCase("Examination Support")) {
                        startCallActivity("It");
                    } else if (mTeamList.get(position).getteam_name().equalsIgnoreCase("Fees & Accounting")) {
                        startCallActivity("Payment");
                    } else {
                        startCallActivity("Support");
                    }
                }
            });

        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * mContext must be an Activity context; starting an activity from other contexts without
     * FLAG_ACTIVITY_NEW_TASK throws.
     */
    public void startCallActivity(String TeamName){
        Intent intent = new Intent(mContext, PlivoOutgoingActivity.class);
        // The user name is read from the saved settings at tap time, not when the row is bound.
        intent.putExtra("userName", SharedPrefsFlags.getSettings(mContext).getUserName());
        intent.putExtra("teamType", TeamName);
        mContext.startActivity(intent);
    }

    class ViewHolder {
        CircleImageView imgdp;
        TextView SupportTeam;
    }
}
