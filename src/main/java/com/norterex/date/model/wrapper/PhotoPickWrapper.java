package com.norterex.date.model.wrapper;

import java.io.File;

import cn.libery.library_multiphotopick.photopick.ImageInfo;

/**
 * 选中的图片：选择器中的条目、压缩后的文件和其路径
 */
public class PhotoPickWrapper {

	private ImageInfo imageInfo;
	private File file;
	private String uriString;

	public PhotoPickWrapper(ImageInfo imageInfo, File file, String uriString) {
		this.imageInfo = imageInfo;
		this.file = file;
		this.uriString = uriString;
	}

	/**
	 * The picker's entry, handed back to the picker as already picked.
	 */
	public ImageInfo getImageInfo() {
		return imageInfo;
	}

	/**
	 * The path of the scaled copy, without its scheme prefix.
	 */
	public String getUriString() {
		return uriString;
	}
}
