/*
 * Declares one migration step that runs against an SqlDatabase.
 */
package migrations;

import sqlite.SqlDatabase;

public interface SchemaMigration {
   void migrate(SqlDatabase db);
}
