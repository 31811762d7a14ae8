/*
 * Creates the SQLite helper when the application starts and keeps it in DbHandlerInstance's static
 * field for NewUtil.
 */
package stranger.random.chat;

import android.app.Application;

import stranger.random.chat.database.DbHandler;
import stranger.random.chat.database.DbHandlerInstance;

public class ChatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DbHandlerInstance.dbHandler = new DbHandler(this);
    }
}
