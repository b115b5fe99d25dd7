/*
 * Implements the MessageDao contract over a Room database for the `qq-messages` table, turning
 * ChatMessage objects into bound statement parameters and cursor rows back into ChatMessage
 * objects or string arrays. All six write methods run one statement or adapter call inside its own
 * transaction, which commits only when that call returns without throwing. Blocking reads acquire
 * a pooled RoomSQLiteQuery, bind parameters by position, copy each cursor row into a new object,
 * then close the cursor and release the query in a finally block. The three observe methods
 * instead hand a Callable to the invalidation tracker, which re-runs the query whenever the table
 * changes. Enum-valued fields pass through one shared Converters instance in both directions.
 */
package app.messages;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import chat.message.ChatMessage;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.resources.Crypto;

/**
 * Blocking reads and writes call assertNotSuspendingTransaction before they execute, so they must
 * not be called while a suspending transaction is open on the current thread. The observe methods
 * skip that check because their query runs later on the tracker's schedule, not during the call.
 */
public final class MessageDaoImpl implements MessageDao {
    /**
     * Owning database: supplies transactions, the invalidation tracker and the connection that
     * every adapter and shared statement compiles against.
     */
    private final RoomDatabase database;

    /**
     * Compiles its insert statement once and rebinds it for each entity; insertAll and insert both
     * go through it.
     */
    private final EntityInsertionAdapter<ChatMessage> insertionAdapter;

    /**
     * One instance shared by write binds and read mapping, so every value written with
     * contentTypeToInt, typeToInt or referenceToInt has to map back through the matching intTo
     * method; changing one direction without the other breaks round trips of stored rows.
     */
    private final ChatMessage.Converters converters = new ChatMessage.Converters();

    /**
     * Used only by update(); its bind fills ten positions, the last being the id of the entity
     * again.
     */
    private final EntityDeletionOrUpdateAdapter<ChatMessage> updateAdapter;

    /**
     * Cached compiled statement for deleteByTitleAndId; acquire hands out the cached instance when
     * it is free and a new one otherwise, so each acquire must be paired with a release.
     */
    private final SharedSQLiteStatement deleteByTitleAndIdStatement;

    /**
     * Cached compiled statement for deleteByTitle, following the same acquire and release pairing.
     */
    private final SharedSQLiteStatement deleteByTitleStatement;

    /**
     * Cached compiled statement for updateStatusById, following the same acquire and release
     * pairing.
     */
    private final SharedSQLiteStatement updateIdsStatement;

