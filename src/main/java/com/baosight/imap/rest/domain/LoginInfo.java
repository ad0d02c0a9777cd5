package com.baosight.imap.rest.domain;

/**
 * Base of the login request beans (LoginInput). The app uses none of its own members.
 */
public class LoginInfo {
}
