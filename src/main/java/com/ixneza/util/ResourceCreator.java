/*
 * Held by the transactions screen, which calls nothing on it.
 */
package com.ixneza.util;

public class ResourceCreator {
}
