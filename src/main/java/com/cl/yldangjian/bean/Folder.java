/*
 * Public-field holder grouping a folder's name, path, cover image and images.
 */
package com.cl.yldangjian.bean;

import java.util.List;

/**
 * 图片文件夹
 */
public class Folder {

    public String name;
    public String path;
    public Image cover;
    public List<Image> images;
}
