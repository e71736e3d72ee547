/*
 * Grid adapter that shows one image per URL string from mItems. It reuses views through a tag-held
 * PlaceHolder.
 */
package com.cl.yldangjian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cl.yldangjian.R;
import com.daldavex.android.omeng.merchant.library.adapter.CommonBaseAdapter;

public class PlaceGridAdapter extends CommonBaseAdapter<String> {
    private Context mContext;
    public PlaceGridAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceHolder placeHolder;
        // Inflates and caches the image view only for a fresh view; recycled views reuse the
        // holder stored in their tag.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.place_item,parent,false);
            placeHolder = new PlaceHolder();
            placeHolder.imgs = convertView.findViewById(R.id.place_img);
            convertView.setTag(placeHolder);
        }else{
            placeHolder = (PlaceHolder) convertView.getTag();
        }
        String url = mItems.get(position);

        // A non-empty URL loads with a loading placeholder and an error image.
        if(!TextUtils.isEmpty(url)){
            Glide.with(mContext).load(url).placeholder(R.mipmap.loading_icon).error(R.mipmap.ic_launcher).into(placeHolder.imgs);
        }else{
            // An empty or null URL loads null, which clears the image, so a recycled cell does not
            // keep the previous picture.
            Glide.with(mContext).load((String) null).into(placeHolder.imgs);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The item ID is simply the position, so IDs are not stable across data changes.
        return position;
    }
    class PlaceHolder{
        ImageView imgs;
    }
}
