/*
 * Declares an empty class with no fields or methods.
 */
package com.zalmetia.animeseries.utils;

public class File {
}
