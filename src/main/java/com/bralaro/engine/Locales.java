/*
 * Builds the current time then date as one string, each in the default locale's short format.
 */
package com.bralaro.engine;

import java.text.DateFormat;
import java.util.Date;

public class Locales
{
	public static String getDateStamp()
	{
	    Date d = new Date();

	    String str;
	    str = DateFormat.getTimeInstance(DateFormat.SHORT).format(d);
	    str +=  ", " + DateFormat.getDateInstance(DateFormat.SHORT).format(d);
	    return str;
	}
}
