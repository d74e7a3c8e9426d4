package com.torridor.myprofile;

/**
 * One leaderboard row: the rank, the user's first name and the coins they hold, as shown.
 */
public class RankHolderModel {
    private String rank;
    private String firstName;
    private String coins;

    public RankHolderModel(String rank, String firstName, String coins) {
        this.rank = rank;
        this.firstName = firstName;
        this.coins = coins;
    }

    public String getRank() {
        return rank;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getCoins() {
        return coins;
    }
}
