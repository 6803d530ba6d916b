/*
 * Caches group pictures, one row per distinct fullPicUrl, each tagged with the version string it
 * was saved under. getVersion reads that tag back from the first row.
 */
package com.norterex.date.db.record;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.norterex.date.model.GroupPicture;

import java.util.List;

@Table(name = "GroupPictureRecord")
public class GroupPictureRecord extends Model {
    @Column(name = "fullPicUrl")
    public String fullPicUrl;
    @Column(name = "picUrl")
    public String picUrl;
    @Column(name = "height")
    public String height;
    @Column(name = "width")
    public String width;
    @Column(name = "version")
    public String version;

    public static void savePicture(GroupPicture.PicturesEntity picture, String version){
        // A picture whose fullPicUrl is already stored is skipped entirely, so its stored version
        // is not refreshed.
        if(get(picture) == null){
            GroupPictureRecord record = new GroupPictureRecord();
            record.fullPicUrl = picture.fullPicUrl;
            record.picUrl = picture.picUrl;
            record.height = picture.height;
            record.width = picture.width;
            record.version = version;
            record.save();
        }
    }

    public static List<GroupPictureRecord> getAll(){
        return new Select().from(GroupPictureRecord.class).execute();
    }

    private static GroupPictureRecord get(GroupPicture.PicturesEntity picture) {
        return new Select().from(GroupPictureRecord.class).
                where("fullPicUrl = ?", picture.fullPicUrl).executeSingle();
    }

    /**
     * Returns "1" when the table is empty. Otherwise it returns the first row's version, which may
     * be null if null was saved.
     */
    public static String getVersion() {
        List<GroupPictureRecord> records = getAll();
        String version = "1";
        if(records != null && records.size() > 0) {
            GroupPictureRecord record = getAll().get(0);
            if(record != null){
                version = record.version;
            }
        }
        return version;
    }
}
