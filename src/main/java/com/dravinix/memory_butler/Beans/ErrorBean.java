package com.dravinix.memory_butler.Beans;

/**
 * A failed login's answer. LoginActivity parses it but reads nothing from it, so no field is kept.
 */
public class ErrorBean {
}
