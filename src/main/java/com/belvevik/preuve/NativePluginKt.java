/*
 * Declares an empty public final class with no fields or methods.
 */
package com.belvevik.preuve;

public final class NativePluginKt {
}
