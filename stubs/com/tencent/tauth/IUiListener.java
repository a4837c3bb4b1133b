/*
 * Stand-in for the QQ SDK's result listener (the QQ app is a host app, not available here).
 */
package com.tencent.tauth;

public interface IUiListener {
}
