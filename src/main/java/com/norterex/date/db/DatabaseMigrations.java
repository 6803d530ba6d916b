/*
 * Holds the schema upgrade SQL for the local tables, grouped into arrays by the database version
 * that introduces them, and hands the groups out as MigrationStep objects. Every statement is an
 * ALTER TABLE ... ADD COLUMN. Each group therefore only widens tables that already exist, and it
 * assumes the column is not there yet. The versions covered are 2, 4, 5, 6 and 7; there is no
 * group for version 1 or 3.
 */
package com.norterex.date.db;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName: DatabaseMigrations
 * Description: 数据库升级语句，按版本号分组
 *
 */
public class DatabaseMigrations {

    private static final String[] v2Statements = new String[]{
            "ALTER TABLE EventRecord ADD COLUMN startDateTimeStamp INTEGER"
    };

    private static final String[] v4Statements = new String[]{
            "ALTER TABLE EventRecord ADD COLUMN endDateTimeStamp INTEGER",
            "ALTER TABLE EventRecord ADD COLUMN version INTEGER",
            "ALTER TABLE EventRecord ADD COLUMN metadata BOOLEAN",
            "ALTER TABLE EventRecord ADD COLUMN isCalculate BOOLEAN",
            "ALTER TABLE EventRecord ADD COLUMN originStartDateTimeStamp INTEGER",
            "ALTER TABLE EventRecord ADD COLUMN originEndDateTimeStamp INTEGER",
            "ALTER TABLE EventRecord ADD COLUMN originStartDate TEXT",
            "ALTER TABLE EventRecord ADD COLUMN originEndDate TEXT"
    };

    private static final String[] v5Statements = new String[]{
            "ALTER TABLE EventRecord ADD COLUMN addressName TEXT",
            "ALTER TABLE EventRecord ADD COLUMN isAllDayEvent TEXT",
            "ALTER TABLE EventRecord ADD COLUMN zoomLevel TEXT",
            "ALTER TABLE ContactRecord ADD COLUMN authorize TEXT",
            "ALTER TABLE ContactRecord ADD COLUMN beenAuthorized TEXT",
    };

    private static final String[] v6Statements = new String[]{
            "ALTER TABLE EventRecord ADD COLUMN calendarGroupId TEXT",
            "ALTER TABLE GroupRecord ADD COLUMN fullPicUrl TEXT",
            "ALTER TABLE GroupRecord ADD COLUMN memberNum TEXT",
            "ALTER TABLE GroupRecord ADD COLUMN isMember TEXT",
            "ALTER TABLE GroupRecord ADD COLUMN joinTime INTEGER",
            "ALTER TABLE AccountRecord ADD COLUMN selectGroups TEXT",
            "ALTER TABLE GroupRecord ADD COLUMN shareImg TEXT",
            "ALTER TABLE GroupRecord ADD COLUMN shareUrl TEXT",
            "ALTER TABLE GroupPictureRecord ADD COLUMN version TEXT",
    };

    public static final String[] v7Statements = new String[]{
            "ALTER TABLE EventRecord ADD COLUMN alarmTimeStamp INTEGER",
            "ALTER TABLE AccountRecord ADD COLUMN wechatUserNick TEXT",
            "ALTER TABLE GroupRecord ADD COLUMN status TEXT",
            "ALTER TABLE ContactRecord ADD COLUMN ownerNoteName TEXT",
    };

    /**
     * Builds a new list on each call, so a caller may change the list without affecting others.
     * The statement arrays themselves are shared, not copied. Steps are added in ascending version
     * order, so walking the list from the start applies older changes first.
     */
    public static List<MigrationStep> getMigrations() {
        List<MigrationStep> steps = new ArrayList<>();
        steps.add(new MigrationStep(2, v2Statements));
        steps.add(new MigrationStep(4, v4Statements));
        steps.add(new MigrationStep(5, v5Statements));
        steps.add(new MigrationStep(6, v6Statements));
        steps.add(new MigrationStep(7, v7Statements));
        return steps;
    }
}
