/*
 * A final class that declares no members.
 */
package com.velnora.res;

public final class Resources2 {
}
