/*
 * Connection states the main screen draws, filled in from the library status levels.
 */
package com.valtavo.model;

public enum ConnectionState {
    UNKNOWN, DISCONNECTED, CONNECTING, CONNECTED, AUTH_FAIL, NO_INTERNET_CONNECTION, CANCELED
}
