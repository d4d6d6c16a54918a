/*
 * Holds a user's profile and account values, most of them as strings, with a nested UserType. The
 * id, unique id, names, email, money and type have both getter and setter. Mobile has only a
 * setter. The profile picture, point, dateCareate, reagentCode and password have only getters, so
 * this class offers no way to change them.
 */
package com.evvidor.seminarma.models.model;

public class User {
    private int id;
    private String uniqueId;
    private String firstName;
    private String lastName;
    private String profilePic;
    private String email;
    private String mobile;
    /**
     * Money and point are strings, not numbers, so a caller must parse them before doing any
     * arithmetic.
     */
    private String money;
    private String point;
    private String dateCareate;
    private String reagentCode;
    private String password;
    /**
     * Only the name of the type can be read, through UserType.getName.
     */
    private UserType type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPoint() {
        return point;
    }

    public String getDateCareate() {
        return dateCareate;
    }

    public String getReagentCode() {
        return reagentCode;
    }

    public String getPassword() {
        return password;
    }

    public UserType getType() {
        return type;
    }

    public void setType(UserType type) {
        this.type = type;
    }
}
