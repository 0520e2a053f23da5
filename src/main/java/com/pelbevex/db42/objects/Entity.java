/*
 * Empty abstract base with no members; subclasses supply all behaviour.
 */
package com.pelbevex.db42.objects;

public abstract class Entity {
}
