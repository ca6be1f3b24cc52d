/*
 * Item prices; the promotions screen holds it but calls nothing on it.
 */
package com.ixneza.service;

import org.springframework.stereotype.Service;

@Service
public class CaitempriceService {
}
