/*
 * Upgrades a version-1 database to version 2 by adding the inspections table. The answer and
 * reserved tables are left untouched.
 */
package com.ralvevex.vision.data.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class VisionMigration1To2 extends Migration {
    /**
     * Declares the start and end versions Room matches against the file's version.
     */
    public VisionMigration1To2() {
        super(1,2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // This must stay identical to the creation SQL in RalvevexVisionRoomDatabase_Impl, or the
        // validation there fails after the upgrade.
        String SQL_CREATE_INSPECTIONS_TABLE = "CREATE TABLE IF NOT EXISTS `vision_inspections_table` (" +
                "`id` INTEGER NOT NULL, " +
                "`token` TEXT, " +
                "`reflink` TEXT, " +
                "`name` TEXT, " +
                "`status` TEXT, " +
                "`date` INTEGER, " +
                "`email` TEXT, " +
                "`phone` TEXT, " +
                "`clientName` TEXT, " +
                "`customerId` TEXT, " +
                "PRIMARY KEY(`id`))";
        // IF NOT EXISTS keeps the step harmless if the table is already there.
        database.execSQL(SQL_CREATE_INSPECTIONS_TABLE);
    }
}
