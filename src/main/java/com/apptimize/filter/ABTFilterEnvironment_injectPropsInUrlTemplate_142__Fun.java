/*
 * The per-match replacer used by injectPropsInUrlTemplate. It reads the braced name from regex
 * group 1 and looks it up as a prefixed property. It returns the URL-encoded value, or sets the
 * shared missing flag when the value is null.
 */
package com.apptimize.filter;

public class ABTFilterEnvironment_injectPropsInUrlTemplate_142__Fun extends haxe.lang.Function
{
	public ABTFilterEnvironment_injectPropsInUrlTemplate_142__Fun(boolean[] missingSome, com.apptimize.filter.ABTFilterEnvironment environment)
	{
		super(1, 0);
		this.missingSome = missingSome;
		this._gthis = environment;
	}


	@Override public Object __hx_invoke1_o(double __fn_float1, Object __fn_dyn1)
	{
		haxe.root.EReg re = (__fn_dyn1 == haxe.lang.Runtime.undefined ? ( ((haxe.root.EReg) (Object) (__fn_float1) )) : ( (haxe.root.EReg) __fn_dyn1 ));
		String key = re.matched(1);
		String value = this._gthis.valueForProperty(key, com.apptimize.filter.ABTFilterPropertySource.ABTFilterPropertySourcePrefixed);
		if (( value == null ))
		{
			this.missingSome[0] = true;
			// The marker text never reaches callers, because injectPropsInUrlTemplate returns null
			// once the flag is set.
			return "<MISSING:" + key + "}>";
		}
		
		return haxe.root.StringTools.urlEncode(value);
	}


	/**
	 * A one-element array shared with injectPropsInUrlTemplate, so that this callback can report a
	 * missing value back to it.
	 */
	public boolean[] missingSome;

	public com.apptimize.filter.ABTFilterEnvironment _gthis;

}
