/*
 * Holds a chat user's profile, every field set once by the constructor except the blocked flag,
 * the only one with a setter. Age and the other details are free text and may be empty or null.
 */
package stranger.random.chat.model;

public class StUser {

    private String userId;
    private String nickName;
    private String gender;
    private String age;
    private String livesIn;
    private String about;
    private String profileImageUrl;
    /**
     * NewUtil sets this to true or false as it moves the user's conversation into the blocked or
     * the friends list.
     */
    private boolean blocked;

    public StUser(String userId, String nickName, String gender, String age, String livesIn, String about,
                  String profileImageUrl, boolean blocked) {
        this.userId = userId;
        this.nickName = nickName;
        this.gender = gender;
        this.age = age;
        this.livesIn = livesIn;
        this.about = about;
        this.profileImageUrl = profileImageUrl;
        this.blocked = blocked;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getLivesIn() {
        return livesIn;
    }

    public String getAbout() {
        return about;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
