/*
 * Tells which account dialog a BaseDialog is; the subclass constructor sets it.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

/**
 * 每个账号界面一个类型
 */
public enum DialogTypeEnum {
    LOGIN_DIALOG,
    GUEST_NOTICE_DIALOG,
    EMAIL_LOGIN_DIALOG,
    EMAIL_REG_OR_SET_PASSWORD_DIALOG,
    EMAIL_SWITCH_HISTORY_DIALOG
}
