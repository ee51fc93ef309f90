package com.torrilia.frankfurtairportguide.model;

/**
 * Feedback on an airport's Wi-Fi, stored under place_review; id holds the airport code, which the
 * Wi-Fi map queries by.
 */
public class UserReview {

    private String id;
    private String comment;
    private long timestamp;

    public UserReview() {
    }

    public UserReview(String code, String comment, long timestamp) {
        this.id = code;
        this.comment = comment;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
