/*
 * Posts friend actions as forms to Constants.SERVER_URL plus the action name through one shared
 * OkHttpClient; each public method builds the two user-id fields with form, adds its own and calls
 * post.
 */
package stranger.random.chat.network;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stranger.random.chat.util.Constants;

/**
 * Synchronous calls to the app's server; each is true only when the server answers with success.
 */
public class NewCustomOkHttp {

    private static final OkHttpClient client = new OkHttpClient();

    public static boolean blockUnblockFriend(String myUserId, String friendUserId, boolean block) {
        return post("blockUnblockFriend", form(myUserId, friendUserId).add("block", String.valueOf(block)));
    }

    public static boolean removeFriend(String myUserId, String friendUserId) {
        return post("removeFriend", form(myUserId, friendUserId));
    }

    public static boolean reportFriend(String myUserId, String userId, String reportText) {
        return post("reportFriend", form(myUserId, userId).add("reportText", reportText));
    }

    private static FormBody.Builder form(String myUserId, String friendUserId) {
        return new FormBody.Builder().add("myUserId", myUserId).add("friendUserId", friendUserId);
    }

    private static boolean post(String path, FormBody.Builder form) {
        Request request = new Request.Builder().url(Constants.SERVER_URL + path).post(form.build()).build();
        // execute blocks this thread until the reply; any 2xx status is success, while a 400
        // refusal and a network failure both give false.
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            return false;
        }
    }
}
