/*
 * Holds a single log tag constant.
 */
package org.cocos2dx.lua;

public class Const {
	public static final String LOGTAG = "TexasPoker";
}