    /**
     * Builds every adapter and shared statement up front; their createQuery methods are called
     * when a statement is first compiled, not here.
     */
    public MessageDaoImpl(final RoomDatabase database) {
        this.database = database;
        // Room calls createQuery to compile the statement and bind once per entity before each
        // execution.
        this.insertionAdapter = new EntityInsertionAdapter<ChatMessage>(database) {
            @Override
            public String createQuery() {
                // The insert text is whatever Crypto.decrypt returns; it has to contain nine
                // positional placeholders in the order bind fills them, id first and the reference
                // int last.
                return Crypto.decrypt(new byte[]{}, new byte[]{});
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ChatMessage entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTitle());
                }
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                if (entity.getContent() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getContent());
                }
                statement.bindLong(5, entity.getTime());
                if (entity.getSrc() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getSrc());
                }
                // The three enum fields are never bound as NULL; each converter result is widened
                // to long. If a converter throws, the exception leaves bind before the caller
                // marks its transaction successful, so nothing from that call is committed.
                statement.bindLong(7, converters.contentTypeToInt(entity.getContentType()));
                statement.bindLong(8, converters.typeToInt(entity.getType()));
                statement.bindLong(9, converters.referenceToInt(entity.getReference()));
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ChatMessage>(database) {
            @Override
            public String createQuery() {
                // The update text also comes from Crypto.decrypt and has to hold ten positional
                // placeholders matching the bind order below.
                return Crypto.decrypt(new byte[]{}, new byte[]{});
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ChatMessage entity) {
                // Positions one to nine are filled exactly as in the insert adapter, so both
                // statements have to keep the same column order.
                statement.bindLong(1, entity.getId());
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTitle());
                }
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                if (entity.getContent() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getContent());
                }
                statement.bindLong(5, entity.getTime());
                if (entity.getSrc() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getSrc());
                }
                statement.bindLong(7, converters.contentTypeToInt(entity.getContentType()));
                statement.bindLong(8, converters.typeToInt(entity.getType()));
                statement.bindLong(9, converters.referenceToInt(entity.getReference()));
                // Position ten repeats entity.getId(), so the first and last parameters always
                // carry the same value.
                statement.bindLong(10, entity.getId());
            }
        };
        this.deleteByTitleAndIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                Crypto.decrypt(new byte[]{}, new byte[]{});
                // Returned text has to hold two placeholders, which deleteByTitleAndId fills with
                // the title first and the id second.
                return Crypto.decrypt(new byte[]{}, new byte[]{});
            }
        };
        this.deleteByTitleStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                Crypto.decrypt(new byte[]{}, new byte[]{});
                // Returned text has to hold one placeholder, which deleteByTitle fills with the
                // title.
                return Crypto.decrypt(new byte[]{}, new byte[]{});
            }
        };
        this.updateIdsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                Crypto.decrypt(new byte[]{}, new byte[]{});
                // Returned text has to hold two placeholders, which updateStatusById fills with
                // newId first and targetId second.
                return Crypto.decrypt(new byte[]{}, new byte[]{});
            }
        };
    }

    /**
     * Stores the whole varargs batch in one transaction, so either every message is written or, if
     * any bind or insert throws, none are. An empty array runs an empty transaction and writes
     * nothing.
     */
    @Override
    public void insertAll(final ChatMessage... messages) {
        // Rejects calls made while a suspending transaction is open, before any blocking
        // transaction is started.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(messages);
            // Marking success before endTransaction is what makes it commit; if insert throws,
            // this line is skipped and endTransaction rolls the batch back.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on both paths so the transaction never stays open on this thread.
            this.database.endTransaction();
        }
    }

    /**
     * Inserts one message and returns the value from executeInsert, the row id of the new row, or
     * -1 when no row was inserted.
     */
    @Override
    public long insert(final ChatMessage message) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // insertAndReturnId acquires the shared statement, binds this entity, executes it and
            // releases the statement before returning.
            long _result = this.insertionAdapter.insertAndReturnId(message);
            this.database.setTransactionSuccessful();
            // Returning inside try still runs the finally block, so the transaction committed by
            // the previous line is ended before the caller sees the id.
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Applies updateAdapter to one message in its own transaction. The number of changed rows that
     * handle returns is discarded, so callers cannot tell from this method whether any row
     * matched.
     */
    @Override
    public void update(final ChatMessage message) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(message);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Binds parameters first and then opens the transaction; a null title is bound as SQL NULL.
     * The statement is released in finally even when execution throws.
     */
    @Override
    public void deleteByTitleAndId(final String title, final long id) {
        this.database.assertNotSuspendingTransaction();
        // acquire may hand back the cached statement used by an earlier call, so both positions
        // are bound again on every call.
        final SupportSQLiteStatement _stmt = this.deleteByTitleAndIdStatement.acquire();
        if (title == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, title);
        }
        _stmt.bindLong(2, id);
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the count of affected rows, which this method does not
            // use.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Release comes only after execution has finished, so another caller cannot receive
            // and rebind the cached statement while it is running.
            this.deleteByTitleAndIdStatement.release(_stmt);
        }
    }

    /**
     * Same acquire, bind, transaction and release sequence as deleteByTitleAndId, with the title
     * as the only parameter.
     */
    @Override
    public void deleteByTitle(final String title) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByTitleStatement.acquire();
        if (title == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, title);
        }
        this.database.beginTransaction();
        try {
            // If execution throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Frees the cached statement for the next caller on both the success and the failure
            // path.
            this.deleteByTitleStatement.release(_stmt);
        }
    }

    /**
     * Binds the arguments in the reverse of their parameter order: newId goes to position 1 and
     * targetId to position 2, so the statement text has to expect them that way round.
     */
    @Override
    public void updateStatusById(final long targetId, final long newId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateIdsStatement.acquire();
        _stmt.bindLong(1, newId);
        _stmt.bindLong(2, targetId);
        this.database.beginTransaction();
        try {
            // Runs inside the transaction; if it throws, nothing is committed and the statement is
            // still released below.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateIdsStatement.release(_stmt);
        }
    }

    /**
     * Looks only at the first row for the title: the result is true when such a row exists and its
     * id is nonzero, and false otherwise. A null title binds NULL, and since title = NULL is never
     * true in SQL, such a call returns false.
     */
    @Override
    public boolean existsByTitle(final String title) {
        // Pooled query with one argument slot; the count given to acquire has to equal the number
        // of placeholders in the text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM `qq-messages` WHERE title = ?", 1);
        if (title == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, title);
        }
        this.database.assertNotSuspendingTransaction();
        // maybeCopy is false, so the cursor reads the query result directly without an in-memory
        // copy, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                // Column 0 is id, the only selected column; a first row whose id is 0 yields
                // false.
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, and both steps run even
            // when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row matching both title and id, or null when none matches; if several rows
     * match, only the first one the cursor returns is mapped. A null title matches no row under =,
     * so the result is then null.
     */
    @Override
    public ChatMessage getMessage(final String title, final long id) {
        // Two argument slots, filled below with the title and then the id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `qq-messages` WHERE title = ? AND id = ?", 2);
        if (title == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, title);
        }
        _statement.bindLong(2, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once before reading; getColumnIndexOrThrow
            // throws IllegalArgumentException if the result lacks any of these nine columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "src");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final ChatMessage _result;
            // moveToFirst is false only on an empty result, which is the only path that returns
            // null.
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpTitle;
                // Nullable text columns are checked with isNull first so that SQL NULL becomes
                // Java null.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _result.setContent(_tmpContent);
                final long _tmpTime;
                // id and time are read with getLong without a null check, unlike the text columns.
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _result.setTime(_tmpTime);
                final String _tmpSrc;
                if (_cursor.isNull(_cursorIndexOfSrc)) {
                    _tmpSrc = null;
                } else {
                    _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
                }
                _result.setSrc(_tmpSrc);
                final int _tmp;
                // Enum columns come back as ints and are mapped through converters, the inverse of
                // the conversion used when binding on write.
                _tmp = _cursor.getInt(_cursorIndexOfContentType);
                final ChatMessage.ContentType _tmpContentType;
                _tmpContentType = converters.intToContentType(_tmp);
                _result.setContentType(_tmpContentType);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                final ChatMessage.Type _tmpType;
                _tmpType = converters.intToType(_tmp_1);
                _result.setType(_tmpType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfReference);
                final ChatMessage.Reference _tmpReference;
                _tmpReference = converters.intToReference(_tmp_2);
                _result.setReference(_tmpReference);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns LiveData that re-runs a DISTINCT query on name whenever the qq-messages table is
     * invalidated. Room runs the query off the caller's thread while the LiveData has active
     * observers, so this method itself does no database work.
     */
    @Override
    public LiveData<String[]> observeNames() {
        // Acquired once here and reused by every re-run of call(), so it is not released after
        // each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT name FROM `qq-messages`", 0);
        // The table list tells the tracker which writes trigger a refresh; inTransaction is false,
        // so each re-run does not open its own transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"qq-messages"}, false, new Callable<String[]>() {
            @Override
            public String[] call() {
                final Cursor _cursor = DBUtil.query(MessageDaoImpl.this.database, _statement, false, null);
                try {
                    // Sized from getCount before iteration, so the array has one slot per distinct
                    // value, including a single null slot when some rows have no name, since
                    // DISTINCT groups NULLs together.
                    final String[] _result = new String[_cursor.getCount()];
                    int _index = 0;
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // 0 and the loop stops after the last row.
                    while (_cursor.moveToNext()) {
                        final String _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getString(0);
                        }
                        _result[_index] = _item;
                        _index++;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the query stays acquired for later re-runs.
                    _cursor.close();
                }
            }

            // Releases the pooled query only when the Callable is garbage-collected, since the
            // LiveData may call it again at any time before then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Like observeNames, but emits distinct titles of rows whose type column equals the literal 0
     * written in the SQL rather than a value obtained from converters.
     */
    @Override
    public LiveData<String[]> observeNormalTitles() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT title FROM `qq-messages` WHERE type = 0", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"qq-messages"}, false, new Callable<String[]>() {
            @Override
            public String[] call() {
                final Cursor _cursor = DBUtil.query(MessageDaoImpl.this.database, _statement, false, null);
                try {
                    // One slot per distinct title, with a single null slot when rows with no title
                    // match.
                    final String[] _result = new String[_cursor.getCount()];
                    int _index = 0;
                    while (_cursor.moveToNext()) {
                        final String _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getString(0);
                        }
                        _result[_index] = _item;
                        _index++;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query is returned to the pool only once nothing can call this Callable
                // again.
                _statement.release();
            }
        });
    }

    /**
     * Same as observeNormalTitles with type = 1. A title that has rows of both type values appears
     * in both arrays.
     */
    @Override
    public LiveData<String[]> observeRecalledTitles() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT title FROM `qq-messages` WHERE type = 1", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"qq-messages"}, false, new Callable<String[]>() {
            @Override
            public String[] call() {
                final Cursor _cursor = DBUtil.query(MessageDaoImpl.this.database, _statement, false, null);
                try {
                    final String[] _result = new String[_cursor.getCount()];
                    int _index = 0;
                    while (_cursor.moveToNext()) {
                        final String _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getString(0);
                        }
                        _result[_index] = _item;
                        _index++;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the newest limit rows for a title, oldest first. The inner query takes the highest
     * ids in descending order and the outer ORDER BY id reverses them: with ids 1 to 10 and limit
     * 3, the inner query yields 10, 9, 8 and the result is 8, 9, 10.
     */
    @Override
    public ChatMessage[] getRecentMessages(final String title, final int limit) {
        // The outer SELECT * passes every column of the subquery A through, so the name lookups
        // below still find all nine columns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM (SELECT * FROM `qq-messages` WHERE title = ? ORDER BY id DESC LIMIT ?)A ORDER BY id", 2);
        if (title == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, title);
        }
        // limit is widened to long for the LIMIT placeholder; in SQLite a negative limit removes
        // the cap, and zero gives an empty array.
        _statement.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "src");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            // The array length comes from getCount and rows are stored in cursor order, so element
            // 0 is the oldest row of the returned page.
            final ChatMessage[] _result = new ChatMessage[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpSrc;
                if (_cursor.isNull(_cursorIndexOfSrc)) {
                    _tmpSrc = null;
                } else {
                    _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
                }
                _item.setSrc(_tmpSrc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfContentType);
                final ChatMessage.ContentType _tmpContentType;
                _tmpContentType = converters.intToContentType(_tmp);
                _item.setContentType(_tmpContentType);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                final ChatMessage.Type _tmpType;
                _tmpType = converters.intToType(_tmp_1);
                _item.setType(_tmpType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfReference);
                final ChatMessage.Reference _tmpReference;
                _tmpReference = converters.intToReference(_tmp_2);
                _item.setReference(_tmpReference);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            // Cursor and pooled query are both released whether mapping succeeds or throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Pages backwards through a title: up to limit rows with id strictly below fromId, returned in
     * ascending id order. With ids 1 to 10, fromId 8 and limit 3 gives 5, 6, 7; passing 5 as the
     * next fromId gives 2, 3, 4, and once no lower id is left the array is empty.
     */
    @Override
    public ChatMessage[] getMessagesBeforeId(final String title, final long fromId, final int limit) {
        // Three argument slots, bound below as title, fromId and limit in that order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM (SELECT * FROM `qq-messages` WHERE title = ? AND id < ? ORDER BY id DESC LIMIT ?)A ORDER BY id", 3);
        if (title == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, title);
        }
        // fromId is exclusive, so the row whose id equals fromId is not repeated in the next page.
        _statement.bindLong(2, fromId);
        _statement.bindLong(3, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "src");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final ChatMessage[] _result = new ChatMessage[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpSrc;
                if (_cursor.isNull(_cursorIndexOfSrc)) {
                    _tmpSrc = null;
                } else {
                    _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
                }
                _item.setSrc(_tmpSrc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfContentType);
                final ChatMessage.ContentType _tmpContentType;
                _tmpContentType = converters.intToContentType(_tmp);
                _item.setContentType(_tmpContentType);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                final ChatMessage.Type _tmpType;
                _tmpType = converters.intToType(_tmp_1);
                _item.setType(_tmpType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfReference);
                final ChatMessage.Reference _tmpReference;
                _tmpReference = converters.intToReference(_tmp_2);
                _item.setReference(_tmpReference);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row with id at or above the given id across all titles. The SQL has no LIMIT
     * and no ORDER BY, so the row order is whatever SQLite produces: with ids 1 to 7 and id 5, the
     * array holds rows 5, 6 and 7.
     */
    @Override
    public ChatMessage[] getMessagesFromId(final long id) {
        // One argument slot; id is the only filter, so no title is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `qq-messages` WHERE id >= ?", 1);
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "src");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final ChatMessage[] _result = new ChatMessage[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpSrc;
                if (_cursor.isNull(_cursorIndexOfSrc)) {
                    _tmpSrc = null;
                } else {
                    _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
                }
                _item.setSrc(_tmpSrc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfContentType);
                final ChatMessage.ContentType _tmpContentType;
                _tmpContentType = converters.intToContentType(_tmp);
                _item.setContentType(_tmpContentType);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                final ChatMessage.Type _tmpType;
                _tmpType = converters.intToType(_tmp_1);
                _item.setType(_tmpType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfReference);
                final ChatMessage.Reference _tmpReference;
                _tmpReference = converters.intToReference(_tmp_2);
                _item.setReference(_tmpReference);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Pages forward through a title: up to limit rows whose id is strictly greater than fromId.
     * The SQL has no ORDER BY, so which rows LIMIT keeps and the order they arrive in are left to
     * SQLite rather than fixed by this query.
     */
    @Override
    public ChatMessage[] getMessagesAfterId(final String title, final long fromId, final int limit) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `qq-messages` WHERE title = ? AND id > ? limit ?", 3);
        if (title == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, title);
        }
        _statement.bindLong(2, fromId);
        // In SQLite a negative limit returns every matching row, and zero returns none.
        _statement.bindLong(3, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "src");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final ChatMessage[] _result = new ChatMessage[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpSrc;
                if (_cursor.isNull(_cursorIndexOfSrc)) {
                    _tmpSrc = null;
                } else {
                    _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
                }
                _item.setSrc(_tmpSrc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfContentType);
                final ChatMessage.ContentType _tmpContentType;
                _tmpContentType = converters.intToContentType(_tmp);
                _item.setContentType(_tmpContentType);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                final ChatMessage.Type _tmpType;
                _tmpType = converters.intToType(_tmp_1);
                _item.setType(_tmpType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfReference);
                final ChatMessage.Reference _tmpReference;
                _tmpReference = converters.intToReference(_tmp_2);
                _item.setReference(_tmpReference);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the same statement text with the same bindings as getMessagesBeforeId, so both return
     * the same ascending page for the same arguments.
     */
    @Override
    public ChatMessage[] getMessagesBeforeIdAscending(final String title, final long fromId, final int limit) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM (SELECT * FROM `qq-messages` WHERE title = ? AND id < ? ORDER BY id DESC LIMIT ?)A ORDER BY id", 3);
        if (title == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, title);
        }
        _statement.bindLong(2, fromId);
        // Bound exactly as in getMessagesBeforeId: title, exclusive fromId, then limit.
        _statement.bindLong(3, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "src");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final ChatMessage[] _result = new ChatMessage[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpSrc;
                if (_cursor.isNull(_cursorIndexOfSrc)) {
                    _tmpSrc = null;
                } else {
                    _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
                }
                _item.setSrc(_tmpSrc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfContentType);
                final ChatMessage.ContentType _tmpContentType;
                _tmpContentType = converters.intToContentType(_tmp);
                _item.setContentType(_tmpContentType);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                final ChatMessage.Type _tmpType;
                _tmpType = converters.intToType(_tmp_1);
                _item.setType(_tmpType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfReference);
                final ChatMessage.Reference _tmpReference;
                _tmpReference = converters.intToReference(_tmp_2);
                _item.setReference(_tmpReference);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Text messages other than the recall placeholder, newest first.
    @Override
    public ChatMessage[] getFilteredMessages() {
        // contentType is compared with the raw literal 1 rather than a value from converters. The
        // content test is an exact string comparison, and rows whose content is NULL are also left
        // out, because content != text evaluates to NULL, not true, for them.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `qq-messages` WHERE contentType = 1 AND content != '\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f\n(\u53ea\u80fd\u67e5\u770b\u65b0\u64a4\u56de\u6d88\u606f)' ORDER BY id DESC", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "src");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            // Every matching row in the table is loaded, since the query has no LIMIT.
            final ChatMessage[] _result = new ChatMessage[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpSrc;
                if (_cursor.isNull(_cursorIndexOfSrc)) {
                    _tmpSrc = null;
                } else {
                    _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
                }
                _item.setSrc(_tmpSrc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfContentType);
                final ChatMessage.ContentType _tmpContentType;
                _tmpContentType = converters.intToContentType(_tmp);
                _item.setContentType(_tmpContentType);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                final ChatMessage.Type _tmpType;
                _tmpType = converters.intToType(_tmp_1);
                _item.setType(_tmpType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfReference);
                final ChatMessage.Reference _tmpReference;
                _tmpReference = converters.intToReference(_tmp_2);
                _item.setReference(_tmpReference);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one row per title, the one with the highest id, ordered by that id descending.
     * Example: title A has ids 1 and 4 and B has 2 and 3, so the subquery yields 4 and 3 and the
     * result is A's row 4 followed by B's row 3.
     */
    @Override
    public ChatMessage[] getLatestPerTitle() {
        // GROUP BY puts all NULL titles in one group, so they contribute at most one row; there
        // are no parameters, so acquire gets zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `qq-messages` WHERE id IN(SELECT max(id) FROM `qq-messages` GROUP BY title) ORDER BY id DESC", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "src");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final ChatMessage[] _result = new ChatMessage[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpSrc;
                if (_cursor.isNull(_cursorIndexOfSrc)) {
                    _tmpSrc = null;
                } else {
                    _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
                }
                _item.setSrc(_tmpSrc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfContentType);
                final ChatMessage.ContentType _tmpContentType;
                _tmpContentType = converters.intToContentType(_tmp);
                _item.setContentType(_tmpContentType);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                final ChatMessage.Type _tmpType;
                _tmpType = converters.intToType(_tmp_1);
                _item.setType(_tmpType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfReference);
                final ChatMessage.Reference _tmpReference;
                _tmpReference = converters.intToReference(_tmp_2);
                _item.setReference(_tmpReference);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row for the title whose time is strictly greater than fromTime, in ascending
     * id order and with no limit. Example: times 90, 100 and 110 with fromTime 100 return only the
     * row at 110. Rows are ordered by id, not by time.
     */
    @Override
    public ChatMessage[] getMessagesSince(final String title, final long fromTime) {
        // The inner descending sort is undone by the outer ORDER BY id, and neither level has a
        // LIMIT, so a small fromTime returns the whole conversation.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM (SELECT * FROM `qq-messages` WHERE title = ? AND time > ? ORDER BY id DESC)A ORDER BY id", 2);
        if (title == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, title);
        }
        // fromTime is compared against the stored time column as a plain long.
        _statement.bindLong(2, fromTime);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "src");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final ChatMessage[] _result = new ChatMessage[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpSrc;
                if (_cursor.isNull(_cursorIndexOfSrc)) {
                    _tmpSrc = null;
                } else {
                    _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
                }
                _item.setSrc(_tmpSrc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfContentType);
                final ChatMessage.ContentType _tmpContentType;
                _tmpContentType = converters.intToContentType(_tmp);
                _item.setContentType(_tmpContentType);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                final ChatMessage.Type _tmpType;
                _tmpType = converters.intToType(_tmp_1);
                _item.setType(_tmpType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfReference);
                final ChatMessage.Reference _tmpReference;
                _tmpReference = converters.intToReference(_tmp_2);
                _item.setReference(_tmpReference);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads the whole table into one array, highest id first; the array grows with the table since
     * there is no limit.
     */
    @Override
    public ChatMessage[] getAllMessages() {
        // No parameters, so acquire gets zero arguments and nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `qq-messages` ORDER BY id DESC", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "src");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final ChatMessage[] _result = new ChatMessage[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpSrc;
                if (_cursor.isNull(_cursorIndexOfSrc)) {
                    _tmpSrc = null;
                } else {
                    _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
                }
                _item.setSrc(_tmpSrc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfContentType);
                final ChatMessage.ContentType _tmpContentType;
                _tmpContentType = converters.intToContentType(_tmp);
                _item.setContentType(_tmpContentType);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                final ChatMessage.Type _tmpType;
                _tmpType = converters.intToType(_tmp_1);
                _item.setType(_tmpType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfReference);
                final ChatMessage.Reference _tmpReference;
                _tmpReference = converters.intToReference(_tmp_2);
                _item.setReference(_tmpReference);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row whose type column equals the int that converters gives for RECALLED,
     * highest id first, across all titles.
     */
    @Override
    public ChatMessage[] getRecalledMessages() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `qq-messages` WHERE type = ? ORDER BY id DESC", 1);
        // Unlike observeRecalledTitles, the type value is computed through converters.typeToInt
        // and bound as a parameter, so it follows any change to the converter mapping.
        _statement.bindLong(1, converters.typeToInt(ChatMessage.Type.RECALLED));
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "src");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final ChatMessage[] _result = new ChatMessage[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpSrc;
                if (_cursor.isNull(_cursorIndexOfSrc)) {
                    _tmpSrc = null;
                } else {
                    _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
                }
                _item.setSrc(_tmpSrc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfContentType);
                final ChatMessage.ContentType _tmpContentType;
                _tmpContentType = converters.intToContentType(_tmp);
                _item.setContentType(_tmpContentType);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                final ChatMessage.Type _tmpType;
                _tmpType = converters.intToType(_tmp_1);
                _item.setType(_tmpType);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfReference);
                final ChatMessage.Reference _tmpReference;
                _tmpReference = converters.intToReference(_tmp_2);
                _item.setReference(_tmpReference);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns Collections.emptyList(), a shared immutable list; adding to it throws
     * UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
