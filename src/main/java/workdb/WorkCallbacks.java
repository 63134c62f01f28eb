package workdb;

import android.database.Cursor;
import android.util.Log;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.ReportEndpoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import common.CrashController;
import crashlytics.TaskDispatcher;
import persistence.FileStore;
import persistence.ReportPersistence;
import sqlite.SqlDatabase;
import validation.ValidationResult;

/** The work database's schema; kind 26 is the step that runs once settings load after cached reports are approved. */
public final class WorkCallbacks implements SuccessContinuation {
   /**
    * Each entry holds a table name and its column text; the primary key clause must come last and
    * must begin with ", PRIMARY KEY", because validateSchema cuts the text there.
    */
   private static final String[][] TABLES = {
      {"Dependency", "work_spec_id TEXT NOT NULL, prerequisite_id TEXT NOT NULL, PRIMARY KEY(work_spec_id, prerequisite_id)"},
      {"WorkSpec", "id TEXT NOT NULL, state INTEGER NOT NULL, worker_class_name TEXT NOT NULL, input BLOB NOT NULL, output BLOB NOT NULL, initial_delay INTEGER NOT NULL, interval_duration INTEGER NOT NULL, run_attempt_count INTEGER NOT NULL, PRIMARY KEY(id)"},
      {"WorkTag", "tag TEXT NOT NULL, work_spec_id TEXT NOT NULL, PRIMARY KEY(tag, work_spec_id)"},
      {"SystemIdInfo", "work_spec_id TEXT NOT NULL, system_id INTEGER NOT NULL, PRIMARY KEY(work_spec_id)"},
      {"WorkName", "name TEXT NOT NULL, work_spec_id TEXT NOT NULL, PRIMARY KEY(name, work_spec_id)"},
      {"WorkProgress", "work_spec_id TEXT NOT NULL, progress BLOB NOT NULL, PRIMARY KEY(work_spec_id)"},
      {"Preference", "key TEXT NOT NULL, value INTEGER, PRIMARY KEY(key)"}};
   public final Object database;

   public WorkCallbacks(Object database, int kind) {
      this.database = database;
   }

   public static void createAllTables(SqlDatabase db) {
      for (String[] table : TABLES) {
         // IF NOT EXISTS leaves an existing table as it is, so a repeat call neither fails nor
         // changes that table's columns.
         db.execSQL("CREATE TABLE IF NOT EXISTS `" + table[0] + "` (" + table[1] + ")");
      }
      new TaskDispatcher(0, (byte) 0).createRoomMasterTable(db);
   }

   /** Each table must exist with the columns the schema gives, in that order. */
   public static ValidationResult validateSchema(SqlDatabase db) {
      for (String[] table : TABLES) {
         List<String> expected = new ArrayList<>();
         // Keeps only the text before the key clause and takes the first word of each column: "key
         // TEXT NOT NULL, value INTEGER" gives [key, value].
         for (String column : table[1].substring(0, table[1].indexOf(", PRIMARY KEY")).split(", ")) {
            expected.add(column.substring(0, column.indexOf(' ')));
         }
         List<String> found = new ArrayList<>();
         // Column 1 of each table_info row holds the column name; a missing table returns no rows,
         // so found is empty and the comparison fails.
         try (Cursor cursor = db.query("PRAGMA table_info(`" + table[0] + "`)")) {
            while (cursor.moveToNext()) {
               found.add(cursor.getString(1));
            }
         }
         // List equality also checks order; the first table that mismatches ends the check, and
         // its message shows both lists.
         if (!expected.equals(found)) {
            return new ValidationResult(false, table[0] + "\n Expected: " + expected + "\n Found: " + found);
         }
      }
      return new ValidationResult(true, null);
   }

   @Override
   public Task then(Object settings) {
      CrashController controller = (CrashController) ((TaskDispatcher) database).secondary;
      // A null settings value skips sending, but the task below is still resolved.
      if (settings == null) {
         Log.w("FirebaseCrashlytics", "Cannot send reports. Settings are unavailable.");
      } else {
         // The same files that a false answer deletes: each is handed to the endpoint, then deleted.
         FileStore store = ((ReportPersistence) controller.reportingCoordinator.persistence).fileStore;
         // Gathers the crash files in the controller's files directory first, then every file in
         // the store's three report directories.
         List<File> reports = new ArrayList<>(FileStore.safeArrayToList(controller.fileStore.filesDir.listFiles(CrashController.crashFileFilter)));
         for (File dir : new File[] {store.reportsDir, store.priorityReportsDir, store.nativeReportsDir}) {
            reports.addAll(FileStore.safeArrayToList(dir.listFiles()));
         }
         // Sends and then deletes each file in list order; if send throws, the loop stops before
         // the later files, and the task below is never resolved.
         for (File report : reports) {
            ReportEndpoint.send(report);
            report.delete();
         }
      }
      // This is reached on both branches, so whatever waits on the report action is released even
      // when settings were missing.
      controller.reportActionTask.trySetResult(null);
      return Tasks.forResult(null);
   }
}
