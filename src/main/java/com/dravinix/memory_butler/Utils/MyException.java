/*
 * Checked exception that carries only a message string to its caller.
 */
package com.dravinix.memory_butler.Utils;

public class MyException extends Exception{
    public MyException(String message){
        super(message);
    }
}
