/*
 * Namespaces for property keys; ABTCustomProperties.sigilForNamespace maps each one to its
 * one-character key prefix.
 */
package com.apptimize.support.properties;

public enum CustomPropertyNamespace
 {
	UserAttribute,
	ApptimizeLocal,
	ApptimizeInternal
}
