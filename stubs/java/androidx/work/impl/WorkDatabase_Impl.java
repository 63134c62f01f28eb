// Stand-in for WorkManager's generated WorkDatabase_Impl: a Room database (its callbacks list).
package androidx.work.impl;

import roomdb.Database;

public final class WorkDatabase_Impl extends Database {
}
