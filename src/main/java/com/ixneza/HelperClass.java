/*
 * Injected into or created by several controllers, which call nothing on it.
 */
package com.ixneza;

import org.springframework.stereotype.Component;

@Component
public class HelperClass {
}
