/*
 * Declares a class with no fields or methods, only the implicit default constructor.
 */
package com.dravinix.memory_butler.Beans;

public class EmptyBean {
}
