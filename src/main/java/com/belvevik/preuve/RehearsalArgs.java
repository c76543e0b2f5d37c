/*
 * Tauri command argument class whose number string starts as empty rather than null, so getNumber
 * returns non-null until a null is set.
 */
package com.belvevik.preuve;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class RehearsalArgs {
  private String number = "";

  public final String getNumber() {
    return this.number;
  }

  public final void setNumber(String number) {
    this.number = number;
  }
}
