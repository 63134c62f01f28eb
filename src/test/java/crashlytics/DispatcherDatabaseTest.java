/*
 * Tests the database roles of TaskDispatcher: deleting database files and running schema
 * migrations. Migrations are registered in steps, which maps each start version to a TreeMap from
 * end version to migration. Each migration appends its name to ran, so the path taken can be
 * checked. migrator builds a dispatcher whose config carries those steps and the two migration
 * flags. Every test works on one in-memory SQLite database that is closed afterwards.
 */
package crashlytics;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.impl.WorkDatabase_Impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import appcore.Holder;
import common.ConfigHolder;
import migrations.SchemaMigration;
import sqlite.SqlDatabase;
import workdb.DatabaseCallback;
import workdb.WorkCallbacks;

@RunWith(RobolectricTestRunner.class)
public class DispatcherDatabaseTest {
   private final List<String> ran = new ArrayList<>();
   /**
    * SQLiteDatabase.create(null) opens an in-memory database.
    */
   private final SqlDatabase db = new SqlDatabase(SQLiteDatabase.create(null));
   private final HashMap<Integer, TreeMap<Integer, SchemaMigration>> steps = new HashMap<>();

   @After
   public void close() {
      db.database.close();
   }

   private SchemaMigration step(String name, String sql) {
      // Records the step name before any SQL runs, so a step with null sql is still counted.
      return d -> { ran.add(name); if (sql != null) d.execSQL(sql); };
   }

   private void add(int from, int to, SchemaMigration m) {
      // Registering the same from and to pair again replaces the earlier step.
      steps.computeIfAbsent(from, k -> new TreeMap<>()).put(to, m);
   }

   private TaskDispatcher migrator(boolean require, boolean downgrade) {
      ConfigHolder config = new ConfigHolder();
      config.migrationContainer = new Holder(steps, 0);
      config.requireMigration = require;
      config.allowDestructiveMigrationOnDowngrade = downgrade;
      WorkDatabase_Impl database = new WorkDatabase_Impl();
      database.callbacks = Arrays.asList(new DatabaseCallback() {});
      return new TaskDispatcher(0, new WorkCallbacks(database, 0), config);
   }

   private String query(String sql) {
      // Joins the first column of every row with commas, and no rows give an empty string.
      try (Cursor c = db.query(sql)) {
         List<String> rows = new ArrayList<>();
         while (c.moveToNext()) rows.add(c.getString(0));
         return String.join(",", rows);
      }
   }

   @Test
   public void deletesDatabaseFiles() throws Exception {
      File file = RuntimeEnvironment.getApplication().getDatabasePath("work.db");
      SQLiteDatabase.openOrCreateDatabase(file, null).close();
      // In-memory and blank names are skipped without logging, while a real path has its file
      // deleted.
      TaskDispatcher.deleteDatabaseFile(":MEMORY:");
      TaskDispatcher.deleteDatabaseFile("  ");
      assertTrue(ShadowLog.getLogsForTag("SupportSQLite").isEmpty());
      TaskDispatcher.deleteDatabaseFile(file.getPath());
      assertFalse(file.exists());
   }

   @Test
   public void migratesAlongTheLongestSteps() {
      // Builds the full schema, then drops Preference so that only a migration which recreates it
      // leaves a valid schema.
      WorkCallbacks.createAllTables(db);
      db.execSQL("DROP TABLE Preference");
      // A trigger with the room_fts_content_sync_ prefix is removed during migration, while any
      // other trigger is kept.
      db.execSQL("CREATE TRIGGER room_fts_content_sync_a AFTER INSERT ON WorkTag BEGIN SELECT 1; END");
      db.execSQL("CREATE TRIGGER keep_me AFTER INSERT ON WorkTag BEGIN SELECT 1; END");
      String create = "CREATE TABLE Preference (key TEXT NOT NULL, value INTEGER, PRIMARY KEY(key))";
      add(1, 2, step("1-2", null));
      add(1, 3, step("1-3", create));
      add(2, 3, step("2-3", null));
      // Going up from 1 to 3, the direct step 1-3 is chosen over 1-2 followed by 2-3, because the
      // furthest reachable target is tried first.
      migrator(true, false).migrate(db, 1, 3);
      assertEquals(Arrays.asList("1-3"), ran);
      assertEquals("keep_me", query("SELECT name FROM sqlite_master WHERE type = 'trigger'"));
      // After migrating, room_master_table holds the schema's identity hash in row 42.
      assertEquals("c103703e120ae8cc73c9248622f3cd1e", query("SELECT identity_hash FROM room_master_table WHERE id = 42"));

      add(3, 1, step("3-1", null));
      add(3, 2, step("3-2", null));
      add(2, 1, step("2-1", null));
      // Going down, 3-1 is taken directly instead of 3-2 followed by 2-1.
      migrator(true, false).migrate(db, 3, 1);
      assertEquals(Arrays.asList("1-3", "3-1"), ran);
      // With WorkName dropped, the 2-3 step changes nothing, and validation fails naming that
      // table.
      db.execSQL("DROP TABLE WorkName");
      try {
         migrator(true, false).migrate(db, 2, 3);
         fail();
      } catch (IllegalStateException e) {
         assertTrue(e.getMessage().startsWith("Migration didn't properly handle: WorkName"));
      }
   }

   @Test
   public void missingPathFallsBackOrThrows() {
      db.execSQL("CREATE TABLE WorkSpec (id TEXT)");
      add(1, 2, step("1-2", null));
      try {
         // Only 1-2 exists, so no path reaches 3, and with migration required this throws.
         migrator(true, false).migrate(db, 1, 3);
         fail();
      } catch (IllegalStateException e) {
         assertTrue(e.getMessage().startsWith("A migration from 1 to 3 was required but not found."));
      }
      try {
         // Equal start and end versions with no config also throw IllegalStateException.
         new TaskDispatcher(0, null, null).migrate(db, 4, 4);
         fail();
      } catch (IllegalStateException expected) {
      }
      // From 5 to 4 there are no steps, but destructive downgrades are allowed, so the tables are
      // recreated and the schema validates.
      migrator(true, true).migrate(db, 5, 4);
      assertTrue(WorkCallbacks.validateSchema(db).valid);
      db.execSQL("INSERT INTO WorkTag VALUES ('t', 'w')");
      // When migration is not required, the missing path leads to dropping and recreating the
      // tables, so WorkTag ends up empty and no step runs.
      migrator(false, false).migrate(db, 1, 3);
      assertEquals("", query("SELECT tag FROM WorkTag"));
      assertTrue(ran.isEmpty());
   }
}
