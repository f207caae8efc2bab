/*
 * Keeps internal settings in the ApptimizeInternal namespace and persists them through
 * ABTPersistence under kInternalPropertiesKey. Each read first reloads availableProperties from
 * storage. Each namespaced write reloads, applies the change and saves the whole map, so the
 * stored copy, not the in-memory map, decides what is returned. setProperty defaults to the
 * ApptimizeInternal namespace, so setProperty("foo", 1) stores "^foo". sharedInstance hands out
 * one lazily created object.
 */
package com.apptimize.support.properties;

public class ABTInternalProperties extends com.apptimize.support.properties.ABTCustomProperties
 {
	public    ABTInternalProperties(haxe.lang.EmptyObject empty) 
	{
		super(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public    ABTInternalProperties() 
	{
		super(haxe.lang.EmptyObject.EMPTY);
		com.apptimize.support.properties.ABTInternalProperties.__hx_ctor_apptimize_support_properties_ABTInternalProperties(this);
	}
	
	
	protected static   void __hx_ctor_apptimize_support_properties_ABTInternalProperties(com.apptimize.support.properties.ABTInternalProperties properties)
	{
		com.apptimize.support.properties.ABTCustomProperties.__hx_ctor_apptimize_support_properties_ABTCustomProperties(properties);
	}
	
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards. Because
	 * _instance is public, setting it to null makes the next call create a fresh object.
	 */
	public static   com.apptimize.support.properties.ABTInternalProperties sharedInstance()
	{
		if (( com.apptimize.support.properties.ABTInternalProperties._instance == null ))
		{
			com.apptimize.support.properties.ABTInternalProperties._instance = new com.apptimize.support.properties.ABTInternalProperties();
		}
		
		return com.apptimize.support.properties.ABTInternalProperties._instance;
	}
	
	
	public static   com.apptimize.support.properties.ABTInternalProperties _instance;
	@Override   public   boolean isPropertyAvailable(java.lang.String name)
	{
		// Reloads first, so the answer reflects what is stored rather than what this object last
		// held.
		this._loadProperties();
		return super.isPropertyAvailable(name);
	}
	
	
	@Override   public   java.lang.Object valueForProperty(java.lang.String name)
	{
		this._loadProperties();
		// Reads the full key as given, with no sigil added, so a namespaced entry must be asked
		// for with its prefix, such as "^foo".
		return this.availableProperties.get(name);
	}
	
	
	@Override   public   void setProperty(java.lang.String name, java.lang.Object value)
	{
		// Dynamic dispatch reaches this class's setPropertyForNamespace, so the write is also
		// persisted.
		this.setPropertyForNamespace(name, value, com.apptimize.support.properties.CustomPropertyNamespace.ApptimizeInternal);
	}
	
	
	public    void _loadProperties()
	{
		// Replaces the map wholesale, so any entry put into availableProperties without
		// _saveProperties is lost on the next load. If the stored object is not a StringMap, the
		// cast throws ClassCastException.
		this.availableProperties = ( (haxe.ds.StringMap<java.lang.Object>) (com.apptimize.support.persistence.ABTPersistence.loadObject(com.apptimize.support.persistence.ABTPersistence.kInternalPropertiesKey, null)) );
		// When nothing has been stored yet the load yields null, and the store starts from an
		// empty map instead.
		if (( this.availableProperties == null ))
		{
			this.availableProperties = new haxe.ds.StringMap<java.lang.Object>();
		}
		
	}
	
	
	public    void _saveProperties()
	{
		// Writes the whole map, not just the changed keys.
		com.apptimize.support.persistence.ABTPersistence.saveObject(com.apptimize.support.persistence.ABTPersistence.kInternalPropertiesKey, this.availableProperties, null, null);
	}
	
	
	public  @Override    void setPropertyForNamespace(java.lang.String name, java.lang.Object value, com.apptimize.support.properties.CustomPropertyNamespace ns)
	{
		// Loading before the write applies the change to the latest stored map, so entries saved
		// since the last load are kept, and saving afterwards persists the change. The parent
		// writes through ABTProperties.setProperty, so this class's setProperty is not entered
		// again.
		this._loadProperties();
		super.setPropertyForNamespace(name, value, ns);
		this._saveProperties();
	}
	
	
	public  @Override    java.lang.Object valueForNamespacedProperty(java.lang.String name, com.apptimize.support.properties.CustomPropertyNamespace ns)
	{
		// The reload is needed because the parent reads through ABTProperties.valueForProperty
		// directly, which skips this class's reloading valueForProperty.
		this._loadProperties();
		return super.valueForNamespacedProperty(name, ns);
	}
	
	
	@Override   public   java.lang.Object __hx_getField(java.lang.String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		// Same closure lookup as the parent, adding the load and save helpers and the overridden
		// methods.
		if (( field != null ))
		{
			switch (field){
				case "_saveProperties":
				{
					return new haxe.lang.Closure(this, "_saveProperties");
				}
				
				
				case "valueForProperty":
				{
					return new haxe.lang.Closure(this, "valueForProperty");
				}
				
				
				case "isPropertyAvailable":
				{
					return new haxe.lang.Closure(this, "isPropertyAvailable");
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
				
				
				case "_loadProperties":
				{
					return new haxe.lang.Closure(this, "_loadProperties");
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
			// Only _saveProperties and _loadProperties run directly, setting outcome 2 and
			// returning null. The other names go through Runtime.slowCallField, and unmatched
			// names reach ABTCustomProperties.
			int hash = field.hashCode();
			switch (hash){
				case -1200643921:
				{
					if (field.equals("_saveProperties"))
					{
						outcome = 2;
						this._saveProperties();
					}
					
					
					else
					{
						outcome = 0;
					}
					
					
					break;
				}
				
				
				case -663193494:
				{
					if (field.equals("isPropertyAvailable"))
					{
						return haxe.lang.Runtime.slowCallField(this, field, dynargs);
					}
					else
					{
						outcome = 0;
					}
					
					
					break;
				}
				
				
				case 1611805912:
				{
					if (field.equals("_loadProperties"))
					{
						outcome = 2;
						this._loadProperties();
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
						return haxe.lang.Runtime.slowCallField(this, field, dynargs);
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
						return haxe.lang.Runtime.slowCallField(this, field, dynargs);
					}
					else
					{
						outcome = 0;
					}
					
					
					break;
				}
				
				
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
				
				
				case -882152563:
				{
					if (field.equals("valueForProperty"))
					{
						return haxe.lang.Runtime.slowCallField(this, field, dynargs);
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
