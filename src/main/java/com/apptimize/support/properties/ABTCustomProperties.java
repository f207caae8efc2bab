/*
 * Stores properties under namespaced keys, prefixing each name with a one-character sigil from
 * sigilForNamespace and handing the prefixed key to the parent ABTProperties store. Plain
 * setProperty writes to the UserAttribute namespace, so a subclass can change the default
 * namespace by overriding setProperty alone. addJSONProperties copies the shared
 * availableProperties map out for export. __hx_getField and __hx_invokeField expose the same
 * methods to callers that look them up by name, and pass unknown names to the parent.
 */
package com.apptimize.support.properties;

public class ABTCustomProperties extends com.apptimize.support.properties.ABTProperties
 {
	public    ABTCustomProperties(haxe.lang.EmptyObject empty) 
	{
		super(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public    ABTCustomProperties() 
	{
		super(haxe.lang.EmptyObject.EMPTY);
		// Initialization lives in the static helper. ABTInternalProperties also calls it from its
		// own helper, so the parent chain runs once per object.
		com.apptimize.support.properties.ABTCustomProperties.__hx_ctor_apptimize_support_properties_ABTCustomProperties(this);
	}
	
	
	protected static   void __hx_ctor_apptimize_support_properties_ABTCustomProperties(com.apptimize.support.properties.ABTCustomProperties properties)
	{
		com.apptimize.support.properties.ABTProperties.__hx_ctor_apptimize_support_properties_ABTProperties(properties);
	}
	
	
	/**
	 * Empty override: calling setPropertyDefaults on this class adds no entries.
	 */
	@Override   public   void setPropertyDefaults()
	{
	}
	
	
	/**
	 * The default namespace is UserAttribute, so setProperty("age", 30) stores the key "%age".
	 */
	@Override   public   void setProperty(java.lang.String name, java.lang.Object value)
	{
		this.setPropertyForNamespace(name, value, com.apptimize.support.properties.CustomPropertyNamespace.UserAttribute);
	}
	
	
	public    void setPropertyForNamespace(java.lang.String name, java.lang.Object value, com.apptimize.support.properties.CustomPropertyNamespace ns)
	{
		// This calls the parent's setProperty rather than this.setProperty, because the override
		// above routes back here and would recurse without end.
		super.setProperty(( this.sigilForNamespace(ns) + name ), value);
	}
	
	
	public    java.lang.String sigilForNamespace(com.apptimize.support.properties.CustomPropertyNamespace ns)
	{
		// A null ns throws NullPointerException at the switch. The default branch is reached only
		// by constants that are not listed here.
		switch (ns){
			case UserAttribute:
			{
				return "%";
			}
			
			
			case ApptimizeLocal:
			{
				return "l";
			}
			
			
			case ApptimizeInternal:
			{
				return "^";
			}
			
			
			default:
			{
				return null;
			}
			
		}
	}
	
	
	public    java.lang.Object valueForNamespacedProperty(java.lang.String name, com.apptimize.support.properties.CustomPropertyNamespace ns)
	{
		// This builds the same key as setPropertyForNamespace, so ("theme", ApptimizeInternal)
		// reads "^theme". It reads through the parent's valueForProperty directly, so a subclass
		// override of valueForProperty is not used.
		return super.valueForProperty(( this.sigilForNamespace(ns) + name ));
	}
	
	
	public    void addJSONProperties(haxe.ds.StringMap<java.lang.Object> stashedProps)
	{
		{
			// Walks the keys of the live availableProperties map using dynamic hasNext and next
			// calls.
			haxe.ds._StringMap.StringMapKeyIterator<java.lang.Object> keys = new haxe.ds._StringMap.StringMapKeyIterator<java.lang.Object>(this.availableProperties);
			while (haxe.lang.Runtime.toBool(( (java.lang.Boolean) (haxe.lang.Runtime.callField(keys, "hasNext", null)) )))
			{
				// Only a key's first character is tested, so the keys "%age", "lfoo" and "^bar"
				// copy "%age" and "^bar".
				java.lang.String key = haxe.lang.Runtime.toString(haxe.lang.Runtime.callField(keys, "next", null));
				// device-local properties are not exported
				if (! (haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(key, 0), this.sigilForNamespace(com.apptimize.support.properties.CustomPropertyNamespace.ApptimizeLocal))) )
				{
					// set replaces any value stashedProps already holds under the same key.
					stashedProps.set(key, this.availableProperties.get(key));
				}
				
			}
			
		}
		
		
	}
	
	
	@Override   public   java.lang.Object __hx_getField(java.lang.String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		// Method names return a Closure bound to this object, which a dynamic caller can invoke
		// later. Other names and a null field fall through to the parent.
		if (( field != null ))
		{
			switch (field){
				case "setPropertyDefaults":
				{
					return new haxe.lang.Closure(this, "setPropertyDefaults");
				}
				
				
				case "setPropertyForNamespace":
				{
					return new haxe.lang.Closure(this, "setPropertyForNamespace");
				}
				
				
				case "valueForNamespacedProperty":
				{
					return new haxe.lang.Closure(this, "valueForNamespacedProperty");
				}
				
				
				case "setProperty":
				{
					return new haxe.lang.Closure(this, "setProperty");
				}
				
				
				case "sigilForNamespace":
				{
					return new haxe.lang.Closure(this, "sigilForNamespace");
				}
				
				
				case "addJSONProperties":
				{
					return new haxe.lang.Closure(this, "addJSONProperties");
				}
				
				
				default:
				{
					break;
				}
				
			}
			
		}
		
		
		return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
	}
	
	
	@Override   public   java.lang.Object __hx_invokeField(java.lang.String field, java.lang.Object[] dynargs)
	{
		int outcome = 0;
		{
			// Dispatch switches on the string hash and then confirms with equals, because
			// different names can share a hash. An outcome of 0 means the name was not handled
			// here and goes to the parent. An outcome of 1 or 2 marks a void method that has
			// already run, and the call returns null.
			int hash = field.hashCode();
			switch (hash){
				case 996179031:
				{
					if (field.equals("setProperty"))
					{
						return haxe.lang.Runtime.slowCallField(this, field, dynargs);
					}
					else
					{
						outcome = 0;
					}
					
					
					break;
				}
				
				
				case -1901622327:
				{
					if (field.equals("setPropertyDefaults"))
					{
						return haxe.lang.Runtime.slowCallField(this, field, dynargs);
					}
					else
					{
						outcome = 0;
					}
					
					
					break;
				}
				
				
				case -443268983:
				{
					if (field.equals("setPropertyForNamespace"))
					{
						outcome = 1;
						this.setPropertyForNamespace(haxe.lang.Runtime.toString(dynargs[0]), dynargs[1], ( (com.apptimize.support.properties.CustomPropertyNamespace) (dynargs[2]) ));
					}
					else
					{
						outcome = 0;
					}
					
					
					break;
				}
				
				
				case 167569174:
				{
					if (field.equals("valueForNamespacedProperty"))
					{
						return this.valueForNamespacedProperty(haxe.lang.Runtime.toString(dynargs[0]), ( (com.apptimize.support.properties.CustomPropertyNamespace) (dynargs[1]) ));
					}
					else
					{
						outcome = 0;
					}
					
					
					break;
				}
				
				
				case 1613724262:
				{
					if (field.equals("sigilForNamespace"))
					{
						return this.sigilForNamespace(( (com.apptimize.support.properties.CustomPropertyNamespace) (dynargs[0]) ));
					}
					else
					{
						outcome = 0;
					}
					
					
					break;
				}
				
				
				case 1657050908:
				{
					if (field.equals("addJSONProperties"))
					{
						outcome = 2;
						this.addJSONProperties(( (haxe.ds.StringMap<java.lang.Object>) (dynargs[0]) ));
					}
					else
					{
						outcome = 0;
					}
					
					
					break;
				}
				
				
				default:
				{
					outcome = 0;
				}
				
				
			}
			
		}
		
		
		if (( outcome == 0 ))
		{
			return super.__hx_invokeField(field, dynargs);
		}
		
		
		return null;
	}
	
	
}
