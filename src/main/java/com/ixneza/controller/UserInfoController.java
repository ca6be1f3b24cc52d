/*
 * The signed-in user and the number of shifts this terminal has had today.
 */
package com.ixneza.controller;

import com.ixneza.bean.Xusers;

import org.springframework.stereotype.Controller;

@Controller
public class UserInfoController {

    public Xusers currentUser;
    public int numOfShift;
}
