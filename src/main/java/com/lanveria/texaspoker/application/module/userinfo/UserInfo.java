package com.lanveria.texaspoker.application.module.userinfo;

/**
 * The profile owner whose goods a goods list shows. Holders only keep a reference to it.
 */
public class UserInfo {
}
