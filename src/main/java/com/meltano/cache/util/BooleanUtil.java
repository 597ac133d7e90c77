/*
 * Declares an empty utility class with no fields or methods.
 */
package com.meltano.cache.util;

public class BooleanUtil {
}
