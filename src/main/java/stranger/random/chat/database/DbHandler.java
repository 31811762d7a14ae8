/*
 * Opens the SQLite file chat.db at schema version 1, creating the messages table the first time
 * the file is made, and deletes one user's stored messages.
 */
package stranger.random.chat.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHandler extends SQLiteOpenHelper {

    public DbHandler(Context context) {
        super(context, "chat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per message, kept under the id of the other user of the conversation.
        db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT NOT NULL, message TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Deletes every row whose user_id equals the argument; an id with no rows deletes nothing.
     */
    public void deleteMessagesByUserId(String userId) {
        getWritableDatabase().delete("messages", "user_id = ?", new String[]{userId});
    }
}
