/*
 * Declares an empty class with no fields, methods or subscriptions.
 */
package com.beldator.endlessendmod.events;

public class ModClientEvents {


}
