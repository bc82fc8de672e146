/*
 * Declares a callback that receives one value of type T and returns nothing.
 */
package com.cylerel.pla.managers.base;

public interface Consumer<T> {
  void accept(T value);
}
