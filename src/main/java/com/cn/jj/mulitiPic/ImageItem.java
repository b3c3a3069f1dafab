package com.cn.jj.mulitiPic;

/**
 * One picture of the album grid or of the publish grid. addPhoto holds the drawable of the
 * add-photo placeholder (0 for a real picture); cameraPhoto is 77 for a shot taken with the camera,
 * and holds the camera tile's drawable for item 0 of the album.
 */
public class ImageItem {
    private int addPhoto;
    private String originalPath;
    private String name;
    private int cameraPhoto;
    private int degree;//旋转角度

    public int getAddPhoto() {
        return addPhoto;
    }

    public void setAddPhoto(int addPhoto) {
        this.addPhoto = addPhoto;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCameraPhoto() {
        return cameraPhoto;
    }

    public void setCameraPhoto(int cameraPhoto) {
        this.cameraPhoto = cameraPhoto;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }
}
