package com.baosight.imap.rest.domain;

/**
 * Session sent with the logout service (LoginOutRestClient). The app uses none of its members.
 */
public class SessionObject {
}
