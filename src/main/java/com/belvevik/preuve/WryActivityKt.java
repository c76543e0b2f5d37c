/*
 * Declares an empty final class with no members or behavior.
 */
package com.belvevik.preuve;

public final class WryActivityKt {}
