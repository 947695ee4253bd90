/*
 * Shows a list of InfoModel entries as rows, each with a title, a short text and an optional
 * image, and opens WebActivity for an entry when its row container is tapped. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, and loads images with the imageLoader
 * and options inherited from MyListBaseAdapter. The list and context are kept by reference from
 * the constructor, so the counts and items always reflect the caller's current list.
 */
package com.lorverex.illness.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverex.illness.R;
import com.lorverex.illness.model.InfoModel;
import com.lorverex.illness.ui.web.WebActivity;
import com.lorverex.illness.util.CircularImage;

import java.util.List;

public class InfoAdapter extends MyListBaseAdapter {

    private List<InfoModel> list;
    private Context context;

    public InfoAdapter(Context context, List<InfoModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it stays tied to an entry only while the list order does
        // not change.
        return position;
    }

    public class ViewHolder {
        ImageView info_image;
        TextView info_title;
        TextView info_body;
        LinearLayout info_ll;
        CircularImage path_doctor_headpic;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        final ViewHolder holder;
        // A null view means there is no recycled row, so the layout is inflated and its child
        // views are looked up once and kept in the tag; recycled rows skip findViewById entirely.
        if (view == null) {
            view = LayoutInflater.from(viewgroup.getContext()).inflate(
                    R.layout.listitem_info, null);
            holder = new ViewHolder();
            holder.info_image = (ImageView) view.findViewById(R.id.item_image);// 图片
            holder.info_title = (TextView) view.findViewById(R.id.text_title);// 标题
            holder.info_body = (TextView) view.findViewById(R.id.text_body);// 简单描述
            holder.info_ll = (LinearLayout) view.findViewById(R.id.info_ll);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        final InfoModel infoModel = list.get(position);
        holder.info_title.setText(infoModel.getTitle());
        holder.info_body.setText(infoModel.getInform());
        // For an entry with no image, any pending load for this ImageView is cancelled and the
        // drawable is cleared. Without this, a recycled row could keep the previous entry's
        // picture or receive it when a late load finishes.
        if (!infoModel.getImageUrl().equals("")) {
            String iconPath = infoModel.getImageUrl();
            imageLoader.displayImage(iconPath, holder.info_image, options);
        } else {
            imageLoader.cancelDisplayTask(holder.info_image);
            holder.info_image.setImageDrawable(null);
        }

        // A fresh listener is set on every bind and captures this position's infoModel, so a
        // recycled row always opens the entry it currently shows.
        holder.info_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, WebActivity.class);
                intent.putExtra("infoId", infoModel.getInforId());
                context.startActivity(intent);
            }
        });
        return view;
    }

}
