/*
 * Stand-in for the J-Integra COM bridge, which no package registry serves.
 * It lets ShipXCom start and run; it registers nothing with Windows COM and only
 * says on standard output under which name the JVM would be registered.
 */
package com.linar.jintegra;

public class Jvm
{
    public static void register(String progID)
    {
        System.out.println("JVM registered as COM server " + progID);
    }
}
