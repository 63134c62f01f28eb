/*
 * Wraps a SQLiteDatabase with one call for statements and one for raw queries.
 */
package sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SqlDatabase {
   public final SQLiteDatabase database;

   public SqlDatabase(SQLiteDatabase database) {
      this.database = database;
   }

   public void execSQL(String sql) {
      database.execSQL(sql);
   }

   /**
    * No selection arguments are passed, so any values must already be written into the SQL text.
    */
   public Cursor query(String sql) {
      return database.rawQuery(sql, null);
   }
}
