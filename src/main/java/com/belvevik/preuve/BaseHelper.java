/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.belvevik.preuve;

public abstract class BaseHelper {}
