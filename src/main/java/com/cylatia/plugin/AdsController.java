/*
 * Declares an empty public class that holds no state and no behaviour.
 */
package com.cylatia.plugin;

public class AdsController {
}
