/*
 * Throws IllegalArgumentException with the given message when an object is null.
 */
package com.meltano.cache.util;

public class AssertUtil {

    public static void isNotNull(Object obj,String errMsg){
        if(obj==null){
            throw new IllegalArgumentException(errMsg);
        }
    }
}
