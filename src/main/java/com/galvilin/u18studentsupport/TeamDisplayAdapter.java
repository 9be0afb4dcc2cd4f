/*
 * Supplies a fixed number of list cells, each showing a bundled image over its own background
 * colour. The colours are picked at random once in the constructor, one per position. A cell
 * therefore keeps its colour as it scrolls out and back, while a new adapter gets new colours.
 */
package com.galvilin.u18studentsupport;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

public class TeamDisplayAdapter extends BaseAdapter implements ListAdapter {
    private String TAG = "TeamDisplayAdapter";

    private Context mContext = null;
    private int mNbElements = 0;
    private ArrayList<Integer> mColorArray = null;


    public TeamDisplayAdapter(Context context, int nbElements) {
        mContext = context;
        mNbElements = nbElements;
        mColorArray = new ArrayList<Integer>();
        Random r = new Random();

        for (int i = 0; i < mNbElements; i++) {
            // Each channel is 0 to 255, because nextInt(256) never returns 256, so any opaque RGB
            // colour can come up.
            mColorArray.add(Color.rgb(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
        }
    }

    @Override
    public int getCount() {
        return mNbElements;
    }

    @Override
    public Object getItem(int position) {
        // The item is the Integer colour for that position.
        return mColorArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleImageView imageHolder = null;
        // Inflates only when there is no view to recycle; for a recycled view, imageHolder stays
        // null.
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(mContext);
            convertView = vi.inflate(R.layout.adapter_team_display_call, parent, false);
            imageHolder = convertView.findViewById(R.id.profile_image);
        }
        Integer color = mColorArray.get(position);
        // Recycled views already carry the image set on first inflation
        if (imageHolder != null) {
            imageHolder.setImageResource(R.drawable.ic_launcher);
        }
        // The background is set on every call, for new and recycled views alike, so a reused view
        // takes the colour of its new position.
        convertView.setBackgroundColor(color);
        return convertView;

    }

}
