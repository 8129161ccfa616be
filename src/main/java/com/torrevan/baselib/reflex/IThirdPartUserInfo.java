package com.torrevan.baselib.reflex;

/**
 * Receiver of a third-party account's user info, handed to ILoginInterface.getThirdTypeUserInfo.
 */
public interface IThirdPartUserInfo {
}
