/*
 * Fills the grid of photos already picked for a post from the static
 * SecondCarAddActivity.selectPhoto list, loading each one through Glide. The last entry may be a
 * placeholder whose addPhoto value is nonzero; it is drawn as the add-picture tile, with no delete
 * button. Taps on a photo and on its delete button are passed, with the row position, to the two
 * callback interfaces set through the setters. Both callbacks must be set before any tap, because
 * the listeners call them without a null check.
 */
package com.cn.jj.mulitiPic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn.jj.R;
import com.cn.jj.activity.secondCar.SecondCarAddActivity;

/**
 * 功能说明： 点击添加照片时的填充器
 */
public class PublishPhotoAdapter extends BaseAdapter {

    private Context mContext;
    private ClickPublishPhoto mClickPublishPhoto;
    private ClickPublishDelete mClickPublishDelete;


    public PublishPhotoAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return SecondCarAddActivity.selectPhoto.size();
    }

    @Override
    public Object getItem(int position) {
        return SecondCarAddActivity.selectPhoto.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the click callbacks receive positions, not ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_select_pic, null);
            holder = new ViewHolder();
            holder.mPhotoView =  convertView.findViewById(R.id.iv_item_photo);
            holder.mPhotoView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.mDelButton = convertView.findViewById(R.id.ib_item_publish_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listeners are rebuilt on each bind so that a recycled view reports its current
        // position, not the one it was created for.
        holder.mPhotoView.setOnClickListener(new MyPhotoOnClickListener(position, holder.mPhotoView));
        holder.mDelButton.setOnClickListener(new MyDelOnClickListener(position));

        ImageItem imageItem= SecondCarAddActivity.selectPhoto.get(position);
        int size = SecondCarAddActivity.selectPhoto.size();
        // Only the last entry can become the add tile; every earlier row is drawn as a photo
        // whatever its flag.
        int lastFalg=SecondCarAddActivity.selectPhoto.get(size-1).getAddPhoto();//用来判断最后一个是否为添加按钮
        if (position!=size-1) {
            holder.mDelButton.setVisibility(View.VISIBLE);
            // If Glide cannot load the path, the launcher icon is shown in its place.
            Glide.with(mContext).load(imageItem.getOriginalPath())
                    .error(R.drawable.ic_launcher).into(holder.mPhotoView);
        }else{
            if (lastFalg!=0) {
                // Loading null through Glide clears any image that a recycled view still shows or
                // is loading, so only the add-picture background remains.
                Glide.with(mContext).load((String) null).into(holder.mPhotoView);
                holder.mPhotoView.setBackgroundResource(R.drawable.moments_icon_addpic);
                holder.mDelButton.setVisibility(View.GONE);
            }else{
                holder.mDelButton.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(imageItem.getOriginalPath())
                        .error(R.drawable.ic_launcher).into(holder.mPhotoView);
            }
        }
        return convertView;
    }

    /**
     * 点击添加照片的监听接口
     *
     * @param clickPublishPhoto
     */
    public void setmClickPublishPhoto(ClickPublishPhoto clickPublishPhoto) {
        this.mClickPublishPhoto = clickPublishPhoto;
    }
    /**
     * 点击删除的监听接口
     *
     * @param clickPublishDelete
     */
    public void setmClickPublishDelete(ClickPublishDelete clickPublishDelete) {
        this.mClickPublishDelete = clickPublishDelete;
    }

    static class ViewHolder {
        ImageView mPhotoView;
        ImageButton mDelButton;
    }

    private class MyPhotoOnClickListener implements View.OnClickListener {
        private int position;
        private ImageView view;

        public MyPhotoOnClickListener(int position, ImageView view) {
            super();
            this.position = position;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            mClickPublishPhoto.clickPublishPhoto(position, view);
        }
    }
    private class MyDelOnClickListener implements View.OnClickListener {
        private int position;

        public MyDelOnClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            mClickPublishDelete.clickPublishDelete(position);
        }
    }




    /**
     * 功能说明 : 添加照片的监听接口
     */
    public interface ClickPublishPhoto {

        /**
         * Receives the adapter position of the tapped cell and that cell's image view.
         */
        public void clickPublishPhoto(int pos, ImageView imageView);
    }
    /**
     * 功能说明 : 删除照片的监听接口
     */
    public interface ClickPublishDelete {

        /**
         * Receives the adapter position whose delete button was tapped; the adapter itself changes
         * neither the list nor the grid.
         */
        public void clickPublishDelete(int pos);
    }

}
