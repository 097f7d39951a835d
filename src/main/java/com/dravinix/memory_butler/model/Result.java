/*
 * Read-only response wrapper with status fields and a payload of type T. It has no setters, so its
 * values are filled in from outside this class.
 */
package com.dravinix.memory_butler.model;

public class Result<T> {

  private int code;

  private String name;

  private boolean success;

  private int status;

  private T data;

  public int getStatus() {
    return status;
  }

  public boolean isSuccess() {
    return success;
  }

  public int getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  public T getData() {
    return data;
  }
}
