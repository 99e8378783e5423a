package com.torderix.metro.sharedata.event;

/**
 * Posted when the user logs out.
 */
public class LogoutEvent {
}
