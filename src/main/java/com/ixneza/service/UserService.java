/*
 * Users of this business.
 */
package com.ixneza.service;

import com.ixneza.bean.Xusers;
import com.ixneza.repository.XusersRepository;
import com.ixneza.util.ResourcesData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserService {

    @Autowired
    XusersRepository xusersRepository;

    public List<Xusers> findAll() {
        // Only users whose zid equals the ZID read from the settings are returned.
        return xusersRepository.findByZid(ResourcesData.ZID);
    }

    /**
     * The active user with this name and password, or null.
     */
    public Xusers login(String zemail, String xpassword) {
        // Only a row with zactive "1" matches, so an inactive account gets null, the same as a
        // wrong email or password.
        return xusersRepository.findByZemailAndXpasswordAndZactive(zemail, xpassword, "1");
    }

    public Xusers save(Xusers xusers) {
        return xusersRepository.save(xusers);
    }

    public void deleteByZemail(String zemail) {
        // The email itself is passed as the repository id.
        xusersRepository.deleteById(zemail);
    }
}
