/*
 * Abstract, package-private base whose only member is a public name, initially empty.
 */
package com.bralaro.engine;

abstract class Component
{
	public String name = "";
}
