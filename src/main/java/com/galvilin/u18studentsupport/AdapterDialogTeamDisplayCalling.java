/*
 * Shows team rows in a dialog list. Each row loads the team's picture from a remote folder, shows
 * a member name taken from the team's users string, and shows the team name. Row views are
 * recycled through a tagged ViewHolder. A fresh row is inflated when the recycled view is missing,
 * not a LinearLayout, or has no tag.
 */
package com.galvilin.u18studentsupport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterDialogTeamDisplayCalling extends ArrayAdapter<customlist_teamDetails> {
    private Context mContext;
    private List<customlist_teamDetails> mTeamList;
    LayoutInflater viewInflater;

    public AdapterDialogTeamDisplayCalling(Context context, int textViewResourceId,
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

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Same reuse rule as the other adapters: only a tagged LinearLayout is recycled.
        if ((convertView == null) || !(convertView instanceof LinearLayout)) {
            convertView = viewInflater.inflate(R.layout.adapter_team_display_call_dialog, parent, false);
            holder = new ViewHolder();
            holder.imgdp = convertView.findViewById(R.id.profile_image);
            holder.SupportName = convertView.findViewById(R.id.SupportName);
            holder.SupportTeam = convertView.findViewById(R.id.SupportTeam);
            convertView.setTag(holder);
        } else {
            if (convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = viewInflater.inflate(R.layout.adapter_team_display_call_dialog, parent, false);
                holder = new ViewHolder();
                holder.imgdp = convertView.findViewById(R.id.profile_image);
                holder.SupportName = convertView.findViewById(R.id.SupportName);
                holder.SupportTeam = convertView.findViewById(R.id.SupportTeam);
                convertView.setTag(holder);
            }
        }

        try {

            // The URL is the fixed image folder plus the team_image value as it stands. A null
            // value becomes the text "null" at the end of the path.
            String tmpImgUrl = "https://cdn.supportapp.example/team_images/"+mTeamList.get(position).getteam_image();
            // default_user covers both the wait and any load failure, and the image is requested
            // at 100 by 100.
            Glide.with(mContext)
                    .load(tmpImgUrl)
                    .override(100,100).placeholder(R.drawable.default_user).error(R.drawable.default_user)
                    .into(holder.imgdp);

            // users field is "||"-separated; the second entry is the member name
            String[] user_list = mTeamList.get(position).getusers().replace("||","##").split("##");

            // Without a separator the member name is blank. For example, "a||b" gives "b". A "##"
            // inside a name also splits it.
            holder.SupportName.setText(user_list.length > 1 ? user_list[1] : "");
            holder.SupportTeam.setText(mTeamList.get(position).getteam_name());

        } catch (Exception e) {
        }
        return convertView;
    }

    class ViewHolder {
        CircleImageView imgdp;
        TextView SupportName;
        TextView SupportTeam;
    }
}
