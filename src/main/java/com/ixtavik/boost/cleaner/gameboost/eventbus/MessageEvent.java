package com.ixtavik.boost.cleaner.gameboost.eventbus;

/**
 * Posted when a game boost is over; the message is the boosted game's package name.
 */
public class MessageEvent {
    /**
     * Final, so an event's message never changes after it is posted.
     */
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
