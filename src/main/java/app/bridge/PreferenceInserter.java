package app.bridge;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.Preference;

/**
 * Room's insertion adapter for WorkManager's Preference table, as its DAO generator writes it: a
 * row with the same key is replaced.
 */
public final class PreferenceInserter extends EntityInsertionAdapter<Preference> {
    public PreferenceInserter(RoomDatabase database, int kind) {
        super(database);
    }

    @Override
    @NonNull
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
    }

    @Override
    protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull Preference entity) {
        statement.bindString(1, entity.getKey());
        if (entity.getValue() == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, entity.getValue());
        }
    }
}
