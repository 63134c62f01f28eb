package common;

/** Holds the state one owner hands on: a data collection task, report persistence, or a database's migration settings. */
public final class ConfigHolder {
   /**
    * Each owner uses only the fields for its own role; the rest stay null or false.
    */
   public Object dataCollectionTask;
   public Object persistence;
   public Object migrationContainer;
   public boolean requireMigration;
   public boolean allowDestructiveMigrationOnDowngrade;
}
