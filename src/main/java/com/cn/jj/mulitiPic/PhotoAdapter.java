/*
 * Backs the album grid, where each cell shows one entry of the shared static
 * SecondCarAddActivity.imageData. Row 0 is drawn as the camera tile from a resource, and every
 * other row is loaded through CommonImageLoader. Cells are recycled through a ViewHolder, and each
 * photo view is tagged with its image path so that an asynchronous load can find the cell still
 * showing that path. The selection list is shared with SelectPicActivity, which changes it on
 * taps; this adapter only reads it to show or hide the highlight layer.
 */
package com.cn.jj.mulitiPic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.jj.R;
import com.cn.jj.activity.secondCar.SecondCarAddActivity;
import com.cn.jj.utils.CompressImage;

import java.util.List;

/**
 * 功能说明 &nbsp; :  发表照片的Adapter
 */
public class PhotoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Overwritten by the measure listeners of both square views with the last measured cell size.
     */
    Point mImageViewSize = new Point();
    private List<ImageItem> currentSelection;
    private View mContainer;
    private boolean isHm=false;
    /**
     * gridView is kept as the container searched by tag when a load finishes; the selection list
     * is held by reference, so changes the activity makes show on the next getView.
     */
    public PhotoAdapter(SelectPicActivity mContext,List<ImageItem> currentSelection,View gridView) {
        this.mContext = mContext;
        this.currentSelection = currentSelection;
        this.mContainer = gridView;
    }

    @Override
    public int getCount() {
        // Rows come from the shared static SecondCarAddActivity.imageData. currentSelection only
        // decides which rows show the selected overlay.
        return SecondCarAddActivity.imageData.size();
    }

    @Override
    public Object getItem(int position) {
        return SecondCarAddActivity.imageData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView =  View.inflate(mContext,R.layout.item_photo,null);
            holder = new ViewHolder();
            holder.mBackLayout = (RelativeLayout) convertView.findViewById(R.id.rl_publish_selectphoto);
            holder.mPhotoView = (SquareImageView) convertView.findViewById(R.id.iv_photo);
            holder.mBackView = (SquareImageView) convertView.findViewById(R.id.iv_background);
            holder.mPhotoView.mListener = new SquareImageView.OnMeasureListener() {
                @Override
                public void onMeasureDone(int width, int height) {
                    mImageViewSize.set(width, height);
                }
            };
            holder.mBackView.mListener = new SquareImageView.OnMeasureListener() {
                @Override
                public void onMeasureDone(int width, int height) {
                    mImageViewSize.set(width, height);
                }
            };
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageItem imageItem = SecondCarAddActivity.imageData.get(position);
        final String imageUrl = imageItem.getOriginalPath();
        // The callback below finds the view by this path; if the cell was recycled for another
        // image in the meantime, the lookup misses and the late bitmap is not drawn into the wrong
        // cell.
        holder.mPhotoView.setTag(imageUrl);
        // Row 0 is the camera tile, drawn from the item's resource id; its highlight layer is not
        // touched here.
        if(position==0){
            holder.mPhotoView.setImageResource(SecondCarAddActivity.imageData.get(position).getCameraPhoto());
        }else{
            // A non-null return is displayed at once below; otherwise the picture arrives through
            // the callback. The requested size is the view's measured square, which is 0 x 0 until
            // the view has been measured.
            Bitmap image = CommonImageLoader.getInstance().displayImage(imageUrl,holder.mPhotoView.getImageSize() , new CommonImageLoader.ImageCallBack() {

                @Override
                public void onImageLoaded(Bitmap bitmap, String path) {
                    ImageView viewByTag = (ImageView)mContainer.findViewWithTag(path);

                    if(bitmap!=null&&viewByTag!=null){
                        // A nonzero degree rotates the bitmap before display, the same rule the
                        // synchronous path below applies.
                        if(imageItem.getDegree()!=0){
                            viewByTag.setImageBitmap(CompressImage.rotateBitmap(bitmap, imageItem.getDegree()));
                        }else{
                            viewByTag.setImageBitmap(bitmap);
                        }
                    }
                }
            });

            if(image!=null){
                if(imageItem.getDegree()!=0){
                    holder.mPhotoView.setImageBitmap(CompressImage.rotateBitmap(image, imageItem.getDegree()));
                }else{
                    holder.mPhotoView.setImageBitmap(image);
                }
            }
            // Membership is tested with List.contains, so it depends on how ImageItem defines
            // equality.
            if(currentSelection.contains(SecondCarAddActivity.imageData.get(position))){
                holder.mBackLayout.setVisibility(View.VISIBLE);
            }else{
                holder.mBackLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        SquareImageView mPhotoView;//相册的图片
        SquareImageView mBackView;//选中后的背景
        RelativeLayout mBackLayout;
    }
}
