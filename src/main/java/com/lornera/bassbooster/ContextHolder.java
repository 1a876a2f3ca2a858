/*
 * Stores the Android Context passed to the constructor in a private field.
 */
package com.lornera.bassbooster;

import android.content.Context;

public class ContextHolder {
	public ContextHolder(Context context)
	{
		this.context = context;
		
	}
	private Context context;

}
