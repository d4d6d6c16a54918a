package com.evvidor.seminarma.others.tools;

import com.evvidor.seminarma.models.model.User;
import com.evvidor.seminarma.models.model.UserType;

public class UserHelper {
    private static UserHelper instance;
    private static User user;

    private static final String TAG = "user";

    private UserHelper() {
    }

    /**
     * Each call reloads the cached user from Prefs. When none is stored, it creates and stores an
     * empty User.
     */
    public static UserHelper getInstance() {
        if (instance == null) {
            instance = new UserHelper();
        }
        if (Prefs.getObject(TAG, User.class) == null) {
            user = new User();
            Prefs.putObject(TAG, user);
        } else {
            user = Prefs.getObject(TAG, User.class);
        }
        return instance;
    }

    public User getUser() {
        return Prefs.getObject(TAG, User.class);
    }

    /**
     * Stores the user and reloads the cached copy from it, as getInstance does.
     */
    public void setUser(User user) {
        Prefs.putObject(TAG, user);
        getInstance();
    }

    /**
     * Field setters edit the cached copy, which setUser and remove keep current, and write that
     * whole copy back.
     */
    public void setId(int id) {
        user.setId(id);
        setUser(user);
    }

    public void setUniqueId(String uniqueId) {
        user.setUniqueId(uniqueId);
        setUser(user);
    }

    public void setFirstName(String firstName) {
        user.setFirstName(firstName);
        setUser(user);
    }

    public void setLastName(String lastName) {
        user.setLastName(lastName);
        setUser(user);
    }

    public void setEmail(String email) {
        user.setEmail(email);
        setUser(user);
    }

    public void setMobile(String mobile) {
        user.setMobile(mobile);
        setUser(user);
    }

    public void setMoney(String money) {
        user.setMoney(money);
        setUser(user);
    }

    public void setType(UserType type) {
        user.setType(type);
        setUser(user);
    }

    /**
     * Logged in means the cached user's id is non-zero.
     */
    public boolean isLogin() {
        return user.getId() != 0;
    }

    /**
     * Clears only the stored entry and empties the cached user; the next getInstance stores a new
     * empty one.
     */
    public void remove() {
        Prefs.remove(TAG);
        user = new User();
    }
}
