/*
 * Picture list response holding a Result, a version, and pictures whose width and height are
 * strings.
 */
package com.norterex.date.model;

import java.util.List;

public class GroupPicture {

	public Result result;
	public String version;
	public List<PicturesEntity> pictures;
	
	public static class PicturesEntity {
		public String width;
		public String height;
		public String picUrl;
		public String fullPicUrl;
	}
}
