/*
 * Final class with an empty body; it cannot be subclassed.
 */
package com.velnora.lekuaisong;

public final class AppConstants {
}
