/*
 * Holds one shared constant, a file extension string assembled at class load.
 */
package net.sellelin.niofile.libs.cache;

public class Constants
{
	public static final String fileExtension = ".y".trim()+"mt".trim()+"f";
}
