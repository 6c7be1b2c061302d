/*
 * Stand-in for the licence service's information type (outside this program, not to be had).
 * The stand-in never issues one: ExtrasFactory.getInfo() gives null.
 */
package com.evtetec.license;

public class LicenseInfo {
}
