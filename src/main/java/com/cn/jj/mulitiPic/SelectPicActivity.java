/*
 * Lets the user pick up to eight pictures from the device album, or take a new one with the
 * camera, working on the static lists of SecondCarAddActivity. On start it copies selectPhoto
 * without its last entry into currentSelection. If imageData is still empty it scans the album
 * into it, then shows it through PhotoAdapter. Grid taps toggle entries in currentSelection, or on
 * row 0 launch the camera. The confirm button writes currentSelection back to selectPhoto with an
 * add tile appended, while a camera result edits imageData and selectPhoto directly and leaves;
 * the camera file path survives the activity being destroyed through the saved instance state.
 */
package com.cn.jj.mulitiPic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.activity.secondCar.SecondCarAddActivity;
import com.cn.jj.utils.CompressImage;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SelectPicActivity extends BaseActivity {

    private Button btn_back;
    private Button title_setting;
    private PhotoAdapter photoAdapter;
    private GridView mAlbumGridView;
    private String imageName;//相机临时文件的名字
    private String createPhotoFile;//生成外部照片的路径
    private File saveFile;//文件
    private String photoPath;//照片路径
    /**
     * Working copy of the picks; PhotoAdapter holds this same list object to decide which cells
     * are highlighted.
     */
    private ArrayList<ImageItem> currentSelection;
    /**
     * Holds add-tile items created by the confirm button; only its first element is ever appended
     * to the selection.
     */
    private ArrayList<ImageItem> tempList = new ArrayList<ImageItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        initActivity(true);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initHandler() {

    }

    @Override
    public void initView() {
        btn_back = (Button) findViewById(R.id.title_back);
        title_setting = (Button) findViewById(R.id.title_setting);
        mAlbumGridView = (GridView) findViewById(R.id.photo_gridview);
    }

    @Override
    public void initData() {
        if(currentSelection==null){
            currentSelection = new ArrayList<ImageItem>();
        }
        if(currentSelection!=null){
            // The last entry of selectPhoto is the add tile drawn by PublishPhotoAdapter, so it is
            // dropped from the copy; selectPhoto must be non-empty here, or remove(-1) throws.
            currentSelection.addAll(SecondCarAddActivity.selectPhoto);
            currentSelection.remove(currentSelection.size()-1);
        }
        // The count leaves out that last entry: with 4 entries the button reads (3)确定, and with 1
        // it reads just 确定.
        if (SecondCarAddActivity.selectPhoto.size()-1>0) {
            title_setting.setText("(" + (SecondCarAddActivity.selectPhoto.size() - 1)+ ")确定");
        }else if(SecondCarAddActivity.selectPhoto.size()-1==0){
            title_setting.setText("确定");
        }
        // 设置每个item的点击事件
        mAlbumGridView.setOnItemClickListener(new MyOnItemClickListener());
        photoAdapter = new PhotoAdapter(this,currentSelection, mAlbumGridView);
        // 获取照片的
        if (SecondCarAddActivity.imageData.size() == 0) {
            LogUtils.d("--------获取相册数据-------->");
            getPhotoData();
        } else {
            mAlbumGridView.setAdapter(photoAdapter);
        }
    }

    @Override
    public void initListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Below 8 picks an add tile is appended so the publish grid offers another slot;
                // at 8 the list is handed back unchanged, with no add tile. Either way selectPhoto
                // then refers to this same list object, not a copy.
                if (currentSelection.size()<8) {
                    ImageItem imageItem=new ImageItem();
                    imageItem.setAddPhoto(R.drawable.moments_icon_addpic);
                    tempList.add(imageItem);
                    // tempList.get(0) is the item made on the first click, so repeated clicks
                    // append that same object.
                    currentSelection.add(tempList.get(0));
                    SecondCarAddActivity.selectPhoto = currentSelection;
                } else{
                    SecondCarAddActivity.selectPhoto = currentSelection;
                }
                onBackPressed();
            }

        });

    }

	/* 获取相册中的图片 */
    private void getPhotoData() {
        // 扫描本地图片，完成后保存数据并显示
        AlbumScanner albumScanner = new AlbumScanner(SelectPicActivity.this);
        albumScanner.setCallback(new AlbumScanner.ImageCallback() {

            @Override
            public void onComplete(List<ImageItem> result) {
                // The adapter is bound only after the scan finishes, because its getCount reads
                // imageData.
                SecondCarAddActivity.imageData = result;
                mAlbumGridView.setAdapter(photoAdapter);
            }
        }).execute();

    }

    /**
     * 获得精确到毫秒的当前时间
     *
     * @return
     */
    private String getNowTime() {
        Date date = new Date(System.currentTimeMillis());
        // Gives month, day, hour, minute, second and milliseconds, used as a file name that
        // differs on each call unless two calls fall in the same millisecond.
        SimpleDateFormat format1 = new SimpleDateFormat("MMddHHmmssSS");
        String str = format1.format(date);
        return str;
    }

    /**
     * 跳转到拍照
     */
    public void toCamera() {
        imageName = getNowTime() + ".jpg";
        createPhotoFile = MediaUtil.createPhotoFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // photoPath below names the same file as saveFile; the camera writes to the Uri, and the
        // result handler reads the path. The request code 1 used below is the one onActivityResult
        // checks.
        saveFile = new File(createPhotoFile, imageName);
        Uri imageUri = Uri.fromFile(saveFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        photoPath = createPhotoFile + "/" + imageName;
        startActivityForResult(intent, 1);

    }

    /**
     * 保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera may run while this activity is destroyed; saving these fields lets
        // onActivityResult still find the shot after restoration.
        outState.putSerializable("file", saveFile);
        outState.putString("photoPath", photoPath);
        outState.putString("imageName", imageName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        saveFile = (File) savedInstanceState.getSerializable("file");
        photoPath = savedInstanceState.getString("photoPath");
        imageName = savedInstanceState.getString("imageName");
    }

    /**
     * 拍照结束后更新相册，并把照片加入已选列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String photoPath = this.photoPath;
            CompressImage.savePhoto(photoPath, photoPath);
            // 将新创建的图片更新到相册中
            UpdateAlbume.updateAlbume(SelectPicActivity.this, saveFile,
                    imageName);
            if (!TextUtils.isEmpty(this.photoPath)) {
                ImageItem imageItem = new ImageItem();
                imageItem.setOriginalPath(this.photoPath);
                imageItem.setName(imageName);
                imageItem.setCameraPhoto(77);
                // Index 1 places the new photo right after the camera tile at row 0 of the album
                // grid.
                SecondCarAddActivity.imageData.add(1, imageItem);
                // Inserting before the last entry keeps the add tile at the end of selectPhoto.
                SecondCarAddActivity.selectPhoto.add(SecondCarAddActivity.selectPhoto.size() - 1, SecondCarAddActivity.imageData.get(1));
                // Index 8 is the entry that was last before the insert, normally the add tile. For
                // example, 7 photos plus the tile plus the new shot make 9 entries, and removing
                // index 8 leaves 8 photos.
                if (SecondCarAddActivity.selectPhoto.size() == 9) {
                    SecondCarAddActivity.selectPhoto.remove(8);
                }
                // The camera path returns straight to the publish screen; toggles made in
                // currentSelection are not written back to selectPhoto.
                onBackPressed();
            }
        }
    }

    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        private RelativeLayout mBackLayout;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The highlight layer is taken from the tapped cell so it can be shown or hidden
            // without rebinding the grid.
            mBackLayout = (RelativeLayout) view.findViewById(R.id.rl_publish_selectphoto);
            // Row 0 is the camera tile; the camera opens only while fewer than 8 pictures are
            // picked.
            if (position == 0) {
                if (currentSelection.size()<8) {
                    toCamera();
                }else{
                    ToastUtils.show(SelectPicActivity.this, "您已经选择了六张图片，无法拍照获取");
                }
            } else {
                // Tapping a picture that is already selected deselects it: its highlight is
                // hidden, it leaves the list, and the count on the confirm button drops.
                if (currentSelection.contains(SecondCarAddActivity.imageData.get(position))) {
                    mBackLayout.setVisibility(View.GONE);
                    currentSelection.remove(SecondCarAddActivity.imageData.get(position));
                    if (currentSelection.size()>0) {
                        title_setting.setText("("+currentSelection.size()+")确定");
                    }
                    if (currentSelection.size()==0) {
                        title_setting.setText("确定");
                    }
                    return;
                }
                int size = currentSelection.size();
                // At most 8 pictures can be picked; a ninth tap shows a toast and changes nothing.
                if (size < 8) {
                    mBackLayout.setVisibility(View.VISIBLE);
                    currentSelection.add(SecondCarAddActivity.imageData.get(position));
                    title_setting.setText("("+currentSelection.size()+")确定");
                }else{
                    ToastUtils.show(context,"您最多可同时选择八张图片");
                    return;
                }

            }

        }

    }

    @Override
    public void initHttp() {

    }

    @Override
    public void initHttp(String url, Map<String, String> params, int type,
                         int requsetID) {

    }

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
