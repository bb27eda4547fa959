/*
 * Declares one static method, initBoostGame, whose body is empty.
 */
package com.ixtavik.boost.cleaner.gameboost.utils;

public class InitGameBoostUtils {

    public static void initBoostGame(){
    }
}
