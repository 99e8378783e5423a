package com.torderix.metro.sharedata.event;

/**
 * Posted after the user info was reloaded from the server.
 */
public class UserInfoRefreshEvent {
}
